/*
 * Sends a feedback or error report about a question. The form is prefilled from the "queContent"
 * argument and, when the "questionID" argument is present, the report is tagged with that id. The
 * send button starts sendFeedbackMess: it shows a progress dialog, encodes the text, builds a GET
 * URL, sends it through httpRequestSender and then shows a toast. The URL carries the member id
 * from preferences, the app id and signature resources, and device details from
 * PhonesSpecifications. The dialog field is shared between the task and onPause, which dismisses
 * it if the fragment pauses mid-send.
 */
package quiz.mu.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import quiz.mu.R;
import quiz.mu.apimodel.ParserConst;
import quiz.mu.apimodel.RequestTypes;
import quiz.mu.apimodel.httpRequestSender;
import quiz.mu.helpers.PhonesSpecifications;
import quiz.mu.helpers.SharedPreferencesWork;

public class FragmentQueErrorMessage extends Fragment implements View.OnClickListener {
    TextView vTitleTxtView;
    Button ErrButton;
    private String quest;
    httpRequestSender httpParser=new httpRequestSender();
    private ProgressDialog dialog;
    /**
     * Read only when "queContent" is present, so without it the report is sent untagged.
     */
    private String queID;
    DisplayMetrics metrics;
    PhonesSpecifications specif;
    TelephonyManager tm;
    Toolbar vToolbarFeedback;
    EditText ErrTxtEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("frgmres", "oncreate");
        if (getArguments() != null) {
            if (getArguments().containsKey("queContent")) {
                quest = getArguments().getString("queContent");
                queID=getArguments().getString("questionID");
            }

        }
        // The display metrics are measured once here and handed to PhonesSpecifications, which
        // later adds the device data to the request. This needs the activity to be available
        // during onCreate.
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        specif=new PhonesSpecifications(getActivity(),metrics);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_que_feedback, container, false);
        ErrTxtEdit = (EditText) view.findViewById(R.id.textViewQuelabel);
        if (quest != null) {
            ErrTxtEdit.setText(String.format(getString(R.string.error_inquestion), quest));
        }
        vTitleTxtView=(TextView)view.findViewById(R.id.title_toolbar_feedback);
        ErrButton = (Button) view.findViewById(R.id.ErrSendButt);
        ErrButton.setOnClickListener(this);

        vToolbarFeedback=(Toolbar)view.findViewById(R.id.toolbar_feedback);
        vToolbarFeedback.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ErrSendButt:
                // With a question id, the message is prefixed with "queid=", the id and the "%81"
                // separator, and it is sent even when the text is empty. The emptiness check
                // applies only when there is no id.
                if(queID!=null){
                    new sendFeedbackMess().execute("queid="+queID+"%81"+ErrTxtEdit.getText().toString());
                }else if (!ErrTxtEdit.getText().toString().isEmpty()) {
                    new sendFeedbackMess().execute(ErrTxtEdit.getText().toString());
                } else {
                    Toast.makeText(getActivity(), "Сообщение не введено", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Splits on the literal "%81", on spaces and on newlines, URL-encodes each piece as UTF-8 and
     * joins the pieces with "%81". For example, "queid=5%81bad text" gives
     * "queid%3D5%81bad%81text". The limit -1 keeps trailing empty pieces, so "a " becomes "a%81".
     */
    private static String encodeFeedback(String text) {
        String[] parts = text.split("%81| |\n", -1);
        StringBuilder encoded = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                encoded.append("%81");
            }
            try {
                encoded.append(URLEncoder.encode(parts[i], "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always available in Java, so this branch is not reached in practice.
                throw new IllegalStateException(e);
            }
        }
        return encoded.toString();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the progress dialog from staying on screen after the fragment pauses;
        // onPostExecute checks isShowing for this reason.
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    class sendFeedbackMess extends AsyncTask<String, Void, Boolean> {
        /**
         * Captured when the task is built on the main thread while the fragment is attached, so
         * the background and post-execute steps do not need the activity.
         */
        Context appContext = getActivity().getApplicationContext();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Создаем окно загрузки
            dialog = new ProgressDialog(getActivity());
            dialog.setTitle("Пожалуйста, подождите..");
            dialog.setMessage("Идет отправка сообщения на сервер");
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            String str = encodeFeedback(params[0]);
            SharedPreferencesWork shrpref=new SharedPreferencesWork(appContext);
            // The name and email parameters are fixed values. The device information string is
            // appended directly after the appsgn value.
            httpParser.makeHttpGetRequest(ParserConst.API_URL_MAIN + ParserConst.API_PATH_QUIZ + ParserConst.API_FEEDBACK +
                            "name="+"sampleuser"+"&" +
                            "email="+"feedback@mail.example"+"&" +
                            "feedback="+str+"&"+
                            "memberid="+shrpref.getMembeId()+"&"+
                            "appid="+appContext.getString(R.string.APImu_appid)+"&"+
                            "appsgn="+appContext.getString(R.string.APImu_sgn)+ specif.buildReuquestDeviceInfo(),
                    RequestTypes.FEEDBACK);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The dialog may already have been dismissed by onPause.
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog.cancel();
            }
            // doInBackground returns true unconditionally, so the sent toast appears whenever the
            // task completes.
            if (result) {
                Toast.makeText(appContext, "Отправлено!", Toast.LENGTH_LONG).show();

            }
        }
    }
}
