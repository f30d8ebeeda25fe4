/*
 * Declares stored calibration settings: dpi bounds and capture counts for the initial and second
 * calibration stages, validation limits in absolute and percent terms, the focal plane search
 * flag, and the current Calibration object with its object name.
 */
package com.zalrinex.android.slapshot.core.settings;

import com.zalrinex.android.slapshot.core.camera.calibration.Calibration;

public interface ICalibrationSettings {

    boolean getForceCappedCalibration();

    float getInitialCalibrationBoundsDpiMax();
    float getInitialCalibrationBoundsDpiMin();
    int getInitialCalibrationCaptureCount();

    void setInitialCalibrationBoundsDpiMax(float value);
    void setInitialCalibrationBoundsDpiMin(float value);

    void setInitialCalibrationCaptureCount(int value);

    int get2ndStageCalibrationCaptureCountAbove();
    int get2ndStageCalibrationCaptureCountBelow();

    void set2ndStageCalibrationCaptureCountAbove(int value);
    void set2ndStageCalibrationCaptureCountBelow(int value);

    int getNumberOfValidationCaptures();

    void setNumberOfValidationCaptures(int value);

    float getMaxDpiValidationDifference();

    void setMaxDpiValidationDifference(float value);

    float getMaxDpiValidationPercentDifference();

    void setMaxDpiValidationPercentDifference(float value);

    boolean getFindNearFocalPlaneDynamically();

    void setFindNearFocalPlaneDynamically(boolean value);

    /**
     * This is read-only through this interface; no setter for it is declared here.
     */
    boolean getIsCalibrated();
    String getLastCalibrationObjectName();

    void setLastCalibrationObjectName(String value);

    void setCalibration(Calibration calibration);
    Calibration getCalibration();
    /**
     * Takes no arguments and, with setCalibration, is the way to change the stored Calibration
     * through this interface.
     */
    void clearCalibration();

    boolean getUsePrivateCalibration();
    void setUsePrivateCalibration(boolean value);

}
