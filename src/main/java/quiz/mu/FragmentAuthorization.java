/*
 * Shows a loading screen while it signs the user in, registers the user, or re-authorizes with
 * stored credentials, and reports the outcome to the host activity through LoginResults. On each
 * start it reads its arguments to pick the mode; with no mode key it uses the stored login, if
 * there is one. Server replies arrive through the RequestBuilder callbacks. A successful
 * registration saves the credentials and the member ID, then reports success. A successful login
 * also fetches the profile first and reports success only once the profile is stored. A failure
 * shows a toast and reports an error.
 */
package quiz.mu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import quiz.mu.apimodel.ParserMoyUniver;
import quiz.mu.apimodel.RequestBuilder;
import quiz.mu.apimodel.RequestTypes;
import quiz.mu.helpers.CustomViewSetter;
import quiz.mu.helpers.SharedPreferencesWork;

public class FragmentAuthorization extends Fragment implements RequestBuilder.RequestBuilderInterface {
    /**
     * Argument keys: the presence of LOGIN_USER or REGISTER_USER picks the mode, and the
     * credentials are read under INTENT_LOGIN and INTENT_PASSWORD.
     */
    public static String INTENT_LOGIN = "loginIntent";
    public static String INTENT_PASSWORD = "password";
    public static String LOGIN_USER = "authUser";
    public static String REGISTER_USER = "registerUser";

    /**
     * Kept from the arguments so that a successful reply can save them to preferences.
     */
    String login,password;

    LoginResults interfaceResult;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement LoginResults, or this cast throws.
        interfaceResult = (LoginResults) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.load_data, container, false);
        CustomViewSetter.setTextSizeForHeader((TextView) fragmentView.findViewById(R.id.txtview_title_label));
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to a started state sends the request again.
        checkIntentAndAuth();
    }

    private void checkIntentAndAuth() {
        // Login is checked before registration. With neither key present, or with no arguments at
        // all, it falls back to the stored login.
        if (getArguments() != null) {
            if (getArguments().containsKey(LOGIN_USER)) {
                login = getArguments().getString(INTENT_LOGIN);
                password = getArguments().getString(INTENT_PASSWORD);
                RequestBuilder sendAuth = new RequestBuilder(this, getActivity());
                sendAuth.buildLoginRequest(getArguments().getString(INTENT_LOGIN),
                        getArguments().getString(INTENT_PASSWORD));
            } else if (getArguments().containsKey(REGISTER_USER)) {
                login = getArguments().getString(INTENT_LOGIN);
                password = getArguments().getString(INTENT_PASSWORD);
                RequestBuilder register = new RequestBuilder(this, getActivity());
                register.buildRegistrationRequest(login, password);
            } else {
                startApp();
            }
        } else {
            startApp();
        }
    }

    private void startApp() {
        SharedPreferencesWork shrpref = new SharedPreferencesWork(getActivity());
        // A stored login ID triggers server authorization; without one the host is told at once
        // that authorization failed.
        if (!shrpref.getLoginId().isEmpty())
            sendAuthRequest();
        else
            interfaceResult.authError();
    }

    private void sendAuthRequest() {
        RequestBuilder sendAuth = new RequestBuilder(this, getActivity());
        sendAuth.buildAuthorizationRequest();
    }

    /**
     * Saves the login and password and stores the member ID under "member_id".
     */
    private void SavingRegisterDataInPreferences(String memberId) {
        SharedPreferencesWork shrpref = new SharedPreferencesWork(getActivity());
        shrpref.saveLoginData(login, password);
        shrpref.saveStringToPref("member_id", memberId);
        Log.v("CheckIn login", login);
        Log.v("CheckIn memid", memberId);
    }

    @Override
    public void sendRequestStart(RequestTypes type) {

    }

    @Override
    public void sendRequestSuccess(String answerData, RequestTypes type) {
        switch (type) {
            case AUTHORIZATION:
                startGameMenuActivity();
                break;
            case REGISTRATION:
                // An empty reply counts as a connection failure, and "0" means the server refused.
                // Any other reply carries the member ID before the first '#', so "123#x" yields
                // "123".
                if (answerData.isEmpty()) {
                    sendRequestFailed(type);
                } else if (answerData.equals("0")) {
                    Toast.makeText(getActivity(), "Не удалось зарегистрировать пользователя", Toast.LENGTH_SHORT).show();
                } else {
                    SavingRegisterDataInPreferences(answerData.split("#")[0]);
                    startGameMenuActivity();
                }
                break;
            case LOG_IN:
                if (answerData.isEmpty()) {
                    sendRequestFailed(type);
                } else if (answerData.equals("0")) {
                    Toast.makeText(getActivity(), "Введены некорретные данные", Toast.LENGTH_SHORT).show();
                    // After a rejected login it falls back to the stored credentials. If there are
                    // none, the host gets authError.
                    startApp();
                } else {
                    SavingRegisterDataInPreferences(answerData.split("#")[0]);
                    SharedPreferencesWork shrpref = new SharedPreferencesWork(getActivity());
                    shrpref.saveStringToPref("member_id", answerData.split("#")[0]);
                    //получаем инфо о юзере.
                    RequestBuilder getProfile = new RequestBuilder(this, getActivity());
                    // Success is reported only after the PROFILE_GET reply has been parsed and
                    // saved.
                    getProfile.buildGetProfileRequest();
                }
                break;
            case PROFILE_GET:
                SharedPreferencesWork shrpref = new SharedPreferencesWork(getActivity());
                shrpref.saveUserToPreferences(ParserMoyUniver.createUserEntity(answerData));
                startGameMenuActivity();
                break;
        }
    }

    public void startGameMenuActivity() {
        interfaceResult.authSuccesed();
    }

    @Override
    public void sendRequestFailed(RequestTypes type) {
        // Also reached for empty registration or login replies, so every failure path ends in
        // authError.
        Toast.makeText(getActivity(), "Нет связи с сервером", Toast.LENGTH_SHORT).show();
        interfaceResult.authError();
    }


    /**
     * Implemented by the host activity, which gets exactly one of these per completed flow.
     */
    public interface LoginResults {
        void authSuccesed();

        void authError();
    }
}
