/*
 * Callbacks that a listener implements to receive a selected position and two events that carry no
 * arguments.
 */
package quiz.mu.interfaces;

public interface AnswersListCallback {

    void onSelectedItem(int position);

    void onShowImage();

    void onNextQuestion();
}
