/*
 * Adapts a camera2 CameraManager to ICameraManager. openCamera wraps the core callback in a
 * CameraDeviceStateCallbackWrapper, so device events arrive as ICameraDevice.
 * getCameraCharacteristics wraps its result in a CameraCharacteristicsWrapper.
 */
package app.camera.capture;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

import com.zalrinex.android.slapshot.core.camera.camera2.ICameraCharacteristics;
import com.zalrinex.android.slapshot.core.camera.camera2.ICameraDeviceStateCallback;
import com.zalrinex.android.slapshot.core.camera.camera2.ICameraManager;

public final class CameraManagerWrapper implements ICameraManager
{
  public CameraManager cameraManager;

  @Override
  public final String[] getCameraIdList() throws  CameraAccessException
  {
    // Returns the platform's id array directly. Those ids are the values that openCamera and
    // getCameraCharacteristics accept.
    return this.cameraManager.getCameraIdList();
  }

  @Override
  public final void openCamera(String cameraId, ICameraDeviceStateCallback callback, Handler handler)
    throws CameraAccessException
  {
    // A fresh wrapper is made for each open. The handler picks the thread the state callbacks run
    // on, and the platform uses the calling thread's looper when it is null.
    CameraDeviceStateCallbackWrapper stateCallback = new CameraDeviceStateCallbackWrapper(callback);
    this.cameraManager.openCamera(cameraId, stateCallback, handler);
  }

  @Override
  public final ICameraCharacteristics getCameraCharacteristics(String cameraId)
    throws CameraAccessException
  {
    android.hardware.camera2.CameraCharacteristics characteristics = this.cameraManager.getCameraCharacteristics(cameraId);
    return new CameraCharacteristicsWrapper(characteristics);
  }

  public CameraManagerWrapper(CameraManager cameraManager)
  {
    super();
    this.cameraManager = cameraManager;
  }
}
