/*
 * Shows the question text in the dialog container as a scrollable block, taking the text from the
 * arguments. It is added and removed under IMAGE_TAG, the same tag as the full-screen image, so
 * showing either one while the other is present replaces it.
 */
package quiz.mu.dialogs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import quiz.mu.R;

public class DialogQuestionFullScreen extends Fragment implements View.OnClickListener {

    public static final String INTENT_TEXT_SRC = "textsrc";
    private String strQuestion;
    TextView vTextQuestion;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        if (getArguments() != null) {
            if (getArguments().containsKey(INTENT_TEXT_SRC)) {
                strQuestion = getArguments().getString(INTENT_TEXT_SRC);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Removes whatever fragment holds IMAGE_TAG and hides the whole dialog container.
        GameDialogsFactory.hideCurrentDialog(getActivity(), GameDialogsFactory.IMAGE_TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.dialog_text_full_screen, container, false);
        vTextQuestion = (TextView) fragmentView.findViewById(R.id.ans_question_text);

        vTextQuestion.setText(strQuestion);
        // Focus, click and a ScrollingMovementMethod together let text longer than the view scroll
        // by touch inside the TextView.
        vTextQuestion.setScrollContainer(true);
        vTextQuestion.setFocusableInTouchMode(true);
        vTextQuestion.setClickable(true);
        vTextQuestion.setMovementMethod( new ScrollingMovementMethod());
        // Weight 1.0 makes the text take the spare height of its parent, so these params assume
        // that the parent is a LinearLayout.
        vTextQuestion.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1.0f
        ));
        // The button is forced visible and relabelled to its hide text; its click closes this
        // view.
        fragmentView.findViewById(R.id.butt_zoom_question_text).setVisibility(View.VISIBLE);
        Button buttImage = (Button) fragmentView.findViewById(R.id.butt_zoom_question_text);
        buttImage.setText(R.string.butt_question_hide);
        fragmentView.findViewById(R.id.butt_zoom_question_text).setOnClickListener(this);
        return fragmentView;
    }
}
