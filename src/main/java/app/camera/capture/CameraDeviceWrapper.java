/*
 * Adapts a camera2 CameraDevice to ICameraDevice. createCaptureRequest returns the platform
 * builder wrapped in CaptureRequestWrapper.CaptureRequestBuilderWrapper. createCaptureSession
 * wraps the core callback in a CaptureSessionStateCallbackWrapper, so session events reach it in
 * core types.
 */
package app.camera.capture;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.os.Handler;
import android.view.Surface;

import com.zalrinex.android.slapshot.core.camera.camera2.ICameraDevice;
import com.zalrinex.android.slapshot.core.camera.camera2.ICaptureRequestBuilder;
import com.zalrinex.android.slapshot.core.camera.camera2.ICaptureSessionStateCallback;

import java.util.List;

public final class CameraDeviceWrapper
  implements ICameraDevice
{
  public CameraDevice cameraDevice;

  @Override
  public final void close()
  {
    this.cameraDevice.close();
  }

  @Override
  public final ICaptureRequestBuilder createCaptureRequest(int templateType)
    throws CameraAccessException
  {
    android.hardware.camera2.CaptureRequest.Builder builder = this.cameraDevice.createCaptureRequest(templateType);
    return new CaptureRequestWrapper.CaptureRequestBuilderWrapper(builder);
  }

  @Override
  public void createCaptureSession(List<Surface> outputs, ICaptureSessionStateCallback callback, Handler handler)
    throws CameraAccessException
  {
    // The output surfaces and the handler go to the platform unchanged. A CameraAccessException
    // from the platform propagates to the caller.
    this.cameraDevice.createCaptureSession(outputs, new CaptureSessionStateCallbackWrapper(callback), handler);
  }

  public CameraDeviceWrapper(CameraDevice cameraDevice)
  {
    super();
    this.cameraDevice = cameraDevice;
  }
}
