/*
 * Robolectric tests of ParserMoyUniver and TestEntity on inputs that no screen test produces:
 * empty or short server answers, and a test of two questions built by hand.
 */
package quiz.mu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quiz.mu.apimodel.ParserMoyUniver;
import quiz.mu.entities.AnswerEntity;
import quiz.mu.entities.TestEntity;
import quiz.mu.entities.UserEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The parsing and test rules that the jobs rest on, where the jobs don't reach them. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void parserBranches() {
        // An empty answer gives -1 rather than a count.
        assertEquals(-1, ParserMoyUniver.getCorrectAnswersValue(""));

        // A bare "0" gives no user; in a full answer, "n/a" and the default avatar path become
        // empty strings, and the fifth field is the id.
        assertNull(ParserMoyUniver.createUserEntity("0"));
        UserEntity user = ParserMoyUniver.createUserEntity("0#n/a#ivan#/img/users/no_avatar#1001");
        assertEquals("", user.imgPath);
        assertEquals("", user.universityID);
        assertEquals("1001", user.userID);

        // With only two fields, the missing explanation and like count come out as empty strings,
        // not null.
        AnswerEntity answer = ParserMoyUniver.createAnswerEntity("Question#Answer");
        assertEquals("Answer", answer.answerText);
        assertEquals("", answer.answerExplanationText);
        assertEquals("", answer.likeAmmount);
    }

    @Test
    public void testMovesFromQuestionToQuestion() {
        // Rows are split on "NEXT". The first two share their question fields and become one
        // question with two answers; the third, with a URL after its ninth field, becomes the
        // second question, which has an image.
        TestEntity test = ParserMoyUniver.getTestInformation(
                "7#1#1#First?#11#a#0#0#1NEXT7#1#1##12#b#0#0#1NEXT7#2#1#Second?#21#c#0#0#2#http://img/2.png");
        assertEquals("7", test.idTest);
        assertEquals(2, test.getQuestion(0).answersList.size());
        assertTrue(test.getQuestion(1).hasImageSrc());

        // Selecting answer 1 of the first question leaves the second one open, so not all
        // questions are answered, and answerQuestion returns true as it moves on to position 1.
        test.getQuestion(0).selectQuestion();
        test.setQuestionAnswer(1);
        assertFalse(test.isAllAnswered());
        assertTrue(test.answerQuestion());
        assertEquals(1, test.getCurrentQuestionPostion());
        assertFalse(test.getQuestion(0).isCurrent());

        // With the last question answered there is no next one, so answerQuestion returns false;
        // the selected answer there has id 21.
        test.setQuestionAnswer(0);
        assertTrue(test.isAllAnswered());
        assertFalse(test.answerQuestion());
        assertEquals("21", test.getCurrentQuestion().getSelectedAnswer().idAnswer);

        // the last question answered while an earlier one is not: there is no next one
        test.getQuestion(0).answersList.get(1).selected = false;
        assertFalse(test.answerQuestion());
    }
}
