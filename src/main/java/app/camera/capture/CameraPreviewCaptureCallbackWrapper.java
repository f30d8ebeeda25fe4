/*
 * Forwards camera2 per-frame capture results to an ICameraPreviewCaptureCallback. The platform
 * overloads wrap the session, request and result in core wrapper types. The core-typed overloads
 * forward their arguments unchanged. Only completed and progressed events are forwarded; all other
 * CaptureCallback events keep the platform's empty default bodies.
 */
package app.camera.capture;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import com.zalrinex.android.slapshot.core.camera.camera2.ICameraCaptureSession;
import com.zalrinex.android.slapshot.core.camera.camera2.ICameraPreviewCaptureCallback;
import com.zalrinex.android.slapshot.core.camera.camera2.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.camera2.ICaptureResult;
import com.zalrinex.android.slapshot.core.camera.camera2.ITotalCaptureResult;

public final class CameraPreviewCaptureCallbackWrapper
  extends CameraCaptureSession.CaptureCallback
  implements ICameraPreviewCaptureCallback
{
  /**
   * Receives every forwarded event. It is set once by the constructor and is not checked for null.
   */
  public ICameraPreviewCaptureCallback callback;

  @Override
  public final void onCaptureCompleted(ICameraCaptureSession session, ICaptureRequest request, ITotalCaptureResult result)
  {
    this.callback.onCaptureCompleted(session, request, result);
  }

  @Override
  public final void onCaptureProgressed(ICameraCaptureSession session, ICaptureRequest request, ICaptureResult result)
  {
    this.callback.onCaptureProgressed(session, request, result);
  }

  @Override
  public final void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result)
  {
    // Three new wrapper objects are allocated for each completed frame. During a repeating preview
    // this runs once per frame.
    this.callback.onCaptureCompleted(new CaptureSessionWrapper(session), new
      CaptureRequestWrapper(
      request), new TotalCaptureResultWrapper(result));
  }

  @Override
  public final void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult result)
  {
    // A progressed event carries a partial CaptureResult. It is wrapped as a CaptureResultWrapper,
    // not a TotalCaptureResultWrapper.
    this.callback.onCaptureProgressed(new CaptureSessionWrapper(session), new
      CaptureRequestWrapper(
      request), new CaptureResultWrapper(result));
  }

  public CameraPreviewCaptureCallbackWrapper(ICameraPreviewCaptureCallback callback)
  {
    super();
    this.callback = callback;
  }
}
