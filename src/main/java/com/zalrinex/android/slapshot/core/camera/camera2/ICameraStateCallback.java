/*
 * Carries the same device events as ICameraDeviceStateCallback, plus an onClosed notification for
 * the device.
 */
package com.zalrinex.android.slapshot.core.camera.camera2;

public interface ICameraStateCallback {

  void onClosed(ICameraDevice cameraDevice);

  void onDisconnected(ICameraDevice cameraDevice);

  void onError(ICameraDevice cameraDevice, int error);

  void onOpened(ICameraDevice cameraDevice);

}
