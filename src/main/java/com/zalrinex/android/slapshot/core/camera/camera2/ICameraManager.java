/*
 * Lists camera ids and, for a chosen id, reads its characteristics or opens it; opening returns
 * nothing, so the device is delivered to the callback on the given handler.
 */
package com.zalrinex.android.slapshot.core.camera.camera2;

import android.hardware.camera2.CameraAccessException;
import android.os.Handler;

public interface ICameraManager {

  String[] getCameraIdList() throws CameraAccessException;
  ICameraCharacteristics getCameraCharacteristics(String cameraId) throws CameraAccessException;

  void openCamera(String cameraId, final ICameraDeviceStateCallback callback, Handler handler) throws CameraAccessException;

}
