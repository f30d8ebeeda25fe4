/*
 * Receives the outcome of ICameraDevice.createCaptureSession: a ready session, or failure to
 * configure it.
 */
package com.zalrinex.android.slapshot.core.camera.camera2;

public interface ICaptureSessionStateCallback {

  void onConfigureFailed(ICameraCaptureSession session);

  void onConfigured(ICameraCaptureSession session);

}
