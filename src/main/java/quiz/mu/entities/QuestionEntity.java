/*
 * Holds one question's id, text and page, with its subject id and name left null until
 * setQuestionSubject fills both together.
 */
package quiz.mu.entities;

public class QuestionEntity {
    public String questionText;
    public String questionId;
    public String questionPage;
    public String questionSubjectName;
    public String questionSubjectId;

    public QuestionEntity(String questId, String questText, String _questPage) {
        questionId = questId;
        questionText = questText;
        questionPage = _questPage;
    }

    public void setQuestionSubject(String subId, String subName) {
        questionSubjectId = subId;
        questionSubjectName = subName;
    }
}
