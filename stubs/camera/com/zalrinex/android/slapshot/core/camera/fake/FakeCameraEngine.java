/*
 * STAND-IN for app.camera.capture.CameraEngineImpl (the engine that reaches the phone's camera
 * service). Part of the camera stand-in (see FakeCamera): config.CameraEngineFactory hands one out
 * per call once FakeCamera.install has run, each reaching the same FakeCamera.
 */
package com.zalrinex.android.slapshot.core.camera.fake;

import android.content.Context;

import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.camera.camera2.ICameraEngine;
import com.zalrinex.android.slapshot.core.camera.camera2.ICameraManager;

public final class FakeCameraEngine implements ICameraEngine {
    public final FakeCamera camera;
    public boolean initialized;

    public FakeCameraEngine(FakeCamera camera) {
        this.camera = camera;
    }

    @Override
    public void initialize(Context context) {
        initialized = true;
    }

    /**
     * As CameraEngineImpl: initialize must run first; until then this throws.
     */
    @Override
    public ICameraManager getCameraManager(Context context) throws Exception {
        if (!initialized) {
            throw new Exception(context.getString(R.string.zalrinex_slapshot_camera_error_not_initialized));
        }
        return new FakeCameraManager(camera);
    }
}
