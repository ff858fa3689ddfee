/*
 * A single callback that receives the entered login and password, plus the boolean fromAuth flag.
 */
package quiz.mu.interfaces;

public interface OnLoginRegisterData {
    void onDataInputed(String login, String password, boolean fromAuth);
}
