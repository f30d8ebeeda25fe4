package com.zalrinex.android.slapshot.core.camera.calibration;

/*
* Tracks the current state of the calibration process.
 */
public enum CalibrationState
{
    NONE, // Undefined
    ALIGNING, // Aligning the coins.
    WAITING_FOR_PREVIEW_FOCUS, // Waiting for the preview focus distance to settle.
    CAPTURING, // The actual DPI of the coins is being taken.
    FINDING_NEAR_FOCAL_PLANE // Calibration finished, but user is finding the minimum supported focus distance of the phone.
}
