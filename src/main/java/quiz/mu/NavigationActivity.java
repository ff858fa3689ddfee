/*
 * Hosts the game's screens as fragments in one container: the menu, the game and the answer view,
 * each tagged so that onBackPressed can find which one is showing. Menu buttons are routed through
 * menuClick, and the game-over dialog calls back through onShowAnswer or onGameOverExit. Back
 * first closes any open result or answers dialog, then leaves the answer view for the menu, and
 * only from the menu falls through to the default behaviour.
 */
package quiz.mu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import quiz.mu.apimodel.ParserConst;
import quiz.mu.dialogs.DialogGameOver;
import quiz.mu.dialogs.GameDialogsFactory;
import quiz.mu.fragments.GameFragment;
import quiz.mu.fragments.MenuGameFragment;

public class NavigationActivity extends FullscreenActivity implements DialogGameOver.StartAnswerActivity{


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_navigation);


            mVisible=true;
            mContentView = findViewById(R.id.main_fragmnet_container);
            setContentViewReaction();

            // After recreation the fragment manager restores the fragments it had, so adding the
            // menu again would stack a second copy.
            if (savedInstanceState == null)
                addMenuFragment();
        }

    void addMenuFragment(){
        MenuGameFragment menufragment = new MenuGameFragment();
        FragmentManager fragmanager = getSupportFragmentManager();

        FragmentTransaction ftx = fragmanager.beginTransaction();
        ftx.add(R.id.main_fragmnet_container,menufragment,"menu");
        ftx.commit();
    }

    void startGame(){
        GameFragment gamefragment = new GameFragment();
        FragmentManager fragmanager = getSupportFragmentManager();
        FragmentTransaction ftx = fragmanager.beginTransaction();
        ftx.replace(R.id.main_fragmnet_container,gamefragment,"game");
        ftx.commit();
    }

    public void returnToMenu(){
        MenuGameFragment menufragment = new MenuGameFragment();
        FragmentManager fragmanager = getSupportFragmentManager();

        FragmentTransaction ftx = fragmanager.beginTransaction();
        ftx.replace(R.id.main_fragmnet_container,menufragment,"menu");
        ftx.commit();
    }

    public void menuClick(View v){
        switch(v.getId()){
            case R.id.butt_start_game:
                startGame();
                break;
            case R.id.butt_rate_game:
                try {
                    // The store app is tried first via a market URI; if no activity can handle it,
                    // the same package is opened through the web address built from
                    // ParserConst.URL_share.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="+ getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ParserConst.URL_share + getPackageName())));
                }
                break;
            case R.id.butt_feedback:
                GameDialogsFactory.showFeedbackFragment(this);
                break;
            case R.id.butt_game_results:

                GameDialogsFactory.showDialogLastResult(this);
                break;
        }
    }

    @Override
    public void onShowAnswer(String answerId) {
        // The answer fragment is tagged "answer" and receives the id under the key "questionID";
        // the replace that follows puts it where the menu has just been placed.
        returnToMenu();
        Bundle frgmData = new Bundle();
        frgmData.putString("questionID",answerId);
        ActivityAnswer frgmAnswer = new ActivityAnswer();
        frgmAnswer.setArguments(frgmData);
        FragmentManager fragmanager = getSupportFragmentManager();
        FragmentTransaction ftx = fragmanager.beginTransaction();
        ftx.replace(R.id.main_fragmnet_container,frgmAnswer,"answer");
        ftx.commit();
    }

    @Override
    public void onGameOverExit() {
        returnToMenu();
    }

    @Override
        public void onBackPressed(){
        // Checks run in this order, so a dialog is always closed before any screen change; when
        // none of the four tags is found, as while the game fragment is showing, Back does
        // nothing.
        if(getSupportFragmentManager().findFragmentByTag("lasttestFragmentsTag")!=null){
            GameDialogsFactory.hideCurrentDialog(this,"lasttestFragmentsTag");
        }else if(getSupportFragmentManager().findFragmentByTag("answersFragmentsTag")!=null){
            GameDialogsFactory.hideCurrentDialog(this,"answersFragmentsTag");
        }else if(getSupportFragmentManager().findFragmentByTag("answer")!=null){
            returnToMenu();
        }else if(getSupportFragmentManager().findFragmentByTag("menu")!=null){
            super.onBackPressed();
        }
        }

}
