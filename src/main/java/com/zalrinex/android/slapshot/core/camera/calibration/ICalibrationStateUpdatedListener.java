/*
 * Callback for calibration state changes; it takes no arguments.
 */
package com.zalrinex.android.slapshot.core.camera.calibration;

public interface ICalibrationStateUpdatedListener
{
    void calibrationStateUpdated();
}
