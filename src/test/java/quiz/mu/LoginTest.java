/*
 * Robolectric tests of the login screen's two tabs against QuizApiStub: logging in, registering, a
 * saved login and password recovery. Members the server should already know are created by calling
 * its register script directly over HTTP, without going through the app. Outcomes are read from
 * the latest toast, from whether the tabs are still shown, and from whether an activity was
 * started next.
 */
package quiz.mu;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import quiz.mu.dialogs.DialogForgotPassword;
import quiz.mu.helpers.SharedPreferencesWork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    /** a member the server already has */
    private static void member(String email, String pass) throws Exception {
        // Opening and closing the stream is enough to send the request; the reply (the new id, or
        // "0" for a taken email) is not read. The email and password go into the query without
        // encoding.
        new URL(stub.url() + "/php/_api/_wp7_khse/auth_and/api_register.php?email=" + email + "&pass=" + pass)
                .openStream().close();
    }

    /**
     * Every step of a login works on tab 0; click() idles afterwards, so the server's answer has
     * reached the screen by the time this returns.
     */
    private static void logIn(LoginActivity activity, String login, String pass) {
        type(tab(activity, 0), R.id.edittxt_input_login, login);
        type(tab(activity, 0), R.id.edittxt_input_password, pass);
        click(tab(activity, 0), R.id.butt_login_register);
    }

    @Test
    public void startShowsTheTabsAndASavedLoginAuthorises() {
        LoginActivity activity = startApp();
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.toolbar_tabs_input_address)).getTabCount());
        assertEquals("Войти", text(tab(activity, 0), R.id.butt_login_register));
        assertEquals("Зарегистрироваться", text(tab(activity, 1), R.id.butt_login_register));

        // menu() registers a new member, which saves the login; the start that follows authorises
        // with the saved login alone.
        menu();
        startApp();
        // The start sends the saved login as the last query parameter, with no password, and the
        // stub's /api_login.php accepts that; members is the counter menu() used, so it names the
        // member just registered.
        assertTrue(stub.received.get(stub.received.size() - 1).endsWith("&login=player" + members + "@mail.example"));
        assertNotNull(next(NavigationActivity.class));
    }

    @Test
    public void logInSavesTheProfileAndOpensTheMenu() throws Exception {
        member("ivan@mail.example", "secret");
        logIn(startApp(), "ivan@mail.example", "secret");
        assertNotNull(next(NavigationActivity.class));
        // The profile comes from /api_settings.php, whose third field is the part of the email
        // before '@', which gives the expected user name.
        SharedPreferencesWork prefs = new SharedPreferencesWork(RuntimeEnvironment.getApplication());
        assertEquals("ivan@mail.example", prefs.getLoginId());
        assertEquals("ivan", prefs.getString("user_name"));
        assertFalse(prefs.getMembeId().isEmpty());
        // Deleting the member id also leaves the saved password empty.
        prefs.deleteMemberId();
        assertEquals("", prefs.getString("user_pass"));
    }

    @Test
    public void wrongPasswordGoesBackToTheTabs() throws Exception {
        // The stub's /api_login.php answers "0" when a password is sent and does not match.
        member("olga@mail.example", "secret");
        LoginActivity activity = startApp();
        logIn(activity, "olga@mail.example", "wrong");
        assertEquals("Введены некорретные данные", ShadowToast.getTextOfLatestToast());
        // A refused login shows the tabs again and starts no activity.
        assertTrue(activity.findViewById(R.id.viewpager_login_registr).isShown());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withNoServerLogInGoesBackToTheTabs() throws Exception {
        LoginActivity activity = startApp();
        // Because requests run as soon as they are sent, this login request fails while the server
        // is stopped.
        offline(() -> logIn(activity, "ivan@mail.example", "secret"));
        assertEquals("Нет связи с сервером", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.viewpager_login_registr).isShown());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAndATakenEmailAreRefused() throws Exception {
        LoginActivity activity = startApp();
        // The request count taken here shows that both empty-field refusals happen without
        // contacting the server.
        int calls = stub.received.size();
        logIn(activity, "", "secret");
        assertEquals("Введите логин и пароль", ShadowToast.getTextOfLatestToast());
        // Resetting the toasts makes the next assertion see a new toast from the registration tab,
        // not the one left by the login tab.
        ShadowToast.reset();
        // The registration tab's fields have not been filled at this point.
        click(tab(activity, 1), R.id.butt_login_register);
        assertEquals("Введите логин и пароль", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, stub.received.size());

        // Registering an email the server already has gets "0" from /api_register.php, so no
        // activity starts.
        member("taken@mail.example", "secret");
        type(tab(activity, 1), R.id.edittxt_input_login, "taken@mail.example");
        type(tab(activity, 1), R.id.edittxt_input_password, "other");
        click(tab(activity, 1), R.id.butt_login_register);
        assertEquals("Не удалось зарегистрировать пользователя", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordClosesOnceSent() throws Exception {
        member("anna@mail.example", "secret");
        // The forgot-password link opens a DialogForgotPassword, which is found through
        // ShadowDialog rather than through the fragment manager.
        click(tab(startApp(), 0), R.id.txtview_forgot_password);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogForgotPassword && dialog.isShowing());

        type(dialog.getWindow().getDecorView(), R.id.txtedit_forgotpass, "nobody@mail.example");
        // /api_restore.php answers "0" for an unknown email, and the dialog stays open; for a
        // known one it answers "1" and the dialog closes.
        click(dialog.getWindow().getDecorView(), R.id.butt_positive_cancel_order);
        assertTrue(dialog.isShowing());
        type(dialog.getWindow().getDecorView(), R.id.txtedit_forgotpass, "anna@mail.example");
        click(dialog.getWindow().getDecorView(), R.id.butt_positive_cancel_order);
        assertFalse(dialog.isShowing());
    }
}
