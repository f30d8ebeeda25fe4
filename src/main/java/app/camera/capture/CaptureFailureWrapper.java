/*
 * Exposes the frame number and reason of a camera2 CaptureFailure through ICaptureFailure. Each
 * getter reads from the wrapped object on every call.
 */
package app.camera.capture;

import android.hardware.camera2.CaptureFailure;

import com.zalrinex.android.slapshot.core.camera.camera2.ICaptureFailure;

public final
class CaptureFailureWrapper
  implements ICaptureFailure
{
  public CaptureFailure captureFailure;

  @Override
  public final long getFrameNumber()
  {
    return this.captureFailure.getFrameNumber();
  }

  @Override
  public final int getReason()
  {
    // Returns the platform reason code as is, without mapping it.
    return this.captureFailure.getReason();
  }

  public CaptureFailureWrapper(CaptureFailure captureFailure)
  {
    super();
    this.captureFailure = captureFailure;
  }
}
