/*
 * Reports a drag that begins only after the finger is held nearly still for the system long-press
 * timeout. Touch-down records the start point and posts a runnable; moving too far before it runs
 * cancels the drag, otherwise the runnable reports the drag start, later moves report drag
 * positions and the lift reports the end.
 */
package com.zalrinex.android.core.view;

import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.function.Consumer;

/**
 * Handles touch events and turns a long press followed by movement into drag start, drag and drag end events
 */
public class DragHandler implements View.OnTouchListener {

    private final String TAG = "DragHandler";

    private final Handler mLongTouchHandler = new Handler();

    private int mLastTouchX;
    private int mLastTouchY;
    private int mDragStartX;
    private int mDragStartY;

    private boolean mLongPressStart;
    private boolean mLongPressed;

    private Consumer<Point> mOnDragStart;
    private Consumer<Point> mOnDrag;
    private Consumer<Point> mOnDragEnd;




    public DragHandler(Consumer<Point> onDragStart, Consumer<Point> onDrag, Consumer<Point> onDragEnd) {

        mOnDragStart = onDragStart;
        mOnDrag = onDrag;
        mOnDragEnd = onDragEnd;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // see if long press or tap
        int action = motionEvent.getAction();

        // start or end
        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            mDragStartX = (int) motionEvent.getX();
            mDragStartY = (int) motionEvent.getY();
            mLastTouchX = mDragStartX;
            mLastTouchY = mDragStartY;
            mLongPressStart = true;
            mLongPressed = false;
            Log.d(TAG, "DragHandler.start " + mDragStartX + " " + mDragStartY);

            // Cancels a runnable left from an earlier touch so only this touch's timeout can start
            // a drag.
            mLongTouchHandler.removeCallbacksAndMessages(null);
            mLongTouchHandler.postDelayed(mOnLongPressRunnable, ViewConfiguration.getLongPressTimeout());

        } else if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
            Log.d(TAG, "DragHandler.move ");

            // moved
            mLastTouchX = (int) motionEvent.getX();
            mLastTouchY = (int) motionEvent.getY();
            if (mLongPressed) {
                if (mOnDrag != null) {
                    Log.d(TAG, "DragHandler.accept " + mLastTouchX + " " + mLastTouchY);
                    mOnDrag.accept(new Point(mLastTouchX, mLastTouchY));
                }
            } else if (mLongPressStart) {
                int dX = mLastTouchX - mDragStartX;
                int dY = mLastTouchY - mDragStartY;
                int dSquared = dX * dX + dY * dY;
                // Movement of more than 10 px cancels the pending press: from (0,0) to (6,8) gives
                // 100 and keeps it, while (7,8) gives 113 and cancels.
                if (dSquared > 100) {
                    // just move
                    mLongPressStart = false;
                    Log.d(TAG, "DragHandler.cancel ");
                }
            }

        } else if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            Point pt = new Point((int) motionEvent.getX(), (int) motionEvent.getY());
            mLongPressStart = false;
            Log.d(TAG, "DragHandler.up " + pt.x + " " + pt.y);
            if (mLongPressed) {
                // Called without a null check, so onDragEnd must be non-null whenever a drag has
                // started.
                mOnDragEnd.accept(pt);
                Log.d(TAG, "DragHandler.end ");
                mLongPressed = false;
            }
        }

        return true;
    }


    // Long press action
    private Runnable mOnLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            // After a lift or an early move this flag is already false, so a late run does
            // nothing.
            if (mLongPressStart) {
                mLongPressStart = false;
                mLongPressed = true;
                if (mOnDragStart != null) {
                    Log.d(TAG, "DragHandler.mOnDragStart.accept ");
                    // Reports the latest move position, which may differ from the touch-down point
                    // by up to 10 px.
                    mOnDragStart.accept(new Point(mLastTouchX, mLastTouchY));
                }
            }

        }
    };


}
