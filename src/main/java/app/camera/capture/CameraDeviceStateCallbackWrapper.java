/*
 * Bridges camera2 device state events to an ICameraDeviceStateCallback. The platform overloads
 * that take a CameraDevice wrap it in a new CameraDeviceWrapper and forward it. The overloads that
 * take an ICameraDevice forward the device unchanged, so this object can also act as an
 * ICameraDeviceStateCallback itself.
 */
package app.camera.capture;

import android.hardware.camera2.CameraDevice;

import com.zalrinex.android.slapshot.core.camera.camera2.ICameraDevice;
import com.zalrinex.android.slapshot.core.camera.camera2.ICameraDeviceStateCallback;

public final class CameraDeviceStateCallbackWrapper
  extends CameraDevice.StateCallback
  implements ICameraDeviceStateCallback
{
  public ICameraDeviceStateCallback callback;

  @Override
  public final void onOpened(ICameraDevice device)
  {
    this.callback.onOpened(device);
  }

  @Override
  public final void onError(ICameraDevice device, int error)
  {
    this.callback.onError(device, error);
  }

  @Override
  public final void onDisconnected(ICameraDevice device)
  {
    this.callback.onDisconnected(device);
  }

  /**
   * A new CameraDeviceWrapper is made for every event, so the wrappers given to onOpened, onError
   * and onDisconnected for one device are distinct objects.
   */
  @Override
  public final void onOpened(CameraDevice device)
  {
    this.callback.onOpened(new CameraDeviceWrapper(device));
  }

  @Override
  public final void onError(CameraDevice device, int error)
  {
    // The error is passed on as the unchanged platform error code.
    this.callback.onError(new CameraDeviceWrapper(device), error);
  }

  @Override
  public final void onDisconnected(CameraDevice device)
  {
    this.callback.onDisconnected(new CameraDeviceWrapper(device));
  }

  public CameraDeviceStateCallbackWrapper(ICameraDeviceStateCallback callback)
  {
    super();
    this.callback = callback;
  }
}
