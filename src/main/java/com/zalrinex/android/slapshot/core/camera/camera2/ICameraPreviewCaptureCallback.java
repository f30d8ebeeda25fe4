/*
 * Callbacks for repeating requests set on a session: partial results can arrive in
 * onCaptureProgressed ahead of the full result in onCaptureCompleted.
 */
package com.zalrinex.android.slapshot.core.camera.camera2;

public interface ICameraPreviewCaptureCallback {

  void onCaptureProgressed(ICameraCaptureSession session, ICaptureRequest request, ICaptureResult result);

  void onCaptureCompleted(ICameraCaptureSession session, ICaptureRequest request, ITotalCaptureResult result);

}
