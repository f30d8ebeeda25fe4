/*
 * Turns a touch sequence into either a tap or a long press, reported only when the finger lifts,
 * and optionally into horizontal swipes. A touch-down records the position and schedules a
 * runnable for the system long-press timeout; if it runs before the lift, the lift reports a long
 * press instead of a tap. When a swipe consumer is given, every event is also fed to a
 * GestureDetector whose fling handling marks the gesture as swiped, which suppresses the tap or
 * long press at the lift.
 */
package com.zalrinex.android.core.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zalrinex.android.core.view.TapData;

import java.util.function.Consumer;

/**
 * Handles touch events and turns them into tap or long press events
 */
public class LongPressHandler implements View.OnTouchListener {

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs
     * this handler.
     */
    private final Handler mLongTouchHandler = new Handler();

    /**
     * Screen coordinates of the touch-down; the lift reports these rather than where the finger
     * left.
     */
    private int mLastTouchXRaw;
    private int mLastTouchYRaw;

    private int mLastTouchXView;
    private int mLastTouchYView;

    private boolean mLongPressStart;
    private boolean mLongPressed;

    private Consumer<TapData> mOnTap;
    private Consumer<TapData> mOnLongPress;
    private Consumer<Boolean> mOnSwipe;
    private final GestureDetector mSwipeDetector;
    private boolean mSwiped =false;


    public LongPressHandler(Consumer<TapData> onTap, Consumer<TapData> onLongPress) {
        this(onTap, onLongPress, null, null);
    }

    /**
     * The context is used only to build the swipe detector, so it may be null when onSwipe is
     * null, as the two-argument constructor passes.
     */
    public LongPressHandler(Consumer<TapData> onTap, Consumer<TapData> onLongPress, Consumer<Boolean> onSwipe, Context context) {
        this.mOnTap = onTap;
        this.mOnLongPress = onLongPress;
        this.mOnSwipe = onSwipe;
        if (mOnSwipe!=null) mSwipeDetector = new GestureDetector(context, new GestureListener());
        else mSwipeDetector = null;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // see if long press or tap
        int action = motionEvent.getAction();
        // Fed before the switch so that a fling recognised on the lift sets mSwiped before the
        // ACTION_UP branch checks it.
        if (mSwipeDetector != null) mSwipeDetector.onTouchEvent(motionEvent);

        switch (action) {
            case MotionEvent.ACTION_DOWN:

                mSwiped = false;
                mLongPressed = false;

                // touch started
                mLastTouchXRaw = (int) motionEvent.getRawX();
                mLastTouchYRaw = (int) motionEvent.getRawY();
                mLastTouchXView = (int) motionEvent.getX();
                mLastTouchYView = (int) motionEvent.getY();
                mLongPressStart = true;

                // Drops any runnable left from an earlier touch so only the timeout for this touch
                // can flag a long press.
                mLongTouchHandler.removeCallbacksAndMessages(null);
                mLongTouchHandler.postDelayed(mOnLongPressRunnable, ViewConfiguration.getLongPressTimeout());

                break;
            case MotionEvent.ACTION_UP:
                Point ptScreen = new Point(mLastTouchXRaw, mLastTouchYRaw);
                Point ptView = new Point(mLastTouchXView, mLastTouchYView);
                mLongPressStart = false;

                TapData tapData = new TapData(ptView, ptScreen);

                // A vertical swipe also suppresses both callbacks here, though it calls no
                // consumer.
                if (!mSwiped) {
                    if (mLongPressed) {
                        mOnLongPress.accept(tapData);
                        mLongPressed = false;
                    } else mOnTap.accept(tapData);
                }
                break;
        }

        return true;

    }

    /**
     * call when the handler is released
     */
    public void release() {
        mLongTouchHandler.removeCallbacksAndMessages(null);
    }


    // Long press action
    private Runnable mOnLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            // If the finger has already lifted, mLongPressStart is false and the runnable does
            // nothing.
            if (mLongPressStart) {
                mLongPressStart = false;
                mLongPressed = true;
            }

        }
    };


    /**
     * Right swipes pass false and left swipes pass true to the swipe consumer.
     */
    public void onSwipeRight(){
        Consumer<Boolean> onSwipe = mOnSwipe;
        if (onSwipe!=null) onSwipe.accept(false);
    }
    public void onSwipeLeft(){
        Consumer<Boolean> onSwipe = mOnSwipe;
        if (onSwipe!=null) onSwipe.accept(true);
    }

    public void onSwipeTop(){
    }
    public void onSwipeBottom(){
    }
    private void onSwipe(){
        mSwiped = true;

    }


  private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

      private static final int SWIPE_THRESHOLD = 100;
      private static final int SWIPE_VELOCITY_THRESHOLD = 100;

      @Override
      public boolean onDown(MotionEvent e) {
          // Returning true from onDown makes the detector keep tracking the gesture so it can
          // report a fling.
          return true;
      }

      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
          boolean result = false;
          try {
              float diffY = e2.getY() - e1.getY();
              float diffX = e2.getX() - e1.getX();
              // The dominant axis picks the direction, and both the distance and the velocity
              // along it must exceed 100; a fling of 150 px right at 300 px/s calls onSwipeRight,
              // while one of 80 px is ignored and the tap still fires.
              if (Math.abs(diffX) > Math.abs(diffY)) {
                  if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                      onSwipe();
                      if (diffX > 0) {
                          onSwipeRight();
                      } else {
                          onSwipeLeft();
                      }
                      result = true;
                  }
              }
              else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                  onSwipe();
                  if (diffY > 0) {
                      onSwipeBottom();
                  } else {
                      onSwipeTop();
                  }
                  result = true;
              }
          } catch (Exception exception) {
              exception.printStackTrace();
          }
          return result;
      }
  }


}
