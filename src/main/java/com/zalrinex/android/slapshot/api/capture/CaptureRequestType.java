/*
 * Kinds of capture one request can ask for, including face and calibration.
 */
package com.zalrinex.android.slapshot.api.capture;

public enum CaptureRequestType {
  LeftSlap,
  RightSlap,
  ThumbsSlap,
  SingleFingerCapture,
  Face,
  Calibration
}
