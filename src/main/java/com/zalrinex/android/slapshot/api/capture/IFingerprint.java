/*
 * One captured fingerprint image, as a Bitmap or raw bytes, with its finger type, condition,
 * quality, dpi and contained finger locations.
 */
package com.zalrinex.android.slapshot.api.capture;

import android.graphics.Bitmap;

import java.util.List;

public interface IFingerprint {
  Bitmap createBitmap();
  IRawImage createRawImage();
  FingerType getFingerType();
  FpCondition getCondition();
  List<IFingerprintLocation> getContainedFingerLocations();
  IFPQualityScore getQualityScore();
  int getDpi();
}
