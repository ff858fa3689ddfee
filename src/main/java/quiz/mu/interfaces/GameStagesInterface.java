/*
 * Five hooks with no arguments, one for each game stage; the interface itself does not enforce any
 * order of calls.
 */
package quiz.mu.interfaces;

public interface GameStagesInterface {
    void startGame();

    void startCheckAnswer();

    void nextQuesion();

    void startJornalingEnd();

    void endGame();
}
