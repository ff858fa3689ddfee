/*
 * Shows the answer to one question, fetched from the server by a question ID passed in the
 * fragment arguments, together with the question, an optional explanation and optional book
 * references. From there the user can like the answer, share it, open comments or send feedback.
 * The fragment is its own callback for every RequestBuilder it creates, and the three callbacks
 * switch on the request type. GET_ANSWER swaps the progress bar for the scroll view.
 * SEND_LIKE_ANSWER uses a progress dialog that is created in sendRequestStart and dismissed on
 * success or failure. answerEntity stays null until the answer has loaded, so share and feedback
 * check it first.
 */
package quiz.mu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import quiz.mu.apimodel.ParserConst;
import quiz.mu.apimodel.ParserMoyUniver;
import quiz.mu.apimodel.RequestBuilder;
import quiz.mu.apimodel.RequestTypes;
import quiz.mu.dialogs.GameDialogsFactory;
import quiz.mu.entities.AnswerEntity;
import quiz.mu.helpers.SharedPreferencesWork;

public class ActivityAnswer extends Fragment implements View.OnClickListener, RequestBuilder.RequestBuilderInterface {

    TextView vAnswerExplanationText, vBookReferenceText, vQuestionText, vAnswerText, vTitleAnswer;
    Button vCommentsButton;
    Button vLikeButt;
    ScrollView vScroller;
    ProgressBar vPrgBar;
    Toolbar vToolbarAsnwerActivity;
    /**
     * Static, so every instance of this fragment reads the ID that the most recently created
     * instance stored in onCreate.
     */
    private static String queID;
    /**
     * Null until a GET_ANSWER reply has been parsed; the like, share and feedback paths all read
     * it.
     */
    AnswerEntity answerEntity;
    /**
     * Created only when a like request starts; the like success and failure callbacks dismiss it
     * and assume it already exists.
     */
    private ProgressDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set before the fragment is created and must carry the "questionID"
        // key.
        queID = getArguments().getString("questionID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.activity_answer, container, false);
        // Views are bound before the request below is sent, because the request callbacks write to
        // these fields.
        setTextViews(fragmentView);
        vScroller = (ScrollView) fragmentView.findViewById(R.id.scroll_view_answer);
        vTitleAnswer = (TextView) fragmentView.findViewById(R.id.title_answer_activ);
        vToolbarAsnwerActivity = (Toolbar) fragmentView.findViewById(R.id.toolbar_answer);
        vToolbarAsnwerActivity.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NavigationActivity) getActivity()).onBackPressed();
            }
        });

        // Sent on every view creation; sendRequestStart hides vScroller, so vScroller must already
        // be assigned at this point.
        RequestBuilder answerRequqest = new RequestBuilder(this, getActivity());
        answerRequqest.buildRequestGetAnswer(queID);
        return fragmentView;
    }

    /**
     * Sends the share-tracking request to the server, then opens the system chooser for plain text
     * with request code 0.
     */
    protected void shareTextInSocialMedia(String msg) {
        RequestBuilder sharedRequest = new RequestBuilder(this, getActivity());
        sharedRequest.buildSharedRequest();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, msg);
        share.setType("text/plain");
        startActivityForResult(Intent.createChooser(share, "Share this via"), 0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_share:
                // Sharing needs the loaded answer and an attached activity; before that, the tap
                // does nothing.
                if (answerEntity != null && getActivity() != null)
                    shareTextInSocialMedia(String.format(getString(R.string.share_string),
                            answerEntity.questionText, answerEntity.answerText,
                            ParserConst.URL_share + getActivity().getPackageName()));
                break;
            case R.id.LikeButton:
                // Its sendRequestStart opens the progress dialog, and success then updates the
                // button text without reloading the answer.
                RequestBuilder sendLike = new RequestBuilder(this, getActivity());
                sendLike.buildLikeRequest(queID);
                break;
            case R.id.butt_show_comments:
                GameDialogsFactory.showCommentFragment(getActivity(), queID);
                break;
            case R.id.labelErr:
                // Feedback opens only once the answer has loaded, because it passes the question
                // text along.
                if (answerEntity != null)
                    GameDialogsFactory.showFeedbackFragment(getActivity(), answerEntity.questionText, queID);
                break;
        }
    }


    @Override
    public void sendRequestSuccess(String answerData, RequestTypes type) {
        switch (type) {
            case GET_ANSWER:
                // From here on answerEntity is non-null, which the like handler relies on.
                answerEntity = ParserMoyUniver.createAnswerEntity(answerData);
                vQuestionText.setText(answerEntity.questionText);
                vAnswerText.setText(answerEntity.answerText);
                // The explanation and reference views are hidden when their text is empty, so the
                // layout collapses around them.
                setTextViewsContent(answerEntity.answerExplanationText, vAnswerExplanationText);
                setTextViewsContent(answerEntity.bookReferencesText, vBookReferenceText);

                // If the user has already liked this answer, the heart is drawn filled and the
                // button stops taking clicks, so only one like is sent.
                if (answerEntity.myLike) {
                    getDrawableToButt(R.drawable.ic_heart);
                    vLikeButt.setClickable(false);
                } else {
                    getDrawableToButt(R.drawable.ic_heart_empty);
                }
                // The content becomes visible only after every field is filled, so a half-filled
                // screen is never shown.
                vScroller.setVisibility(View.VISIBLE);
                vPrgBar.setVisibility(View.GONE);
                setButtonsVisibility();
                break;
            case SEND_LIKE_ANSWER:
                dialog.dismiss();
                // The count shown is the stored count plus one, because the stored count predates
                // this like. A stored "4" shows ":5", and an empty value shows ":1".
                vLikeButt.setText(getString(R.string.butt_label_just_like) + ":" + ((answerEntity.likeAmmount.isEmpty() ? 0 : Integer.parseInt(answerEntity.likeAmmount)) + 1));
                getDrawableToButt(R.drawable.ic_heart);
                vLikeButt.setClickable(false);
                break;
        }
    }

    /**
     * Sets the given drawable as the right-hand compound drawable of the like button.
     */
    private void getDrawableToButt(int drawableId) {
        if (Build.VERSION.SDK_INT > 21)
            vLikeButt.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
        else
            vLikeButt.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);

    }


    private void setButtonsVisibility() {
        // An empty stored member ID hides both the comments and like buttons. Otherwise both are
        // shown.
        SharedPreferencesWork shrpref = new SharedPreferencesWork(getActivity());

        if (shrpref.getMembeId().isEmpty()) {
            vCommentsButton.setVisibility(View.GONE);
            vLikeButt.setVisibility(View.GONE);
        } else {
            vCommentsButton.setVisibility(View.VISIBLE);
            vLikeButt.setVisibility(View.VISIBLE);
        }


        // Empty or "0" shows the plain like label with the button enabled. A stored "3" shows the
        // like label, a space and then "3".
        if (!answerEntity.likeAmmount.isEmpty() && !answerEntity.likeAmmount.equals("0")) {
            vLikeButt.setText(getString(R.string.butt_label_just_like) + " " + answerEntity.likeAmmount);
        } else {
            vLikeButt.setText(R.string.butt_label_like);
            vLikeButt.setEnabled(true);
        }
        // The comment count is added to the button label only when it is non-empty and not "0";
        // otherwise the layout's own text stays.
        if (!answerEntity.commentAmmount.isEmpty() && !answerEntity.commentAmmount.equals("0"))
            vCommentsButton.setText(getString(R.string.butt_comments) + ": " + answerEntity.commentAmmount);

    }

    @Override
    public void sendRequestFailed(RequestTypes requestType) {
        // A failed load still reveals the scroll view, with the views left unfilled, so the user
        // is not left facing an endless spinner.
        if (requestType.equals(RequestTypes.GET_ANSWER)) {
            vScroller.setVisibility(View.VISIBLE);
            vPrgBar.setVisibility(View.GONE);
        } else if (requestType.equals(RequestTypes.SEND_LIKE_ANSWER)) {
            dialog.dismiss();
        }
    }

    /**
     * text must not be null; empty text hides the view instead of showing a blank line.
     */
    private void setTextViewsContent(String text, TextView viewToSet) {
        if (!text.isEmpty()) {
            viewToSet.setVisibility(View.VISIBLE);
            viewToSet.setText(text);
        } else {
            viewToSet.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home is consumed here with no action; back navigation comes from the toolbar's
                // navigation listener set in onCreateView.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Binds the views that the request callbacks fill, and registers this fragment as the click
     * listener for share, the error label, comments and like.
     */
    private void setTextViews(View fragmentView) {
        vQuestionText = (TextView) fragmentView.findViewById(R.id.ans_question_text);
        vAnswerText = (TextView) fragmentView.findViewById(R.id.ans_answer_text);
        vPrgBar = (ProgressBar) fragmentView.findViewById(R.id.prgBar_answer);
        vAnswerExplanationText = (TextView) fragmentView.findViewById(R.id.ans_answer_explanation);
        vBookReferenceText = (TextView) fragmentView.findViewById(R.id.ans_book_reference);
        fragmentView.findViewById(R.id.button_share).setOnClickListener(this);
        fragmentView.findViewById(R.id.labelErr).setOnClickListener(this);
        vCommentsButton = (Button) fragmentView.findViewById(R.id.butt_show_comments);
        vCommentsButton.setOnClickListener(this);
        vLikeButt = (Button) fragmentView.findViewById(R.id.LikeButton);
        vLikeButt.setOnClickListener(this);
    }

    @Override
    public void sendRequestStart(RequestTypes type) {
        switch (type) {
            case GET_ANSWER:
                // While loading, only the progress bar is visible.
                vPrgBar.setVisibility(View.VISIBLE);
                vScroller.setVisibility(View.GONE);
                break;
            case SEND_LIKE_ANSWER:
                // A new dialog is made for each like request, replacing any earlier reference.
                dialog = new ProgressDialog(getActivity());
                dialog.setTitle(R.string.please_wait);
                dialog.setMessage(getString(R.string.dialog_sending_title));
                dialog.show();
                break;

        }
    }
}
