package com.zalrinex.android.slapshot.api.capture.impl;

import com.zalrinex.android.slapshot.api.capture.CaptureEngineMode;
import com.zalrinex.android.slapshot.api.capture.ISlapshotCaptureEngine;
import com.zalrinex.android.slapshot.api.capture.SlapshotCaptureSDK;

import org.robolectric.RuntimeEnvironment;

/**
 * The engine as the app joins it (CaptureActivity.initializeSDK): the UI engine's init with the
 * application context, then configure with the app's settings (here in the given mode).
 */
public class AppEngine {

    public static ISlapshotCaptureEngine start(CaptureEngineMode mode) throws Exception {
        SlapshotCaptureSDK.getUIEngine().init(RuntimeEnvironment.getApplication());
        ISlapshotCaptureEngine engine = SlapshotCaptureSDK.getEngine();
        engine.configure(engine.createNewCaptureEngineConfigBuilder()
                .setMode(mode)
                .setNumberOfRetriesForSlapCapture(2)
                .setInclusiveFingerprintQualityThreshold(4)
                .setNumberOfValidFingersRequiredToAccept4Slap(3)
                .setNumberOfValidFingersRequiredToAccept2Slap(1)
                .setEnforceFingerValidationOnReview(false)
                .setAllowFingerPositionAndSizeEditing(true)
                .setAllowCaptureInitByTap(false)
                .setEnforceFingerSpreadingForSlapCapture(false)
                .build());
        return engine;
    }

    public static ISlapshotCaptureEngine start() throws Exception {
        return start(CaptureEngineMode.AdministeredCapture);
    }
}
