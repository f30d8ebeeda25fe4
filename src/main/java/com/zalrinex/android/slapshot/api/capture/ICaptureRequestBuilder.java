/*
 * Chained builder for one ICaptureRequest; the explicit single-finger type has its own setter,
 * apart from the request type, and build yields the request.
 */
package com.zalrinex.android.slapshot.api.capture;

public interface ICaptureRequestBuilder {
  ICaptureRequestBuilder setCaptureRequestType(CaptureRequestType captureRequestType);
  ICaptureRequestBuilder setSingleFingerCaptureExplicitType(FingerType singleFingerCaptureExplicitType);
  ICaptureRequestBuilder setReviewCapture(boolean doReviewCapture);
  ICaptureRequestBuilder setShowCaptureImageInReview(boolean doShowCaptureImageInReview);

  ICaptureRequest build();
}
