/*
 * Models one test question: its text, optional image reference and answer options, plus a
 * navigation state driven by TestEntity. At most one answer is marked selected, because
 * selectAnswer clears the others first. The hasAnswer check decides whether the question falls
 * back to answered or not answered when it stops being current.
 */
package quiz.mu.entities;

import java.util.ArrayList;

public class TestQuestion {
    public String questionText;
    public String questionId;
    public String imageReference;
    public ArrayList<TestAnswer> answersList;

    /**
     * State codes held in typeCurrent; a question starts as TYPE_NOT_ANSWERED.
     */
    public static int TYPE_CURRENT=0;
    public static int TYPE_ANSWERED=1;
    public static int TYPE_NOT_ANSWERED=2;

    public String qType;
    public int typeCurrent=TYPE_NOT_ANSWERED;
    public String questionIdinSession;
    
    public TestQuestion(String id) {
        questionId=id;
        answersList=new ArrayList<>();
    }

    public boolean hasImageSrc(){
        // Tests only for null, so an empty reference still counts as having an image.
        return imageReference!=null;
    }

    public void addAnswer(String answerId,String answerText){
        answersList.add(new TestAnswer(answerId,answerText));
    }
    /**
     * Clears every selection before marking one. A position outside the list throws after the
     * clearing, so the earlier selection is already lost.
     */
    public void selectAnswer(int answdPos){
        for(int ansPos=0;ansPos<answersList.size();ansPos++){
            answersList.get(ansPos).selected=false;
        }
        answersList.get(answdPos).selected=true;
    }
    public void selectQuestion(){
        typeCurrent=TYPE_CURRENT;
    }
    public void deselectQuestion(){
        // The state a question falls back to depends on whether any answer is selected at the
        // moment it stops being current.
        if(hasAnswer()){
            typeCurrent=TYPE_ANSWERED;
        }else{
            typeCurrent=TYPE_NOT_ANSWERED;
        }
    }
    public boolean hasAnswer(){
        boolean has=false;
        for (TestAnswer ans:answersList){
            if(ans.selected){
                has=true;break;
            }
        }

        return has;
    }

    public boolean isCurrent(){
        return typeCurrent==TYPE_CURRENT;
    }
    /**
     * Returns null when nothing is selected.
     */
    public TestAnswer getSelectedAnswer(){
        TestAnswer testAnswer=null;
        for(TestAnswer ansc:answersList){
            if(ansc.selected){
                testAnswer=ansc;break;
            }
        }
        return testAnswer;
    }
    /**
     * Returns -1 when nothing is selected, otherwise the index used by selectAnswer.
     */
    public int getSelectedAnswerPosition(){
        int positionAnswer=-1;
        for(int ansPos=0;ansPos<answersList.size();ansPos++){
            if(answersList.get(ansPos).selected){
                positionAnswer=ansPos;break;
            }
        }
        return positionAnswer;
    }


}
