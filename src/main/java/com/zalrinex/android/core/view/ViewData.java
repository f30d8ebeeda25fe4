/*
 * Holds a view's width and height as two final ints.
 */
package com.zalrinex.android.core.view;

public class ViewData {
  public final int width;
  public final int height;

  public ViewData(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
