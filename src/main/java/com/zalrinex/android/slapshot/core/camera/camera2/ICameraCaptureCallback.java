/*
 * Receives outcomes of capture requests sent to a session: per request a total result, a failure
 * or a lost buffer on one target surface, and per sequence id a completion or an abort.
 */
package com.zalrinex.android.slapshot.core.camera.camera2;

import android.view.Surface;

public interface ICameraCaptureCallback {

  void onCaptureBufferLost(ICameraCaptureSession session, ICaptureRequest request, long frameNumber, Surface target);

  void onCaptureCompleted(ICameraCaptureSession session, ICaptureRequest request, ITotalCaptureResult result);

  void onCaptureFailed(ICameraCaptureSession session, ICaptureRequest request, ICaptureFailure failure);

  void onCaptureSequenceAborted(ICameraCaptureSession session, int sequenceId);

  void onCaptureSequenceCompleted(ICameraCaptureSession session, int sequenceId, long frameNumber);

}
