/*
 * Displays the correct-answer view as a fragment whose close button hands dismissal to
 * GameDialogsFactory for the host activity.
 */
package quiz.mu.dialogs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import quiz.mu.R;

public class DialogCorrectAnswer extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false lets the fragment manager attach the view to the container.
        View fragmentView = inflater.inflate(R.layout.dialog_correct_answer, container, false);
        fragmentView.findViewById(R.id.butt_close_correct_answer).setOnClickListener(this);
        return fragmentView;
    }

    @Override
    public void onClick(View v) {
        // getActivity() returns null once the fragment is detached.
        GameDialogsFactory.hideCurrentDialog(getActivity());
    }

}
