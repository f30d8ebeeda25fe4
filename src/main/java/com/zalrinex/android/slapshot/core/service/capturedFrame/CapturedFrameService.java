/*
 * Saves a captured frame with a crop calculator and calibration fixed at construction, passing all
 * work to CapturedFrameHelper.onSave.
 */
package com.zalrinex.android.slapshot.core.service.capturedFrame;

import com.zalrinex.android.slapshot.core.camera.calibration.Calibration;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;

public class CapturedFrameService implements ICapturedFrameService {

    private ICapturedFrameCropCalculator mCropCalculator;
    /**
     * May be null; the helper then uses 96 dpi for the saved file.
     */
    private Calibration mCalibration;

    public CapturedFrameService(ICapturedFrameCropCalculator cropCalculator, Calibration calibration) {
        mCropCalculator = cropCalculator;
        mCalibration = calibration;
    }

    @Override
    public void save(ICapturedFrame capturedFrame, ICaptureRequest captureRequest, CapturedFrameContext context) {
        CapturedFrameHelper.onSave(capturedFrame, captureRequest, mCropCalculator, mCalibration, context);
    }
}
