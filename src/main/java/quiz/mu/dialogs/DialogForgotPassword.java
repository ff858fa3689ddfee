/*
 * Collects an email address and sends a forgot-password request through RequestBuilder, with this
 * dialog as the callback target. While the request runs, a ProgressDialog is shown. A success
 * answer of "1" closes both the progress and this dialog, any other answer closes only the
 * progress, and a failure leaves the form open for another try.
 */
package quiz.mu.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import quiz.mu.R;
import quiz.mu.apimodel.RequestBuilder;
import quiz.mu.apimodel.RequestTypes;

public class DialogForgotPassword extends BaseInfoDialog implements View.OnClickListener, RequestBuilder.RequestBuilderInterface {
    Activity activityCont;
    Context cont;
    AppCompatEditText emailEditTxt;

    ProgressDialog dialog;

    /**
     * The Context is used to build the progress dialog and the Activity is handed to
     * RequestBuilder; both are kept for the dialog's lifetime.
     */
    public DialogForgotPassword(Context context,Activity activ) {
        super(context, R.layout.dialog_forgotpassword);
        activityCont = activ;
        cont = context;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        emailEditTxt = (AppCompatEditText) findViewById(R.id.txtedit_forgotpass);

        findViewById(R.id.butt_negative_cancel_order).setOnClickListener(this);
        findViewById(R.id.butt_positive_cancel_order).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.butt_positive_cancel_order:
                RequestBuilder validationRequest = new RequestBuilder(this, activityCont);
                validationRequest.buildForgotPasswordRequest(emailEditTxt.getText().toString());
                break;
            case R.id.butt_negative_cancel_order:
                this.dismiss();
                break;
        }
    }

    @Override
    public void sendRequestStart(RequestTypes type) {
        // A fresh ProgressDialog is made for each request, and the success and failure callbacks
        // dismiss the one stored here, so they rely on this having run first.
        dialog = new ProgressDialog(cont);
        dialog.setTitle("Отправка запроса");
        dialog.setMessage("Пожалуйста, подождите...");
        dialog.show();
    }

    @Override
    public void sendRequestSuccess(String answerData, RequestTypes type) {
        dialog.dismiss();
        // Only the exact string "1" counts as accepted; answers such as "0" or "1\n" keep the form
        // open.
        if (answerData.equals("1")) {
            this.dismiss();
        }
    }

    @Override
    public void sendRequestFailed(RequestTypes type) {
        dialog.dismiss();
    }
}
