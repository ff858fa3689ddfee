/*
 * Shows the lost-game panel, stating how many questions were answered out of the total, and offers
 * to reveal the correct answer or to leave. Its values come from the argument bundle built by
 * GameDialogsFactory.showDialogGameOver. Each button first removes the panel from the shared
 * dialog container and then notifies the StartAnswerActivity listener.
 */
package quiz.mu.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import quiz.mu.R;

public class DialogGameOver extends Fragment implements View.OnClickListener {
    public static final String INTENT_QUESTIONID = "quid";
    public static final String INTENT_QUESTION_POSITION = "quest_position";
    public static final String INTENT_QUESTION_AMMOUNT = "quest_amount";
    String answerId;
    StartAnswerActivity interfaceStartActiv;

    int questionPosition;
    int questionAmmount;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement StartAnswerActivity or this cast throws. Attach happens
        // after the factory's setListner call, so the activity replaces any listener set earlier.
        interfaceStartActiv = (StartAnswerActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        if (getArguments() != null) {
            if (getArguments().containsKey(INTENT_QUESTIONID)) {
                answerId = getArguments().getString(INTENT_QUESTIONID);
            }
            // Missing counts default to 0, so the text then reads zero of zero. The question id
            // stays null when it is absent and is passed to onShowAnswer as it is.
            questionAmmount = getArguments().getInt(INTENT_QUESTION_AMMOUNT, 0);
            questionPosition = getArguments().getInt(INTENT_QUESTION_POSITION, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.dialog_you_lose, container, false);
        fragmentView.findViewById(R.id.butt_show_correct_answer).setOnClickListener(this);
        fragmentView.findViewById(R.id.cancel_dialog_lose).setOnClickListener(this);

        TextView txtView = (TextView) fragmentView.findViewById(R.id.txtview_correct_answer_ammount);
        // Position fills the first placeholder and the total the second, e.g. 7 and 20 for the
        // seventh of twenty questions.
        txtView.setText(String.format(getString(R.string.dialog_lose_сontent), questionPosition, questionAmmount));
        return fragmentView;
    }

    public void setListner(Object lisner) {
        interfaceStartActiv = (StartAnswerActivity) lisner;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.butt_show_correct_answer) {
            GameDialogsFactory.hideCurrentDialog(getActivity());
            interfaceStartActiv.onShowAnswer(answerId);
        } else if (v.getId() == R.id.cancel_dialog_lose) {
            GameDialogsFactory.hideCurrentDialog(getActivity());
            interfaceStartActiv.onGameOverExit();
        }
    }

    public interface StartAnswerActivity {
        void onShowAnswer(String answerId);

        void onGameOverExit();
    }
}
