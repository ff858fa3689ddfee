/*
 * Base activity that keeps the window in sticky immersive fullscreen. After onPostCreate it
 * listens for system UI visibility changes and reapplies the fullscreen flags each time, and it
 * schedules a hide 100 ms later. hide() first hides the action bar, then applies the flags after
 * UI_ANIMATION_DELAY through mHidePart2Runnable. show() cancels that pending step. Subclasses must
 * set mContentView before onPostCreate runs, and may call setContentViewReaction to route taps and
 * gestures on it.
 */
package quiz.mu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class FullscreenActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Set by subclasses; makeFullScreen, show and setContentViewReaction all dereference it.
     */
    protected View mContentView;

    protected static final int UI_ANIMATION_DELAY = 50;
    /**
     * Created with the activity, so it posts to the thread that built it, normally the main
     * thread.
     */
    protected final Handler mHideHandler = new Handler();



    protected final Runnable mHidePart2Runnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            // Delayed removal of status and navigation bar
                        makeFullScreen();

        }
    };

    public void makeFullScreen() {
        // The layout flags keep the content under the system bars, and IMMERSIVE_STICKY lets a
        // swipe show the bars only briefly.
        mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    public void UiChangeListener() {
        // Whenever the system bars become visible again, this listener hides them right away,
        // keeping the screen fullscreen.
        final View decorView = getWindow().getDecorView();
        decorView
                .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        makeFullScreen();
                    }
                });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        UiChangeListener();
        // The first hide comes 100 ms after creation, after the view hierarchy has been built.
        delayedHide(100);
    }

    private GestureDetectorCompat gestureDetector;
    protected void setContentViewReaction() {

        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("fullscreen", "click view");
                // toggle only hides, and only when mVisible is true.
                toggle();
            }
        });
        gestureDetector = new GestureDetectorCompat(this, new GestureListener());

        // onDown returns false, so the down event is not consumed and the view's own click
        // handling still runs toggle. onFling returns true, so the up event of a fling is consumed
        // and no click fires.
        mContentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("fullscreen", "touch view");
                return gestureDetector.onTouchEvent(event);
            }
        });

    }

    protected boolean mVisible;

    protected final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    protected final Runnable mShowPart2Runnable = new Runnable() {
        @Override
        public void run() {
            getSupportActionBar();
        }
    };

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }


    protected void toggle() {
        Log.i("fullscreen", "toggle");
        // mVisible starts false and is set true only by show(), so taps do nothing until show()
        // has run.
        if (mVisible) {
            Log.i("fullscreen", "hide");
            hide();
        }
    }

    protected void hide() {
        // Hide UI first
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        mVisible = false;

        // Schedule a runnable to remove the status and navigation bar after a delay
        mHideHandler.removeCallbacks(mShowPart2Runnable);
        mHideHandler.postDelayed(mHidePart2Runnable, UI_ANIMATION_DELAY);
    }

    @SuppressLint("InlinedApi")
    protected void show() {
        Log.i("fullscreen", "show");
        // Show the system bar
        mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        mVisible = true;

        // Schedule a runnable to display UI elements after a delay
        mHideHandler.removeCallbacks(mHidePart2Runnable);
        mHideHandler.postDelayed(mShowPart2Runnable, UI_ANIMATION_DELAY);
    }

    protected void delayedHide(int delayMillis) {
        //Delay of hide runnable
        Log.i("fullscreen", "delay hide");
        // Cancelling first means repeated calls restart the delay rather than queuing several
        // hides.
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, delayMillis);
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;


        @Override
        public boolean onDown(MotionEvent e) {
            Log.i("fullscreen", "on down");
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            return true;
        }

    }


}
