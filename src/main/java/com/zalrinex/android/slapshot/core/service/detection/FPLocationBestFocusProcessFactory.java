/*
 * Builds FPLocationBestFocusProcess instances around a given image cache, each with a fresh
 * LaplacianFilter. One constructor supplies a fixed Calibration and the other supplies settings to
 * read it from. createInstance prefers the fixed Calibration and otherwise reads the settings on
 * every call.
 */
package com.zalrinex.android.slapshot.core.service.detection;

import com.zalrinex.android.slapshot.core.camera.calibration.Calibration;
import com.zalrinex.android.slapshot.core.service.IImageCache;
import com.zalrinex.android.slapshot.core.settings.ICalibrationSettings;

import app.camera.LaplacianFilter;

public class FPLocationBestFocusProcessFactory implements IFPImagingProcessFactory {

    private Calibration mCalibration;
    private ICalibrationSettings mCalibrationSettings;

    public FPLocationBestFocusProcessFactory(Calibration calibration) {
        mCalibration = calibration;
    }

    public FPLocationBestFocusProcessFactory(ICalibrationSettings calibrationSettings) {
        mCalibrationSettings = calibrationSettings;
    }

    @Override
    public IFPImagingProcess createInstance(IImageCache imageCache) {
        Calibration calibration = mCalibration;
        // The calibration stays null if the settings return none, and the process then skips
        // dpi-based square-rooting.
        if (calibration == null && mCalibrationSettings != null) {
            calibration = mCalibrationSettings.getCalibration();
        }
        return new FPLocationBestFocusProcess(new LaplacianFilter(), imageCache, calibration);
    }

}
