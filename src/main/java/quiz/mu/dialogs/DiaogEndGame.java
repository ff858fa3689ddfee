/*
 * Asks whether to end or continue the current game and reports the choice to an OnButtonEndGame
 * listener. The listener must also be a Fragment, because it is stored as the target fragment.
 * Each button removes the panel under FRGM_TAG before calling the listener.
 */
package quiz.mu.dialogs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import quiz.mu.R;

public class DiaogEndGame extends Fragment implements View.OnClickListener {
    OnButtonEndGame interfaceDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.dialog_end_game, container, false);
        fragmentView.findViewById(R.id.butt_dialog_continue_game).setOnClickListener(this);
        fragmentView.findViewById(R.id.butt_dialog_end_game).setOnClickListener(this);
        // Overwrites the field with the target fragment each time the view is made; a target that
        // does not implement OnButtonEndGame fails this cast.
        interfaceDialog = (OnButtonEndGame) getTargetFragment();
        return fragmentView;
    }

    public void setListner(Object listner) {
        // The listener must be both an OnButtonEndGame and a Fragment, or one of the two casts
        // throws.
        interfaceDialog = (OnButtonEndGame) listner;
        // the fragment manager keeps the target, so a recreated dialog finds its listener again
        setTargetFragment((Fragment) listner, 0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.butt_dialog_end_game:
                GameDialogsFactory.hideCurrentDialog(getActivity());
                interfaceDialog.finishGame();
                break;
            case R.id.butt_dialog_continue_game:
                GameDialogsFactory.hideCurrentDialog(getActivity());
                interfaceDialog.continueGame();
                break;

        }
    }

    public interface OnButtonEndGame {
        void finishGame();

        void continueGame();
    }
}
