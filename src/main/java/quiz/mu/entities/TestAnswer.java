/*
 * One answer option, tied to its question only by its position in that question's list.
 */
package quiz.mu.entities;

public class TestAnswer {
    public String idAnswer;
    public String answerText;
    public boolean selected;

    public TestAnswer(String id, String question) {
        answerText = question;
        idAnswer = id;
    }

}
