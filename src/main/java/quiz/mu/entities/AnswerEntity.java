/*
 * Plain holder for one answered question; the constructor sets only the question and answer texts,
 * and every other field stays null or false until assigned.
 */
package quiz.mu.entities;

public class AnswerEntity {
    public String answerText;
    public String questionText;
    public String bookReferencesText;
    public String answerExplanationText;
    public String commentAmmount;
    public String likeAmmount;
    public boolean myLike;

    public AnswerEntity(String questTxt, String answerTxt) {
        answerText = answerTxt;
        questionText = questTxt;
    }
}
