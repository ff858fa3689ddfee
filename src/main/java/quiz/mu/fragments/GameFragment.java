/*
 * Runs the quiz screen on top of the shared GameProcess: it starts a test, shows its questions and
 * answers, sends each chosen answer to the server, and reacts to the replies. Replies arrive
 * through the RequestBuilder callbacks and branch on RequestTypes. A loaded test list builds the
 * adapters. An accepted answer either shows the next question or leads to a results request. The
 * results pick the win or game-over dialog before the test is ended. All test state lives in
 * gameManager.test, which the adapters, dialogs and handlers read through getCurrentQuestion().
 */
package quiz.mu.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import quiz.mu.GameProcess;
import quiz.mu.NavigationActivity;
import quiz.mu.R;
import quiz.mu.adapters.AdapterAnswerList;
import quiz.mu.adapters.AdapterQuestionNums;
import quiz.mu.apimodel.ParserMoyUniver;
import quiz.mu.apimodel.RequestBuilder;
import quiz.mu.apimodel.RequestTypes;
import quiz.mu.dialogs.DiaogEndGame;
import quiz.mu.dialogs.GameDialogsFactory;
import quiz.mu.entities.TestQuestion;
import quiz.mu.helpers.SimpleDividerItemDecoration;
import quiz.mu.interfaces.AnswersListCallback;

public class GameFragment extends Fragment implements RequestBuilder.RequestBuilderInterface,
        AnswersListCallback, GameProcess.GameStagesInterface, View.OnClickListener, DiaogEndGame.OnButtonEndGame {

    RecyclerView vRecyclerQuestionNum;
    RecyclerView vRecyclerAnswers;
    AdapterAnswerList adapterAnswers;
    AdapterQuestionNums adapterNums;
    TextView vTxtQuestionNumber;
    TextView vTextQuestion;
    Button vButtAnswer;
    Button vButtTextFullScreen;
    CircularProgressView vProgress;
    /**
     * Divider now attached to vRecyclerAnswers, kept so setItemDecotration can remove it before
     * adding its replacement and dividers never stack.
     */
    SimpleDividerItemDecoration answersDivider;

    /**
     * Shared instance from getInstance(); its test field is read by the answer, journaling,
     * results and end-game handlers.
     */
    GameProcess gameManager;

    /**
     * Binds every view field before startGame is called, because this fragment is passed in as the
     * listener and its request callbacks touch those views.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_game_screen, container, false);
        vTxtQuestionNumber = (TextView) fragmentView.findViewById(R.id.txtview_question_number);

        vTextQuestion = (TextView) fragmentView.findViewById(R.id.ans_question_text);

        vRecyclerQuestionNum = (RecyclerView) fragmentView.findViewById(R.id.recycler_question_numbers);
        vRecyclerAnswers = (RecyclerView) fragmentView.findViewById(R.id.question_recycler);

        vButtTextFullScreen = (Button) fragmentView.findViewById(R.id.butt_zoom_question_text);
        vButtTextFullScreen.setOnClickListener(this);
        vButtTextFullScreen.setText(R.string.butt_image_show);

        vProgress = (CircularProgressView) fragmentView.findViewById(R.id.progress_load_test);

        fragmentView.findViewById(R.id.butt_cancel_question).setOnClickListener(this);

        vRecyclerAnswers.setHasFixedSize(true);
        vRecyclerAnswers.setLayoutManager(new LinearLayoutManager(getActivity()));

        vButtAnswer = (Button) fragmentView.findViewById(R.id.butt_butt_answer_question);
        vButtAnswer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onNextQuestion();
            }
        });

        // getInstance() gives one shared GameProcess, so test state is held there rather than in
        // this fragment.
        gameManager = GameProcess.getInstance();
        gameManager.startGame(getActivity(), this);
        return fragmentView;
    }

    @Override public void onStart() {
        super.onStart();
        // Rebuilds the number strip and resets the counter label to question 1 each time the
        // fragment starts, using whatever questions the game process holds at that moment.
        setDefaultNumQuestion();
    }

    /**
     * Shows the loading state for the request that is starting; request types not listed here
     * change nothing.
     */
    @Override public void sendRequestStart(RequestTypes reqData) {
        switch (reqData){
            case GET_TEST_LIST:
                // The answer button stays disabled until the list has arrived, so onNextQuestion
                // cannot run against an empty test.
                vButtAnswer.setEnabled(false);
                vProgress.setVisibility(View.VISIBLE);
                vTextQuestion.setText(R.string.loading_label);
                setDefaultNumQuestion();
                break;
            case SEND_TEST_JOURNALING:
                GameDialogsFactory.showProgress(getActivity(), false);
                break;
        }
    }

    /**
     * Central dispatcher for server replies; each branch also clears the progress UI that
     * sendRequestStart or finishGame put up.
     */
    @Override public void sendRequestSuccess(String responseData, RequestTypes
            REQUEST_TYPE) {
        switch (REQUEST_TYPE){
            case GET_TEST_LIST:
                vProgress.setVisibility(View.GONE);
                vButtAnswer.setEnabled(true);
                handleGetListQuestions(responseData);
                GameDialogsFactory.hideProgress(getActivity());
                break;
            case SEND_TEST_JOURNALING:
                // Logs the reply without its first character, or "empty" when the reply is null,
                // empty or a single character.
                Log.v("JOURNALING", responseData != null&&!responseData.isEmpty()
                        &&responseData.length()>1 ? responseData.substring(1) : "empty");
                // A reply of exactly "1" counts as the answer being accepted; any other reply,
                // null included, goes straight to a results request.
                if (responseData != null && responseData.equals("1")) {
                    // When answerQuestion() returns true the screen is redrawn for the question
                    // getCurrentQuestion() now returns; when it returns false the final results
                    // are requested instead.
                    if (gameManager.test.answerQuestion()) {
                        GameDialogsFactory.hideProgress(getActivity());
                        GameDialogsFactory.showDialogCorrectAnswer(getActivity());
                        // The stored position is zero-based, so position 2 is shown as question 3.
                        vTxtQuestionNumber.setText(String.format(getString(R.string.toolbar_question_number), gameManager.test.getCurrentQuestionPostion() + 1));
                        adapterAnswers.setAnswersList(gameManager.test.getCurrentQuestion());
                        setItemDecotration(gameManager.test.getCurrentQuestion());
                        setQuestionText(gameManager.test.getCurrentQuestion().questionText);
                        adapterNums.notifyDataSetChanged();
                    } else {
                        RequestBuilder sendEndGame = new RequestBuilder(this,getActivity());
                        sendEndGame.buildRequestGetTestResults(gameManager.test);
                    }
                } else {
                    RequestBuilder sendEndGame = new RequestBuilder(this,getActivity());
                    sendEndGame.buildRequestGetTestResults(gameManager.test);
                }
                break;
            case GET_TEST_RESULTS:
                Log.v("RESULTANSW", responseData != null&&!responseData.isEmpty()
                        &&responseData.length()>1 ? responseData.substring(1) : "empty");
                GameDialogsFactory.hideProgress(getActivity());
                // The parsed count of correct answers decides the outcome: 10 correct out of 10
                // questions wins, while 9 out of 10 shows game over.
                int scoreaw = ParserMoyUniver.getCorrectAnswersValue(responseData);
                Log.v("RESULTANSW", scoreaw+" = "+gameManager.getTestQuestions().size());
                if(scoreaw == gameManager.getTestQuestions().size()){
                    GameDialogsFactory.showDialogWinGame(getActivity());
                } else {
                    // The game-over dialog receives the current question's id, its zero-based
                    // position and the total question count.
                    GameDialogsFactory.showDialogGameOver(getActivity(), getActivity(), gameManager.test.getCurrentQuestion().questionId,
                            gameManager.test.getCurrentQuestionPostion(), gameManager.test.questionList.size());
                }
                // Ends the test only after the matching dialog has been shown, since both branches
                // read the current test first.
                gameManager.endTest();
                break;
        }
    }

    @Override public void sendRequestFailed(RequestTypes reqData) {
        //todo handle error
    }

    /**
     * Skips the work once the fragment's view is gone, because the views it touches would then be
     * detached.
     */
    private void setDefaultNumQuestion(){
        if(getView() != null) {
            adapterNums = new AdapterQuestionNums(gameManager.getTestQuestions());
            vRecyclerQuestionNum.setAdapter(adapterNums  );
            vTxtQuestionNumber.setText(String.format(getString(R.string.toolbar_question_number), 1));
            vRecyclerQuestionNum.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        }
    }

    /**
     * Stores the parsed test in gameManager, then builds both adapters from it. The parsed list
     * must hold at least one question, because element 0 is read for the first question's text,
     * answers and divider.
     */
    private void handleGetListQuestions(String inputData){
        if(getView() != null) {
            gameManager.setTest(inputData);
            adapterNums = new AdapterQuestionNums(gameManager.getTestQuestions());
            vTextQuestion.setText(gameManager.getTestQuestions().get(0).questionText);
            vRecyclerQuestionNum.setAdapter(adapterNums);
            vTxtQuestionNumber.setText(String.format(getString(R.string.toolbar_question_number), 1));
            vRecyclerQuestionNum.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

            adapterAnswers = new AdapterAnswerList(gameManager.getTestQuestions().get(0), this);
            vRecyclerAnswers.setAdapter(adapterAnswers);
            adapterNums.notifyDataSetChanged();
            setItemDecotration(gameManager.getTestQuestions().get(0));
        }
    }

    /**
     * Swaps the divider to match the question type. A question with an image gets a vertical
     * divider across all its answers, so 4 answers give a count of 4. One without an image gets a
     * horizontal divider with a count of answers minus one, so 4 answers give 3.
     */
    public void setItemDecotration(TestQuestion myQuest){
        vRecyclerAnswers.removeItemDecoration(answersDivider);
        if (myQuest.hasImageSrc()) {
            answersDivider = new SimpleDividerItemDecoration(
                    getActivity(), LinearLayoutManager.VERTICAL, 50, 50,
                    myQuest.answersList.size(), R.drawable.line_divider);
        } else {
            answersDivider = new SimpleDividerItemDecoration(
                    getActivity(), LinearLayoutManager.HORIZONTAL, 50, 50,
                    myQuest.answersList.size() - 1, R.drawable.line_divider);
        }
        vRecyclerAnswers.addItemDecoration(answersDivider);
    }

    /**
     * Texts longer than 150 characters are clamped to four lines with an ellipsis and reveal the
     * full-screen button. A 150-character text shows whole and hides the button.
     */
    private void setQuestionText(String questionText){
        if(questionText.length() > 150){
            vTextQuestion.setMaxLines(4);
            vTextQuestion.setEllipsize(TextUtils.TruncateAt.END);
            vButtTextFullScreen.setVisibility(View.VISIBLE);
        } else {
            vButtTextFullScreen.setVisibility(View.GONE);
        }
        vTextQuestion.setText(questionText);
    }

    @Override public void onSelectedItem(int answerPosition) {
        // The previous selection is read before the new one is stored, so the adapter can redraw
        // the row being unselected.
        int positUnselected = gameManager.test.getCurrentQuestion().getSelectedAnswerPosition();
        gameManager.test.setQuestionAnswer(answerPosition);
        adapterAnswers.notifyAnswerSelected(positUnselected);
    }

    @Override public void onNextQuestion() {
        // Nothing is sent until the current question has an answer, so tapping the answer button
        // with no selection does nothing.
        if(gameManager.test.getCurrentQuestion().hasAnswer()){
            RequestBuilder sendJournaling = new RequestBuilder(this, getActivity());
            sendJournaling.buildRequestTestProtocol(gameManager.test);
        }
    }

    @Override public void onShowImage() {
        GameDialogsFactory.showDialogImageFullScreen(getActivity(),
                gameManager.test.getCurrentQuestion().imageReference);
    }

    /**
     * Redraws the answer list, question text, number strip and 1-based counter for the question
     * that is now current.
     */
    @Override public void answerAccepted() {
        adapterAnswers.setAnswersList(gameManager.test.getCurrentQuestion());
        setQuestionText(gameManager.test.getCurrentQuestion().questionText);
        adapterNums.notifyDataSetChanged();
        Log.v("QuestionNum", String.format(getString(R.string.toolbar_question_number), gameManager.test.getCurrentQuestionPostion() + 1));
        vTxtQuestionNumber.setText(String.format(getString(R.string.toolbar_question_number), gameManager.test.getCurrentQuestionPostion() + 1));
    }
    @Override public void answerDeclined() {

    }
    @Override public void gameOver() {

    }
    @Override public void playerWin() {

    }

    /**
     * The cancel button opens the end-game dialog with this fragment as its button listener, which
     * leads to continueGame or finishGame. The zoom-text button shows the current question's full
     * text.
     */
    @Override public void onClick(View v) {
        if(v.getId() == R.id.butt_cancel_question){
            GameDialogsFactory.showDialogEndGame(getActivity(), this);
        } else if(v.getId() == R.id.butt_zoom_image) {
        }else if(v.getId() == R.id.butt_zoom_question_text) {
            GameDialogsFactory.showDialogQuestionFullScreen(getActivity(), gameManager.test.getCurrentQuestion().questionText);
        }
    }

    @Override public void continueGame() {

    }

    /**
     * Called from the end-game dialog.
     */
    @Override public void finishGame() {
        // With a test in progress it shows a progress dialog and asks for the results, which
        // finish in the GET_TEST_RESULTS branch above. Otherwise it leaves through the host
        // activity, which must be a NavigationActivity for the cast to work.
        if(gameManager != null && gameManager.test != null) {
            GameDialogsFactory.showProgress(getActivity(), false);
            RequestBuilder sendEndGame = new RequestBuilder(this, getActivity());
            sendEndGame.buildRequestGetTestResults(gameManager.test);
        } else {
            ((NavigationActivity)getActivity()).onGameOverExit();
        }
    }
}
