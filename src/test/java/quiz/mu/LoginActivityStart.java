/*
 * Runs the login screen once under native graphics and dumps what it shows, for looking at the
 * screen rather than checking it. No assertion is made; the output is a text listing on standard
 * out and a PNG file.
 */
package quiz.mu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubs.QuizApiStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the app, its host's part: LoginActivity under Robolectric, against the quiz API stand-in
 * (or the server that -Dquiz.api.url names). Prints the texts the screen shows and draws it to target/start.png.
 * Run by: mvn -B test -Dtest=LoginActivityStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginActivityStart {

    @Test
    public void start() throws Exception {
        // A server named with -Dquiz.api.url is kept; otherwise a QuizApiStub is started on a free
        // port (0) and is not stopped within the test.
        if (System.getProperty("quiz.api.url") == null) {
            System.setProperty("quiz.api.url", new QuizApiStub(0, "stubs/questions.txt").url());
        }
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Idling the main looper lets the start's requests post their results before the screen is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        // The bitmap takes the decor view's laid-out size; under NATIVE graphics, draw() renders
        // real pixels into it.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The target directory must already exist, or FileOutputStream throws; PNG is lossless, so
        // the quality value of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen drawn to target/start.png");
    }

    /**
     * Walks the view tree depth first and skips any view that is not shown, together with its
     * subtree; each TextView, buttons and edit fields included, prints its text, or its hint in
     * brackets when the text is empty.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
