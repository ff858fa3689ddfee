package quiz.mu;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.URI;

import quiz.mu.dialogs.GameDialogsFactory;
import stubs.QuizApiStub;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as its launcher does, against the quiz API stand-in on this machine. */
public abstract class AppTestBase {
    /**
     * Shared by every test class in the run; offline() replaces it with a new server on the same
     * port.
     */
    protected static QuizApiStub stub;
    /**
     * Counts registrations in this run, so each menu() uses an email no earlier test has taken,
     * since the server refuses a taken email.
     */
    static int members;

    @BeforeClass
    public static void startStub() throws Exception {
        // Started only once per run, so members and the data they make outlive a single test. The
        // property is set before the first activity starts.
        if (stub == null) {
            stub = new QuizApiStub(0, "stubs/questions.txt");
            System.setProperty("quiz.api.url", stub.url());
        }
    }

    @Before
    public void runRequestsInPlace() {
        // each request runs when it is sent; its answer reaches the screen at the next idle()
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** the quiz API stand-in stops answering while these steps run, then starts again at the same address */
    protected static void offline(Runnable steps) throws Exception {
        // The port is read before stopping, so the new server takes the address the app was given.
        int port = URI.create(stub.url()).getPort();
        stub.stop();
        try {
            steps.run();
        } finally {
            // Restarting in finally leaves a server up even when a step fails. The new one starts
            // empty: members, tests, likes and comments made before are gone, and only the
            // questions are read again.
            stub = new QuizApiStub(port, "stubs/questions.txt");
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static LoginActivity startApp() {
        // setup() takes the activity through create, start and resume; idle() then applies the
        // answers to the requests it sent.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        return activity;
    }

    /** the activity the last one started, brought up */
    protected static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** the Login (0) or Registration (1) tab */
    protected static View tab(LoginActivity activity, int position) {
        return ((ViewGroup) activity.findViewById(R.id.viewpager_login_registr)).getChildAt(position);
    }

    /** a new member registers through the tabs and comes to the menu */
    protected static NavigationActivity menu() {
        View registration = tab(startApp(), 1);
        type(registration, R.id.edittxt_input_login, "player" + (++members) + "@mail.example");
        type(registration, R.id.edittxt_input_password, "secret");
        click(registration, R.id.butt_login_register);
        return next(NavigationActivity.class);
    }

    /** a new member starts a game and gives these answers, closing the dialog of each right one but the last */
    protected static NavigationActivity play(String... answers) {
        NavigationActivity activity = menu();
        click(activity.findViewById(R.id.main_fragmnet_container), R.id.butt_start_game);
        for (int i = 0; i < answers.length; i++) {
            // Every answer but the last must be right. After a wrong one, the shown dialog has no
            // close-correct button, and findViewById gives null, so the click throws.
            if (i > 0) click(shown(activity, GameDialogsFactory.FRGM_TAG), R.id.butt_close_correct_answer);
            answer(activity, answers[i]);
        }
        return activity;
    }

    /** the view of the fragment shown under that tag, null where none is */
    protected static View shown(FragmentActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : fragment.getView();
    }

    protected static void type(View parent, int id, String text) {
        ((TextView) parent.findViewById(id)).setText(text);
    }

    protected static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        // Every click idles, so a request it sends has been answered and shown before the caller
        // checks the screen.
        idle();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** picks the answer with that text on the game screen and sends it */
    protected static void answer(NavigationActivity activity, String answerText) {
        View game = shown(activity, "game");
        RecyclerView answers = (RecyclerView) game.findViewById(R.id.question_recycler);
        // Only rows laid out as children are searched. A text that is not found selects nothing,
        // and the answer is still sent. Every row with that text is clicked.
        for (int i = 0; i < answers.getChildCount(); i++) {
            TextView item = (TextView) answers.getChildAt(i).findViewById(R.id.txt_answer);
            if (item != null && item.getText().toString().equals(answerText)) {
                answers.getChildAt(i).performClick();
            }
        }
        click(game, R.id.butt_butt_answer_question);
    }
}
