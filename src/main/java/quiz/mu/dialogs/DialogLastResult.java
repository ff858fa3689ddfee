/*
 * Fetches the last test result from the server, shows it as answered out of total, and offers a
 * button that shares that score through the system share chooser. The request is sent from
 * onStart, and the content stays hidden until the reply arrives. An empty reply or a failure shows
 * a no-connection toast and removes the panel, which GameDialogsFactory adds under LAST_TEST_TAG.
 */
package quiz.mu.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import quiz.mu.R;
import quiz.mu.apimodel.ParserConst;
import quiz.mu.apimodel.RequestBuilder;
import quiz.mu.apimodel.RequestTypes;

public class DialogLastResult extends Fragment implements View.OnClickListener, RequestBuilder.RequestBuilderInterface {
    public static final String INTENT_QUESTIONID = "quid";
    public static final String INTENT_QUESTION_POSITION = "quest_position";
    public static final String INTENT_QUESTION_AMMOUNT = "quest_amount";
    /**
     * Only the question id is read from the arguments; the two counts below are filled from the
     * server reply.
     */
    String answerId;

    int questionPosition;
    int questionAmmount;
    TextView vTxtLastResult;
    Button vButtShare;
    LinearLayout vContainer;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        if (getArguments() != null) {
            if (getArguments().containsKey(INTENT_QUESTIONID)) {
                answerId = getArguments().getString(INTENT_QUESTIONID);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.dialog_last_result, container, false);
        vTxtLastResult = (TextView) fragmentView.findViewById(R.id.txtview_last_result_content);

         vButtShare = (Button) fragmentView.findViewById(R.id.butt_close_last_result);
        vButtShare.setOnClickListener(this);
        vContainer = (LinearLayout) fragmentView.findViewById(R.id.container_last_test_content);

        fragmentView.findViewById(R.id.butt_cancel_question).setOnClickListener(this);
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this screen reloads the result.
        RequestBuilder getLastResult = new RequestBuilder(this, getActivity());
        getLastResult.getLastTestResult();
    }


    /**
     * The chooser is started with request code 0; nothing in this class handles its result.
     */
    protected void shareTextInSocialMedia(String msg) {
        //share content
        final Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, msg);
        share.setType("text/plain");
        startActivityForResult(Intent.createChooser(share, "Share this via"), 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.butt_close_last_result) {
            // Fills the share text with the answered count, the total, the app name and a link
            // formed from ParserConst.URL_share plus this package name.
            String shareStr = String.format(getString(R.string.share_string_results), questionPosition,questionAmmount, getString(R.string.app_name), ParserConst.URL_share+getActivity().getPackageName())  ;
            shareTextInSocialMedia(shareStr);
        } else if (v.getId() == R.id.butt_cancel_question) {
            GameDialogsFactory.hideCurrentDialog(getActivity(), GameDialogsFactory.LAST_TEST_TAG);
        }
    }

    @Override
    public void sendRequestStart(RequestTypes type) {
        if (type.equals(RequestTypes.GET_LAST_TEST_RESULTS)) {
            // The share button and content stay hidden while loading, so a score of zero cannot be
            // shared before the reply arrives.
            vButtShare.setVisibility(View.GONE);
            vContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void sendRequestSuccess(String answerData, RequestTypes type) {
        if (answerData.isEmpty()) {
            sendRequestFailed(type);
        } else if (type.equals(RequestTypes.GET_LAST_TEST_RESULTS)) {
            // The reply is expected as total#answered; e.g. "20#15" gives questionAmmount 20 and
            // questionPosition 15. Both parts must be integers, or Integer.valueOf throws.
            String[] answers = answerData.split("#");
            questionAmmount = Integer.valueOf(answers[0]);
            questionPosition = Integer.valueOf(answers[1]);

            // The reply can arrive after the view is destroyed. The counts are stored anyway, but
            // the views are only touched while the view exists.
            if(getView() !=null) {
                vTxtLastResult.setText(String.format(getString(R.string.dialog_last_сontent), questionPosition , questionAmmount));
                vButtShare.setVisibility(View.VISIBLE);
                vContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void sendRequestFailed(RequestTypes type) {
        // Also reached from sendRequestSuccess when the reply is empty.
        Toast.makeText(getActivity(), "Нет связи с сервером", Toast.LENGTH_SHORT).show();
        GameDialogsFactory.hideCurrentDialog(getActivity(), GameDialogsFactory.LAST_TEST_TAG);
    }
}
