/*
 * Passes each touch on the view to a GestureDetector and turns its horizontal flings into swipe
 * callbacks: a fling that travels more than 100 pixels sideways, farther than it travels up or
 * down, at more than 100 pixels per second calls onSwipeRight or onSwipeLeft, both empty until a
 * subclass overrides them.
 */
package com.zalrinex.android.core.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns horizontal flings on a view into swipe callbacks; override the directions of interest.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector mGestureDetector;

    public OnSwipeTouchListener(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return mGestureDetector.onTouchEvent(motionEvent);
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            // Claims the down event; if this returned false the detector would drop the rest of
            // the gesture and onFling would never run.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // Only a mostly horizontal fling counts; a tie counts as vertical and is ignored.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    // Both limits are strict: a fling from x 200 to x 50 at -800 px/s gives diffX
                    // -150, so onSwipeLeft runs and true is returned, while a travel of exactly
                    // 100 is ignored.
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        result = true;
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }
    }
}
