/*
 * Holds one tap's position as two Points, one relative to the view and one to the screen.
 */
package com.zalrinex.android.core.view;

import android.graphics.Point;

public class TapData {
  public final Point tapPointView;
  public final Point tapPointScreen;

  public TapData(Point tapPointView, Point tapPointScreen) {
    this.tapPointView = tapPointView;
    this.tapPointScreen = tapPointScreen;
  }
}
