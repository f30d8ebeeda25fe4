/*
 * Adapts camera preview results into PreviewFrameData for one frame listener, pairing each
 * result's AE state, AF state and lens focus distance with the CaptureParams given at
 * construction. Both partial and total results are forwarded, so one preview frame can cause more
 * than one listener call.
 */
package com.zalrinex.android.slapshot.core.camera.capture.impl;

import com.zalrinex.android.slapshot.core.camera.camera2.ICameraCaptureSession;
import com.zalrinex.android.slapshot.core.camera.camera2.ICameraPreviewCaptureCallback;
import com.zalrinex.android.slapshot.core.camera.camera2.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.camera2.ICaptureResult;
import com.zalrinex.android.slapshot.core.camera.camera2.ITotalCaptureResult;
import com.zalrinex.android.slapshot.core.camera.capture.IOnPreviewFrameReadyListener;

import app.camera.CaptureParams;

public final class PreviewCaptureCallback implements ICameraPreviewCaptureCallback {
  public final IOnPreviewFrameReadyListener frameListener;
  /**
   * Fixed at construction, so every forwarded frame carries these same params whatever request
   * produced the result.
   */
  public final CaptureParams captureParams;

  public PreviewCaptureCallback(IOnPreviewFrameReadyListener frameListener, CaptureParams captureParams) {
    this.frameListener = frameListener;
    this.captureParams = captureParams;
  }

  @Override
  public final void onCaptureProgressed(ICameraCaptureSession session,
      ICaptureRequest request, ICaptureResult partialResult) {

    // And create a PreviewFrameData to handle the event.
    final PreviewFrameData previewFrameData = new PreviewFrameData(partialResult.get(partialResult.GET_CONTROL_AE_STATE()),
        partialResult.get(partialResult.GET_CONTROL_AF_STATE()),
        partialResult.get(partialResult.GET_LENS_FOCUS_DISTANCE()),
        captureParams);
    // Runs on the thread the session delivers callbacks on; if the listener is a
    // BaseCaptureRoutine, that thread then takes its lock.
    frameListener.onPreviewFrameReady(previewFrameData);
  }

  @Override
  public final void onCaptureCompleted(ICameraCaptureSession session,
      ICaptureRequest request, ITotalCaptureResult result) {

    final PreviewFrameData previewFrameData = new PreviewFrameData(result.get(result.GET_CONTROL_AE_STATE()),
        result.get(result.GET_CONTROL_AF_STATE()),
        result.get(result.GET_LENS_FOCUS_DISTANCE()),
        captureParams);
        // Same fields as the partial path, taken from the total result instead.
        frameListener.onPreviewFrameReady(previewFrameData);
      }
}
