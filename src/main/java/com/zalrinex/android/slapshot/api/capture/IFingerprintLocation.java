/*
 * A finger region in an image, given by L, T, R, B, W, H and a quality score.
 */
package com.zalrinex.android.slapshot.api.capture;

public interface IFingerprintLocation {
  FingerType getFingerType();
  int getL();
  int getT();
  int getR();
  int getB();
  int getW();
  int getH();
  IFPQualityScore getQualityScore();
}
