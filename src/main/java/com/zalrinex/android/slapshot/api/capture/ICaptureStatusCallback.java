/*
 * Receives the outcome of a UI run: success or error with an identity, or calibration success.
 */
package com.zalrinex.android.slapshot.api.capture;

public interface ICaptureStatusCallback {
  void onSuccess(ICaptureIdentity captureIdentity);
  void onError(ICaptureIdentity captureIdentity, CaptureError error, String msg);
  void onCalibrationSuccess();
}
