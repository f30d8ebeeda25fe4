/*
 * Sends built capture requests to the camera through a configured session, either once, as a burst
 * or repeatedly until stopRepeating, with each call taking the Handler used for its callbacks.
 */
package com.zalrinex.android.slapshot.core.camera.camera2;

import android.hardware.camera2.CameraAccessException;
import android.os.Handler;

import java.util.List;

public interface ICameraCaptureSession {

  void close();

  int capture(ICaptureRequest request, ICameraCaptureCallback callback, Handler handler) throws CameraAccessException;
  int captureBurst(List<ICaptureRequest> requests, ICameraCaptureCallback callback, Handler handler) throws CameraAccessException;

  /**
   * Repeating requests report through the preview callback instead of ICameraCaptureCallback, and
   * the overload without a callback sets a repeating request that reports no results.
   */
  int setRepeatingRequest(ICaptureRequest request, ICameraPreviewCaptureCallback callback, Handler handler) throws CameraAccessException;
  int setRepeatingRequest(ICaptureRequest request, Handler handler) throws CameraAccessException;
  void stopRepeating() throws CameraAccessException;

}
