/*
 * Calibration outcome codes: no error, or a coin-detection failure.
 */
package com.zalrinex.android.slapshot.core.camera.calibration;

public enum CalibrationError
{
    NoError,
    CoinDetectionErrors
}
