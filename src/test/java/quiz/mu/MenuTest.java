/*
 * Robolectric tests of the menu a newly registered member reaches: the banner and rate links,
 * feedback, and the result of the last game. Links leave as ACTION_VIEW intents read back by
 * nextLink, and requests are checked in stub.received by their position after a count taken
 * beforehand.
 */
package quiz.mu;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import quiz.mu.dialogs.GameDialogsFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends AppTestBase {

    /**
     * Takes the next started activity, so each call uses up one intent, and fails unless that
     * intent is a view action.
     */
    private static String nextLink(NavigationActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void bannerFromTheServerAndRateLink() {
        NavigationActivity activity = menu();
        View menu = shown(activity, "menu");
        // The banner texts come from /api_khse_link.php, which builds them from the banner line of
        // the questions file.
        assertEquals("Всемирная история: полный курс", text(menu, R.id.txtview_banner_text));
        assertEquals("FREE", text(menu, R.id.txtview_banner_price));
        // Tapping the banner opens its store link; the rate button opens the app's own store link.
        click(menu, R.id.container_adv_banner);
        assertEquals("market://details?id=quiz.mu.history", nextLink(activity));
        click(menu, R.id.butt_rate_game);
        assertEquals("market://details?id=quiz.mu", nextLink(activity));
    }

    @Test
    public void feedbackIsSentOnlyWithAText() {
        NavigationActivity activity = menu();
        click(activity.findViewById(R.id.main_fragmnet_container), R.id.butt_feedback);
        // Feedback opens under ANSWERS_TAG, the same tag the error report uses.
        View feedback = shown(activity, GameDialogsFactory.ANSWERS_TAG);
        int calls = stub.received.size();
        click(feedback, R.id.ErrSendButt);
        assertEquals("Сообщение не введено", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, stub.received.size());

        type(feedback, R.id.textViewQuelabel, "Добавьте вопросы о Византии");
        click(feedback, R.id.ErrSendButt);
        // The first request after the count is this send, with the message URL-encoded in its
        // feedback parameter.
        assertTrue(stub.received.get(calls).contains("feedback=%D0%94%D0%BE%D0%B1%D0%B0%D0%B2%D1%8C%D1%82%D0%B5%81"));
        assertEquals("Отправлено!", ShadowToast.getTextOfLatestToast());

        // sent on after the screen is left
        ShadowToast.reset();
        // The executor now collects send tasks instead of running them, so the send waits until
        // the screen has been left; running it afterwards shows that the request is still made and
        // its toast still appears.
        List<Runnable> sending = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(sending::add);
        click(feedback, R.id.ErrSendButt);
        activity.onBackPressed();
        idle();
        sending.get(0).run();
        idle();
        // calls + 1 is the second request since the count, the late send.
        assertTrue(stub.received.get(calls + 1).startsWith("/api_feedback.php"));
        assertEquals("Отправлено!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lastResultThenBackClosesItAndLeaves() {
        // One right answer and one wrong answer end the game, and closing the lost dialog returns
        // to the menu.
        NavigationActivity activity = play("476", "Семилетняя война");
        click(shown(activity, GameDialogsFactory.FRGM_TAG), R.id.cancel_dialog_lose);

        click(shown(activity, "menu"), R.id.butt_game_results);
        View result = shown(activity, GameDialogsFactory.LAST_TEST_TAG);
        // /api_finish.php stored 1 right out of 4 for this member, and /api_eresults.php returns
        // that as count#right.
        assertEquals("Правильных ответов: 1 из 4", text(result, R.id.txtview_last_result_content));
        // The close button also starts a share chooser whose text reports the same score.
        click(result, R.id.butt_close_last_result);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("Я ответил правильно на 1 из 4 вопросов в quiz.mu!"));

        // The first back closes only the result; the second, with the menu showing, finishes the
        // activity.
        activity.onBackPressed();
        idle();
        assertNull(shown(activity, GameDialogsFactory.LAST_TEST_TAG));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoServerTheLastResultCloses() throws Exception {
        NavigationActivity activity = menu();
        // With the server stopped the result request fails, a toast reports it, and the result
        // fragment is not left shown.
        offline(() -> click(shown(activity, "menu"), R.id.butt_game_results));
        assertEquals("Нет связи с сервером", ShadowToast.getTextOfLatestToast());
        assertNull(shown(activity, GameDialogsFactory.LAST_TEST_TAG));
    }
}
