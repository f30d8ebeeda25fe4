/*
 * Hands out a CameraManagerWrapper for the system camera service, but only after initialize has
 * been called. Before that, getCameraManager throws.
 */
package app.camera.capture;

import android.content.Context;
import android.hardware.camera2.CameraManager;

import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.camera.camera2.ICameraEngine;
import com.zalrinex.android.slapshot.core.camera.camera2.ICameraManager;

public final class CameraEngineImpl
  implements ICameraEngine
{
  /**
   * Set by initialize and never cleared in this class.
   */
  public boolean initialized;

  @Override
  public final ICameraManager getCameraManager(Context context)
    throws Exception
  {
    if (this.initialized)
    {
      // "camera" is the value of Context.CAMERA_SERVICE. A new wrapper is created on every call.
      CameraManager manager = (CameraManager)context.getSystemService("camera");
      return new CameraManagerWrapper(manager);
    }
    else
    {
      // The exception message is read from a string resource using the given context.
      throw new Exception(context.getString(R.string.zalrinex_slapshot_camera_error_not_initialized));
    }
  }


  @Override
  public final void initialize(Context context)
    throws Exception
  {
      this.initialized = true;
  }

}
