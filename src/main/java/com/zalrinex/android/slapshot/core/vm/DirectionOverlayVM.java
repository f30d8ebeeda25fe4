/*
 * Base for chained direction overlays. Draw stamps the frame time, runs onStart once on the first
 * draw, then delegates to onDraw and returns its rectangle. OnTap asks exitOnTap; if it agrees,
 * the overlay cleans itself up and hands back the successor given to setNext, otherwise it returns
 * null.
 */
package com.zalrinex.android.slapshot.core.vm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

public abstract class DirectionOverlayVM {
  public DirectionOverlayVM mNext;

  public Context mContext;
  public boolean mStarted = false;
  public long mStartTimeMillis;
  public long mThisTimeMillis;
  public long mLastTimeMillis;

  public boolean mCanFinish = true;


  public DirectionOverlayVM(Context context) {
    mContext = context;
  }

  /**
   * Cleanup runs down the whole chain, clearing each overlay after this one.
   */
  public void CleanUp() {
    mContext = null;
    if (mNext != null) {
      mNext.CleanUp();
      mNext = null;
    }
  }

  public Rect Draw(Canvas canvas, Point location) {
    mThisTimeMillis = System.currentTimeMillis();

    if (!mStarted) {
      mStarted = true;
      mStartTimeMillis = mThisTimeMillis;
      onStart();
    }

    Rect rect = onDraw(canvas, location);

    // Kept after onDraw, so during onDraw it still holds the previous frame's time.
    mLastTimeMillis = mThisTimeMillis;
    return rect;
  }

  public abstract void onStart();

  public abstract Rect onDraw(Canvas canvas, Point location);

  public DirectionOverlayVM OnTap(int x, int y) {
    if (!exitOnTap(x,y))
      return null;

    // detach the next overlay so cleaning up this one leaves it intact
    DirectionOverlayVM next = mNext;
    mNext = null;
    CleanUp();

    return next;
  }

  public abstract boolean exitOnTap(int x, int y);

  public void setNext(DirectionOverlayVM next) {
    mNext = next;
  }
}
