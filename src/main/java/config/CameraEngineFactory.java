package config;

import com.zalrinex.android.slapshot.core.camera.camera2.ICameraEngine;

import app.camera.capture.CameraEngineImpl;

import java.util.function.Supplier;

/**
 * Hands out the camera engine the sessions talk to: the device camera (CameraEngineImpl) unless a
 * test or a try has put a camera stand-in in engineSupplier.
 */
public final class CameraEngineFactory {
    public static Supplier<ICameraEngine> engineSupplier = CameraEngineImpl::new;

    public static ICameraEngine create() {
        return engineSupplier.get();
    }
}
