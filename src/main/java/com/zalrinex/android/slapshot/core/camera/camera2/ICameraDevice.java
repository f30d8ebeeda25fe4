/*
 * An opened camera that makes request builders from a template type and sets up capture sessions
 * over output surfaces.
 */
package com.zalrinex.android.slapshot.core.camera.camera2;

import android.hardware.camera2.CameraAccessException;
import android.os.Handler;
import android.view.Surface;

import java.util.List;

public interface ICameraDevice {

  void close();

  ICaptureRequestBuilder createCaptureRequest(int templateType) throws  CameraAccessException;
  /**
   * Nothing is returned; the session arrives later through the callback's onConfigured or
   * onConfigureFailed.
   */
  void createCaptureSession(List<Surface> outputs, ICaptureSessionStateCallback callback, Handler handler) throws CameraAccessException;

}
