/*
 * Shows and hides the game's overlay screens as fragments inside one FrameLayout,
 * main_dialogs_container, in the current activity. Each show method builds its fragment, usually
 * with an argument bundle, and passes it to startDialog with a tag; most of them also set the
 * container background. The hide methods remove a fragment by tag and collapse the container. The
 * tag decides which overlays replace each other: game dialogs share FRGM_TAG, full-screen question
 * content shares IMAGE_TAG, and comments and feedback share ANSWERS_TAG.
 */
package quiz.mu.dialogs;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;

import quiz.mu.R;
import quiz.mu.fragments.FragmentComments;
import quiz.mu.fragments.FragmentQueErrorMessage;

public class GameDialogsFactory {

    /**
     * Every game dialog uses this tag, so the one-argument hideCurrentDialog removes whichever of
     * them is showing.
     */
    public static final String FRGM_TAG = "dialogGameProcess";
    public static final String IMAGE_TAG = "imageTagDialog";
    public static final String ANSWERS_TAG = "answersFragmentsTag";
    public static final String LAST_TEST_TAG = "lasttestFragmentsTag";
    public static final String PROGRESS_TAG = "progressDialog";

    /**
     * Static cache of the container view, shared by all calls. It is looked up again whenever it
     * is missing or belongs to another activity, so a frame from an earlier activity is never
     * recoloured.
     */
    static FrameLayout frame;


    static int containerId = R.id.main_dialogs_container;

    /**
     * true applies the mucolor_transparent colour resource; false applies a colour with alpha 0,
     * which leaves no visible background.
     */
    private static void setFrameBackground(FragmentActivity activ, boolean setTransparent) {
        if (frame == null || frame.getContext() != activ) {
            frame = (FrameLayout) activ.findViewById(containerId);
        }
        if (setTransparent) {
            setFrameBackground(activ, ContextCompat.getColor(activ, R.color.mucolor_transparent));
        } else {
            setFrameBackground(activ, Color.argb(0, 0, 0, 0));
        }
    }

    private static void setFrameBackground(FragmentActivity activ, int color) {
        if (frame == null || frame.getContext() != activ) {
            frame = (FrameLayout) activ.findViewById(containerId);
        }

        frame.setBackgroundColor(color);
    }


    //diaogs without progress
    public static void showDialogEndGame(FragmentActivity cont, Object listner) {
        DiaogEndGame frgm = new DiaogEndGame();
        frgm.setListner(listner);
        startDialog(cont, frgm, FRGM_TAG);
        setFrameBackground(cont, true);
    }

    public static void showDialogWinGame(FragmentActivity cont) {
        DialogYouWin frgm = new DialogYouWin();
        startDialog(cont, frgm, FRGM_TAG);
        setFrameBackground(cont, true);
    }

    public static void showDialogCorrectAnswer(FragmentActivity cont) {
        DialogCorrectAnswer frgm = new DialogCorrectAnswer();
        startDialog(cont, frgm, FRGM_TAG);
        setFrameBackground(cont, true);
    }

    public static void showDialogGameOver(FragmentActivity cont, Object listner, String questionId, int position, int questionAmmount) {
        Bundle frgmData = new Bundle();
        frgmData.putString(DialogGameOver.INTENT_QUESTIONID, questionId);
        frgmData.putInt(DialogGameOver.INTENT_QUESTION_POSITION, position);
        frgmData.putInt(DialogGameOver.INTENT_QUESTION_AMMOUNT, questionAmmount);
        DialogGameOver frgm = new DialogGameOver();
        frgm.setArguments(frgmData);
        frgm.setListner(listner);
        startDialog(cont, frgm, FRGM_TAG);
        setFrameBackground(cont, true);
    }

    //question global
    public static void showDialogImageFullScreen(FragmentActivity cont, String imageSource) {
        Bundle frgmData = new Bundle();
        frgmData.putString(DialogImageFullScreen.INTENT_IMAGE_SRC, imageSource);
        DialogImageFullScreen frgm = new DialogImageFullScreen();
        frgm.setArguments(frgmData);
        startDialog(cont, frgm, IMAGE_TAG);
        setFrameBackground(cont, true);
    }

    public static void showDialogQuestionFullScreen(FragmentActivity cont, String questionText) {
        Bundle frgmData = new Bundle();
        frgmData.putString(DialogQuestionFullScreen.INTENT_TEXT_SRC, questionText);
        DialogQuestionFullScreen frgm = new DialogQuestionFullScreen();
        frgm.setArguments(frgmData);
        startDialog(cont, frgm, IMAGE_TAG);
        setFrameBackground(cont, true);
    }

    ///dilog last result
    public static void showDialogLastResult(FragmentActivity cont) {
        DialogLastResult frgm = new DialogLastResult();
        startDialog(cont, frgm, LAST_TEST_TAG);
        setFrameBackground(cont, false);
    }

    /**
     * The container is made visible first, since the hide methods leave it GONE. If a fragment
     * with this tag is already present, replace swaps every fragment in the container for the new
     * one; otherwise the new one is added on top of any others, e.g. an IMAGE_TAG overlay over a
     * FRGM_TAG dialog.
     */
    private static void startDialog(FragmentActivity cont, Fragment frgm, String tag) {
        cont.findViewById(containerId).setVisibility(View.VISIBLE);
        FragmentTransaction tx = cont.getSupportFragmentManager().beginTransaction();
        if (cont.getSupportFragmentManager().findFragmentByTag(tag) != null) {
            tx.replace(GameDialogsFactory.containerId, frgm, tag);
        } else {
            tx.add(GameDialogsFactory.containerId, frgm, tag);
        }
        // commit is asynchronous, so the fragment is attached later on the main thread.
        tx.commit();
    }

    ///// hide dialog
    public static void hideCurrentDialog(FragmentActivity cont) {
        hideCurrentDialog(cont, FRGM_TAG);
    }

    /**
     * Removes the tagged fragment if it is present, but always sets the whole container to GONE,
     * so any other overlay still in it is hidden as well.
     */
    public static void hideCurrentDialog(FragmentActivity cont, String tag) {
        FragmentTransaction tx = cont.getSupportFragmentManager().beginTransaction();
        if (cont.getSupportFragmentManager().findFragmentByTag(tag) != null) {
            tx.remove(cont.getSupportFragmentManager().findFragmentByTag(tag));
        }
        tx.commit();
        cont.findViewById(GameDialogsFactory.containerId).setVisibility(View.GONE);
    }


    ///show progres
    public static void showProgress(FragmentActivity cont, boolean isDialog) {
        // Both variants use PROGRESS_TAG, so a second call replaces the first. The dialog form
        // gets the tinted background and the inline bar a clear one.
        if (isDialog) {
            GameDialogsFactory.setFrameBackground(cont, true);
            DialogProgress frgm = new DialogProgress();
            GameDialogsFactory.startDialog(cont, frgm, PROGRESS_TAG);
        } else {
            GameDialogsFactory.setFrameBackground(cont, false);
            DialogProgressBar frgm = new DialogProgressBar();
            GameDialogsFactory.startDialog(cont, frgm, PROGRESS_TAG);
        }
    }

    //show comment fragment;
    public static void showCommentFragment(FragmentActivity cont, String questionId) {
        // Comments and feedback leave the container background as the last call set it.
        FragmentComments frgm = new FragmentComments();
        Bundle arguments = new Bundle();
        arguments.putString("questionID", questionId);
        frgm.setArguments(arguments);
        GameDialogsFactory.startDialog(cont, frgm, ANSWERS_TAG);
    }

    public static void showFeedbackFragment(FragmentActivity cont) {
        showFeedbackFragment(cont, null, null);
    }

    public static void showFeedbackFragment(FragmentActivity cont, String questContent, String questionId) {
        FragmentQueErrorMessage frgm = new FragmentQueErrorMessage();
        Bundle arguments = new Bundle();
        // Without content no keys are stored and questionId is ignored, so the feedback fragment
        // gets an empty bundle.
        if (questContent != null) {
            arguments.putString("queContent", questContent);
            arguments.putString("questionID", questionId);
        }
        frgm.setArguments(arguments);
        GameDialogsFactory.startDialog(cont, frgm, ANSWERS_TAG);
    }

    public static void hideProgress(FragmentActivity cont) {
        // Tolerates a null activity. commitAllowingStateLoss lets this run after the activity has
        // saved its state, where commit would throw. As with hideCurrentDialog, the whole
        // container is then set to GONE.
        if (cont != null) {
            FragmentTransaction tx = cont.getSupportFragmentManager().beginTransaction();
            if (cont.getSupportFragmentManager().findFragmentByTag(PROGRESS_TAG) != null) {
                tx.remove(cont.getSupportFragmentManager().findFragmentByTag(PROGRESS_TAG));
            }
            tx.commitAllowingStateLoss();
            cont.findViewById(GameDialogsFactory.containerId).setVisibility(View.GONE);
        }
    }
}
