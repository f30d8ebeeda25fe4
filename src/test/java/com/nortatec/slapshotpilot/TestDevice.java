package com.nortatec.slapshotpilot;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.provider.Settings;
import android.util.Size;

import com.zalrinex.android.slapshot.api.capture.CaptureEngineMode;
import com.zalrinex.android.slapshot.api.capture.ISlapshotCaptureEngine;
import com.zalrinex.android.slapshot.api.capture.SlapshotCaptureSDK;
import com.zalrinex.android.slapshot.core.bootstrapping.Bootstrapper;
import com.zalrinex.android.slapshot.core.camera.calibration.Calibration;
import com.zalrinex.android.slapshot.core.camera.fake.FakeCamera;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

/**
 * The device the app runs on in these tests: a back camera as Android's camera service describes
 * it (Robolectric's camera shadows; it opens no session, the expiry check comes first), the
 * permissions granted, and the engine bootstrapped on this test's application, as the app's first
 * use does (static engine state outlives a test).
 */
public final class TestDevice {
    private TestDevice() {}

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void grantCameraAndBackCamera() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(back);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.YUV_420_888, new Size(1920, 1080))
                .addOutputSize(ImageFormat.PRIVATE, new Size(1920, 1080))
                .build());
        shadowOf((CameraManager) app().getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);
    }

    /** The app's engine, initialised and configured on this test's application. */
    public static ISlapshotCaptureEngine engine() throws Exception {
        SlapshotCaptureSDK.getUIEngine().init(app());
        ISlapshotCaptureEngine engine = SlapshotEngineSingleton.INSTANCE.getMSlapshotCaptureEngine();
        engine.configure(engine.createNewCaptureEngineConfigBuilder().setMode(CaptureEngineMode.AdministeredCapture).build());
        return engine;
    }

    /** Stores a calibration through the engine's own calibration settings. */
    static ISlapshotCaptureEngine calibratedEngine() throws Exception {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        ISlapshotCaptureEngine engine = engine();
        Bootstrapper.getBootstrapComponent().getCalibrationSettings()
                .setCalibration(new Calibration(app(), 0f, 60f, 0f, 10f));
        return engine;
    }

    /** Stores a calibration matching the camera stand-in's optics (dpi = dpiPerDiopter x diopters). */
    static ISlapshotCaptureEngine calibratedEngine(FakeCamera camera) throws Exception {
        ISlapshotCaptureEngine engine = calibratedEngine();
        Bootstrapper.getBootstrapComponent().getCalibrationSettings()
                .setCalibration(new Calibration(app(), 0f, camera.dpiPerDiopter, 0f, camera.minimumFocusDistance));
        return engine;
    }
}
