/*
 * Holds the current test in a lazily created, process-wide singleton. startGame sends the test
 * request with the caller's listener as its callback. The caller hands the reply to setTest, which
 * parses it and logs each question and answer. onAnswerChecked lets the test record the current
 * answer and reports the outcome to the GameStagesInterface set through setlistner. endTest drops
 * the test.
 */
package quiz.mu;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;

import quiz.mu.apimodel.ParserMoyUniver;
import quiz.mu.apimodel.RequestBuilder;
import quiz.mu.entities.TestEntity;
import quiz.mu.entities.TestQuestion;

public class GameProcess {

    public TestEntity test;
    GameStagesInterface interfaceGame;
    private static GameProcess instance;

    public static GameProcess getInstance()
    {
        if (instance == null) {
            // Created on first use and shared by every caller from then on.
            instance = new GameProcess();
        }
        return instance;
    }

    public void setlistner(Object listner)
    {
        // The listener must implement GameStagesInterface, or this cast throws.
        interfaceGame = (GameStagesInterface) listner;
    }

    public void startGame(Activity context,Object listner)
    {
        RequestBuilder gamestarted = new RequestBuilder(listner, context);
        gamestarted.buildRequestGetTest();
    }

    public void setTest(String answerData)
    {
        Log.v("TEST", "answerGetted");
        test = ParserMoyUniver.getTestInformation(answerData);
        Log.v("TEST", "" + (test.idTest == null));
        Log.v("TEST", test.idTest.isEmpty()+"");
        Log.v("TEST", test.idTest.substring(1)+"");

        for (int i = 0; i < test.questionList.size(); i++) {
            Log.v("Question", test.questionList.get(i).questionId+" "+test.getQuestion(i).questionText);
            for (int j = 0; j < test.getQuestion(i).answersList.size(); j++)
            {
                Log.v("Answer", j+")"
                        +"-" + test.questionList.get(i).answersList.get(j).idAnswer
                        + " " + test.questionList.get(i).answersList.get(j).answerText
                        + " " );
            }
        }
    }

    public ArrayList<TestQuestion> getTestQuestions()
    {
        // Null before setTest has run and after endTest.
        return (test!=null)?test.questionList:null;
    }

    public void endTest()
    {
        test = null;
    }

    public void onAnswerChecked()
    {

        // Does nothing until the current question has an answer. If answerQuestion returns true
        // the listener gets answerAccepted; if it returns false it gets playerWin.
        if (test.getCurrentQuestion().hasAnswer())
            if(test.answerQuestion())
            {
                interfaceGame.answerAccepted();
            }else
            {
                interfaceGame.playerWin();
            }
    }


    public interface GameStagesInterface
    {
        void answerAccepted();
        void answerDeclined();
        void playerWin();
        void gameOver();
    }
}
