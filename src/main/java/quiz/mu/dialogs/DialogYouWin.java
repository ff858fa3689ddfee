/*
 * Shows the win panel with a single close button. Closing removes the panel from the dialog
 * container, calls GameProcess.getTestQuestions, and sends the host back to the menu; the host
 * must be a NavigationActivity, or the cast throws.
 */
package quiz.mu.dialogs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import quiz.mu.GameProcess;
import quiz.mu.NavigationActivity;
import quiz.mu.R;

public class DialogYouWin extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.dialog_you_win, container, false);
        fragmentView.findViewById(R.id.cancel_dialog_win).setOnClickListener(this);
        return fragmentView;
    }

    @Override
    public void onClick(View v) {
        GameDialogsFactory.hideCurrentDialog(getActivity());
        GameProcess.getInstance().getTestQuestions();
        ((NavigationActivity) getActivity()).returnToMenu();
    }

}
