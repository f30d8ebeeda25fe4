/*
 * Renders a captured face to a Bitmap, optionally at a given eye separation in pixels.
 */
package com.zalrinex.android.slapshot.api.capture;

import android.graphics.Bitmap;

public interface IFace {
  Bitmap createBitmap();
  Bitmap createBitmap(int desiredEyeSeparationPixels);
}
