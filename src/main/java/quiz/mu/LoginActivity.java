/*
 * Chooses the first screen of the login flow and relays between its fragments. When a login id is
 * already stored, an authorization fragment is shown at once; otherwise the login/register form is
 * shown. The form reports entered credentials through onDataInputed, which swaps in an
 * authorization fragment carrying them. That fragment answers through authError, which brings the
 * form back, or authSuccesed, which ends this activity and opens NavigationActivity in a fresh
 * task.
 */
package quiz.mu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import quiz.mu.helpers.SharedPreferencesWork;
import quiz.mu.interfaces.OnLoginRegisterData;

public class LoginActivity extends FullscreenActivity implements OnLoginRegisterData,FragmentAuthorization.LoginResults {


    public static String INTENT_LOGIN = "loginIntent";
    public static String INTENT_PASSWORD = "password";

    public static String LOGIN_USER = "authUser";
    public static String REGISTER_USER = "registerUser";
    String login,password;

    private static final int containerId = R.id.container_login_frame;

    @Override
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_login);
        // Both inherited fields are set before setContentViewReaction runs, with the fragment
        // container as the content view.
        mVisible=true;
        mContentView = findViewById(containerId);
        setContentViewReaction();

        checkAuth();

    }

    private void checkAuth(){
        SharedPreferencesWork shrpref = new SharedPreferencesWork(this);
        // A non-empty stored login id goes straight to the authorization fragment, which gets no
        // arguments on this path; an empty one shows the form instead.
        if(!shrpref.getLoginId().isEmpty()){
            Log.v("starter","auth");
            showAuthRequest();
        }else{
            Log.v("starter","login");
            showLoginRequest();
        }
    }

    private void showAuthRequest(){
        FragmentAuthorization fragmAuth = new FragmentAuthorization();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction tx = fragmentManager.beginTransaction();
        tx.replace(containerId,fragmAuth);
        tx.commit();
    }

    private void showAuthRequest(String login, String pass, boolean fromAuth){
        FragmentAuthorization fragmAuth = new FragmentAuthorization();
        Bundle loginIntent = new Bundle();
        loginIntent.putString(FragmentAuthorization.INTENT_LOGIN,login);
        loginIntent.putString(FragmentAuthorization.INTENT_PASSWORD,pass);
        // Exactly one of the two flags is put in the bundle, so the fragment can tell a login
        // attempt from a registration by which key is present.
        if(fromAuth){
            loginIntent.putBoolean(FragmentAuthorization.LOGIN_USER,true);
        }else{
            loginIntent.putBoolean(FragmentAuthorization.REGISTER_USER,true);
        }
        fragmAuth.setArguments(loginIntent);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction tx = fragmentManager.beginTransaction();
        tx.replace(containerId,fragmAuth);
        tx.commit();
    }

    private void showLoginRequest(){
        FragmentLoginRegistr fragmLogin = new FragmentLoginRegistr();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction tx = fragmentManager.beginTransaction();
        // The form is added rather than replaced, so after authError it goes on top of the
        // authorization fragment still in the container.
        tx.add(containerId,fragmLogin);
        tx.show(fragmLogin);
        tx.commit();
    }

    @Override
    public void onDataInputed(String login, String password,boolean fromAuth) {
        showAuthRequest(login,password,fromAuth);
    }

    @Override
    public void authError() {
        showLoginRequest();
    }

    @Override
    public void authSuccesed() {
        finish();

        Intent startGame = new Intent(this,NavigationActivity.class);
        // CLEAR_TASK together with NEW_TASK clears the existing task, so Back from the game
        // screens cannot return to this login screen.
        startGame.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startGame.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startGame);
    }
}
