/*
 * Camera backend entry point: it is set up with a Context and supplies the ICameraManager.
 */
package com.zalrinex.android.slapshot.core.camera.camera2;

import android.content.Context;

public interface ICameraEngine {

  void initialize(Context context) throws Exception;

  ICameraManager getCameraManager(Context context) throws Exception;

}
