/*
 * Receives the result of ICameraManager.openCamera: the opened device, or a disconnect or numeric
 * error for it.
 */
package com.zalrinex.android.slapshot.core.camera.camera2;

public interface ICameraDeviceStateCallback {

  void onDisconnected(ICameraDevice cameraDevice);

  void onError(ICameraDevice cameraDevice, int error);

  void onOpened(ICameraDevice cameraDevice);

}
