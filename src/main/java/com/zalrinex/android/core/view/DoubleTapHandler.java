/*
 * Detects a double tap from two finger lifts that land close together within the system double-tap
 * timeout, and passes the second lift's position to the consumer. The first lift records its
 * position and posts a runnable that clears the pending state when the timeout expires; the touch
 * path and the runnable both work on that state under the mSync lock.
 */
package com.zalrinex.android.core.view;

import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.function.Consumer;

public class DoubleTapHandler implements View.OnTouchListener {


    private final String TAG = "Scio";

    private final Handler mDoubleTapHandler = new Handler();
    private final Object mSync = new Object();

    /**
     * Two lifts count as one double tap when they are no more than 75 px apart.
     */
    private final float DOUBLE_TAP_DIST_SQUARED = 75 * 75;
    private float mDoubleTapStartX;
    private float mDoubleTapStartY;
    private boolean mDoubleTapStart;

    private Consumer<Point> mOnDoubleTap;


    /**
     * construct with listener for double taps
     *
     * @param onDoubleTap
     */
    public DoubleTapHandler(Consumer<Point> onDoubleTap) {
        mOnDoubleTap = onDoubleTap;
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // only lift events count towards a double tap
        int action = motionEvent.getAction();

        switch (action) {
            case MotionEvent.ACTION_UP:
                synchronized (mSync) {

                    float x = motionEvent.getX();
                    float y = motionEvent.getY();

                    boolean doubleTapped = false;
                    if (mDoubleTapStart) {

                        // see if within limit
                        float distSquared = (x - mDoubleTapStartX) * (x - mDoubleTapStartX) + (y - mDoubleTapStartY) * (y - mDoubleTapStartY);
                        // Lifts at (100,100) then (150,140) give 2500 + 1600 = 4100, within 5625,
                        // so the callback fires; a second lift at (170,150) gives 7400 and is
                        // rejected.
                        if (distSquared <= DOUBLE_TAP_DIST_SQUARED) {
                            doubleTapped = true;
                            mOnDoubleTap.accept(new Point(Math.round(x), Math.round(y)));

                        } else {
                            Log.d(TAG, "DoubleTap reject " + distSquared + " " + x + " " + y);
                        }
                    }
                    // A rejected second lift becomes the first tap of a new pair and restarts the
                    // timeout.
                    if (!doubleTapped) {
                        mDoubleTapStartX = x;
                        mDoubleTapStartY = y;
                        mDoubleTapStart = true;
                        mDoubleTapHandler.removeCallbacksAndMessages(null);
                        mDoubleTapHandler.postDelayed(mOnDoubleTapRunnable, ViewConfiguration.getDoubleTapTimeout());
                    } else {
                        mDoubleTapStart = false;
                        mDoubleTapHandler.removeCallbacksAndMessages( null );
                    }

                }
                break;

        }

        // Returning true for every event keeps this listener receiving the rest of each touch
        // sequence, including the lift.
        return true;

    }

    private Runnable mOnDoubleTapRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (mSync) {
                if (mDoubleTapStart) {
                    mDoubleTapStart = false;
                }
            }
        }
    };


}
