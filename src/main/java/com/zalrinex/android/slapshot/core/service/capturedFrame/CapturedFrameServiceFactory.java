/*
 * Picks a frame-saving service for a capture request: slap-routine capture types get
 * SlapshotCapturedFrameService, all others CapturedFrameService, both with a new full-frame crop
 * calculator.
 */
package com.zalrinex.android.slapshot.core.service.capturedFrame;

import com.zalrinex.android.slapshot.core.camera.calibration.Calibration;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureType;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.settings.ICalibrationSettings;

public class CapturedFrameServiceFactory implements ICapturedFrameServiceFactory {

    private final ICalibrationSettings mCalibrationSettings;

    public CapturedFrameServiceFactory(ICalibrationSettings calibrationSettings) {
        mCalibrationSettings = calibrationSettings;
    }

    @Override
    public ICapturedFrameService create(ICaptureRequest captureRequest) {

        int requestType = captureRequest.getCaptureType();
        // The calibration is read once per create call, so a service keeps the calibration that
        // was current when it was built.
        Calibration calibration = mCalibrationSettings.getCalibration();

        if (CaptureType.DoesCaptureTypeUseSlapCaptureRoutine(requestType)) {
            return new SlapshotCapturedFrameService(new DefaultCapturedFrameCropCalculator(), calibration);
        } else {
            return new CapturedFrameService(new DefaultCapturedFrameCropCalculator(), calibration);
        }
    }
}
