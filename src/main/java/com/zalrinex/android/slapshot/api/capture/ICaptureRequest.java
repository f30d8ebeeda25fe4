/*
 * One capture step: its type, an explicit single-finger type and review display options.
 */
package com.zalrinex.android.slapshot.api.capture;

public interface ICaptureRequest {
  CaptureRequestType getCaptureRequestType();
  FingerType getSingleFingerCaptureExplicitType();
  boolean getReviewCapture();
  boolean getShowCaptureImageInReview();
}
