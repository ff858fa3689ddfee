/*
 * Keeps the ordered questions of one test session and moves a "current" marker through them. Each
 * question keeps its own state (current, answered, not answered) and its own answer selection. The
 * current question is found by scanning for the first question in the current state, and -1 means
 * none. setQuestionAnswer and answerQuestion act only on that question, so one question must be
 * made current with selectQuestion before they have any effect.
 */
package quiz.mu.entities;

import java.util.ArrayList;

public class TestEntity {
    public String idTest;
    public ArrayList<TestQuestion> questionList=new ArrayList<>();


    /**
     * Ignores an id that is already present, found by a linear scan with equals, so questions keep
     * their first-added order. A new question starts as not answered, not current.
     */
    public void addQuestion(String idQuestion){
        boolean idNotContains=true;
        for(int ind=0;ind<questionList.size();ind++){
            if(questionList.get(ind).questionId.equals(idQuestion)){
                idNotContains=false;
                break;
            }
        }
        if(idNotContains){
            questionList.add(new TestQuestion(idQuestion));
        }
    }

    public TestQuestion getLastQuestion(){
        // On an empty list the index is -1, and ArrayList.get throws IndexOutOfBoundsException.
        return getQuestion(questionList.size()-1);
    }

    public TestQuestion getQuestion(int index){
        return questionList.get(index);
    }

    /**
     * answerId is a position within the current question's answersList, not a TestAnswer id. The
     * call does nothing when no question is current.
     */
    public void setQuestionAnswer(int answerId){
        int questId=getCurrentQuestionPostion();
        if(questId!=-1){
            questionList.get(questId).selectAnswer(answerId);
        }

    }

    //выбрать следующий вопрос, вернуть, надо ли прокрутить тест
    public boolean answerQuestion(){
        // Advances only if a question is current, it is not the last one and some question still
        // lacks an answer. Example with three questions and question 1 current while question 2 is
        // unanswered: question 1 becomes answered or not answered depending on its selection,
        // question 2 becomes current, and the method returns true. With question 2 current, it
        // returns false and nothing changes.
        int questpos=getCurrentQuestionPostion();
        boolean mustSroll=false;
        if(questpos!=-1&&questpos<questionList.size()-1&&!isAllAnswered()){
            // The old question is demoted before the next is promoted, so a single scan still
            // finds only one current question.
            questionList.get(questpos).deselectQuestion();
            questionList.get(questpos+1).selectQuestion();
            mustSroll=true;
        }
        return mustSroll;
    }
    public int getCurrentQuestionPostion(){
        int currentQuestion=-1;
        for(int selectPosition=0;selectPosition<questionList.size();selectPosition++){
            if(questionList.get(selectPosition).isCurrent()){
                currentQuestion=selectPosition;
                break;
            }
        }
        return currentQuestion;
    }

    /**
     * An empty list counts as all answered.
     */
    public boolean isAllAnswered(){
        boolean allAnswered=true;
        for(int positionAnswer=0;positionAnswer<questionList.size();positionAnswer++){
            if(!getQuestion(positionAnswer).hasAnswer()){
                allAnswered=false;break;
            }
        }
        return allAnswered;
    }
    public TestQuestion getCurrentQuestion(){
        int positionCurrent=getCurrentQuestionPostion();
        // Returns null when no question is current.
        return positionCurrent!=-1?questionList.get(positionCurrent):null;
    }
}
