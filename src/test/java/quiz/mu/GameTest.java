/*
 * Robolectric tests that play the quiz through its screens against the in-process QuizApiStub,
 * most of them as a new member registered by the AppTestBase helpers. Each test clicks views by
 * id, then finds the fragment shown under a tag (game, answer, menu or a GameDialogsFactory tag)
 * to see which screen or dialog is up. Requests run as soon as they are sent, and the idle()
 * inside click() delivers their answers to the screen, so an assertion right after a click sees
 * the result. The request paths recorded in stub.received show what reached the server.
 */
package quiz.mu;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import quiz.mu.dialogs.GameDialogsFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameTest extends AppTestBase {

    @Test
    public void rightAnswersWinTheGame() {
        // With no answers, play() only registers a member and opens the first question, leaving
        // every answer to this test.
        NavigationActivity activity = play();
        View game = shown(activity, "game");
        assertEquals("В каком году пала Западная Римская империя?", text(game, R.id.ans_question_text));

        // A right answer opens the correct-answer dialog under FRGM_TAG, and the next question
        // shows only after that dialog is closed.
        answer(activity, "476");
        click(shown(activity, GameDialogsFactory.FRGM_TAG), R.id.butt_close_correct_answer);
        assertEquals("Вопрос 2", text(game, R.id.txtview_question_number));

        // a long question opens in full and closes again
        click(game, R.id.butt_zoom_question_text);
        View fullText = shown(activity, GameDialogsFactory.IMAGE_TAG);
        assertTrue(text(fullText, R.id.ans_question_text).startsWith("Этот договор, подписанный в 1648 году"));
        // The full-size view holds a button with the same zoom id, so clicking it there closes the
        // view again.
        click(fullText, R.id.butt_zoom_question_text);
        assertNull(shown(activity, GameDialogsFactory.IMAGE_TAG));
        answer(activity, "Тридцатилетняя война");
        click(shown(activity, GameDialogsFactory.FRGM_TAG), R.id.butt_close_correct_answer);

        // the question's picture opens in full and closes again
        RecyclerView answers = (RecyclerView) game.findViewById(R.id.question_recycler);
        // The question's picture sits in the first row of the answers list, and that row holds its
        // zoom button.
        click(answers.getChildAt(0), R.id.butt_zoom_image);
        View image = shown(activity, GameDialogsFactory.IMAGE_TAG);
        assertNotNull(image.findViewById(R.id.img_question_content));
        click(image, R.id.butt_zoom_image);
        assertNull(shown(activity, GameDialogsFactory.IMAGE_TAG));
        answer(activity, "Колизей");
        click(shown(activity, GameDialogsFactory.FRGM_TAG), R.id.butt_close_correct_answer);

        // The answers list keeps exactly one item decoration after three questions have passed
        // through it, read by reflection from RecyclerView's mItemDecorations field; a decoration
        // added on each question would raise this count.
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(answers, "mItemDecorations")).size());
        answer(activity, "Экспедиция Магеллана");
        // The last recorded request is the finish call, whose a parameter joins the chosen answer
        // ids with '-' in question order; the stub's /api_finish.php splits it the same way and
        // compares each id with that question's right id.
        assertTrue(stub.received.get(stub.received.size() - 1).contains("&a=1011-1022-1031-1042"));
        click(shown(activity, GameDialogsFactory.FRGM_TAG), R.id.cancel_dialog_win);
        assertNotNull(shown(activity, "menu"));
    }

    /**
     * play() answers the first question right and the second wrong, so the lost dialog appears
     * instead of a correct-answer one.
     */
    @Test
    public void wrongAnswerLosesAndShowsTheAnswer() {
        NavigationActivity activity = play("476", "Столетняя война");

        View lost = shown(activity, GameDialogsFactory.FRGM_TAG);
        // The count is of right answers out of all four questions, not out of the two that were
        // given.
        assertEquals("Неверно. Правильных ответов: 1 из 4", text(lost, R.id.txtview_correct_answer_ammount));
        click(lost, R.id.butt_show_correct_answer);

        // The answer screen's texts come from /api_answer_mod.php, whose '#'-separated fields
        // carry the right answer's text and the book reference.
        View answer = shown(activity, "answer");
        assertEquals("Тридцатилетняя война", text(answer, R.id.ans_answer_text));
        assertEquals("Ведженвуд С. Тридцатилетняя война, гл. 12", text(answer, R.id.ans_book_reference));
        // With no likes the button shows the bare label; after one like the count follows a colon.
        assertEquals("Нравится", text(answer, R.id.LikeButton));
        click(answer, R.id.LikeButton);
        assertEquals("Нравится:1", text(answer, R.id.LikeButton));

        // Sharing starts a chooser whose wrapped intent carries the text, and it also sends a
        // /api_share.php request.
        click(answer, R.id.button_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.contains("Ответ: Тридцатилетняя война"));
        assertTrue(stub.received.get(stub.received.size() - 1).startsWith("/api_share.php"));

        activity.onBackPressed();
        idle();
        assertNotNull(shown(activity, "menu"));
    }

    /**
     * The activity is built directly, with no member logged in, and one controller is recreated
     * three times: at the game, with the end-game question open, and with the lost dialog open.
     * Each recreate() replaces the activity instance, so later steps take it from the controller
     * again, and idle() lets the restored fragments settle.
     */
    @Test
    public void aRecreatedScreenKeepsTheGameAndItsDialogs() {
        ActivityController<NavigationActivity> screen = Robolectric.buildActivity(NavigationActivity.class).setup();
        idle();
        click(shown(screen.get(), "menu"), R.id.butt_start_game);
        click(shown(screen.get(), "game"), R.id.butt_cancel_question);
        click(shown(screen.get(), GameDialogsFactory.FRGM_TAG), R.id.butt_dialog_continue_game);
        NavigationActivity activity = screen.recreate().get();
        idle();
        // No menu after recreation means the game fragment came back instead of it.
        assertNull(shown(activity, "menu"));

        click(shown(activity, "game"), R.id.butt_cancel_question);
        assertEquals(ContextCompat.getColor(activity, R.color.mucolor_transparent),
                ((ColorDrawable) activity.findViewById(R.id.main_dialogs_container).getBackground()).getColor());
        activity = screen.recreate().get();
        idle();
        // The end-game question survived the recreation, and choosing to end the game there gives
        // the lost dialog.
        click(shown(activity, GameDialogsFactory.FRGM_TAG), R.id.butt_dialog_end_game);
        assertNotNull(shown(activity, GameDialogsFactory.FRGM_TAG).findViewById(R.id.cancel_dialog_lose));
        activity = screen.recreate().get();
        idle();
        // The lost dialog, restored after another recreation, still closes to the menu.
        click(shown(activity, GameDialogsFactory.FRGM_TAG), R.id.cancel_dialog_lose);
        assertNotNull(shown(activity, "menu"));
    }

    /**
     * Continuing the game from the end-game question removes the dialog and leaves the game on
     * question 1.
     */
    @Test
    public void endingEarlyAsksFirst() {
        NavigationActivity activity = play();
        View game = shown(activity, "game");
        click(game, R.id.butt_cancel_question);
        click(shown(activity, GameDialogsFactory.FRGM_TAG), R.id.butt_dialog_continue_game);
        assertNull(shown(activity, GameDialogsFactory.FRGM_TAG));
        assertEquals("Вопрос 1", text(game, R.id.txtview_question_number));

        click(game, R.id.butt_cancel_question);
        click(shown(activity, GameDialogsFactory.FRGM_TAG), R.id.butt_dialog_end_game);
        View lost = shown(activity, GameDialogsFactory.FRGM_TAG);
        // Ending the game before any answer counts none right out of four.
        assertEquals("Неверно. Правильных ответов: 0 из 4", text(lost, R.id.txtview_correct_answer_ammount));
        click(lost, R.id.cancel_dialog_lose);
        assertNotNull(shown(activity, "menu"));
    }

    /**
     * 1453 is a wrong first answer, so the lost dialog offers the right answer; the comments and
     * the error report both open from that answer screen under ANSWERS_TAG.
     */
    @Test
    public void commentsAndErrorReportOnTheAnswer() {
        NavigationActivity activity = play("1453");
        click(shown(activity, GameDialogsFactory.FRGM_TAG), R.id.butt_show_correct_answer);
        View answer = shown(activity, "answer");

        click(answer, R.id.butt_show_comments);
        View comments = shown(activity, GameDialogsFactory.ANSWERS_TAG);
        assertEquals("Комментариев пока нет", text(comments, R.id.txtview_emptycontent));
        // The request count taken before the empty send shows that an empty comment is refused on
        // the device, with a toast and no request.
        int calls = stub.received.size();
        click(comments, R.id.button_send_comment);
        assertEquals("Введите текст комментария для отправки", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, stub.received.size());
        type(comments, R.id.edittxt_comment, "Одоакр был германцем");
        // A sent comment shows at once as the first row of the list.
        click(comments, R.id.button_send_comment);
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.recycler_comments);
        assertEquals("Одоакр был германцем", text(list.getChildAt(0), R.id.txtview_comment_body));
        // Back closes only the comments fragment and leaves the answer screen under it.
        activity.onBackPressed();
        idle();
        assertNull(shown(activity, GameDialogsFactory.ANSWERS_TAG));

        // a new look at the comments gets the one added from the server
        click(answer, R.id.butt_show_comments);
        list = (RecyclerView) shown(activity, GameDialogsFactory.ANSWERS_TAG).findViewById(R.id.recycler_comments);
        assertEquals("Одоакр был германцем", text(list.getChildAt(0), R.id.txtview_comment_body));
        activity.onBackPressed();
        idle();

        // The error report also opens under ANSWERS_TAG, and its label begins with the question's
        // text.
        click(answer, R.id.labelErr);
        View report = shown(activity, GameDialogsFactory.ANSWERS_TAG);
        assertEquals("Ошибка в вопросе: В каком году пала Западная Римская империя?", text(report, R.id.textViewQuelabel));
        click(report, R.id.ErrSendButt);
        // The report is sent as a /api_feedback.php request that carries a name and the feedback
        // in its query.
        assertTrue(stub.received.get(stub.received.size() - 1).startsWith("/api_feedback.php?name=sampleuser"));
        assertTrue(stub.received.get(stub.received.size() - 1).contains("feedback=queid%3D101%81"));
        assertEquals("Отправлено!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Only opening the answer runs offline. offline() then starts a new QuizApiStub on the same
     * port with empty in-memory state, so the later like and report reach a server that knows no
     * members. The answer screen still opens, with empty texts, and its like and error-report
     * buttons still work.
     */
    @Test
    public void anAnswerThatDidNotComeShowsEmpty() throws Exception {
        NavigationActivity activity = play("1453");
        offline(() -> click(shown(activity, GameDialogsFactory.FRGM_TAG), R.id.butt_show_correct_answer));
        View answer = shown(activity, "answer");
        assertEquals("", text(answer, R.id.ans_answer_text));
        click(answer, R.id.LikeButton);
        assertEquals("Нравится:1", text(answer, R.id.LikeButton));
        click(answer, R.id.labelErr);
        assertNotNull(shown(activity, GameDialogsFactory.ANSWERS_TAG));
    }
}
