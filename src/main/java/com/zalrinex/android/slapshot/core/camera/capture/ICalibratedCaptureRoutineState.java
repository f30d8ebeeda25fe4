/*
 * Read-only view of a calibrated capture routine's dpi readings and calibration limits. Its flags
 * place the current reading against its bounds, and another reports whether focusing is under way.
 */
package com.zalrinex.android.slapshot.core.camera.capture;

public interface ICalibratedCaptureRoutineState {
    float getMaxDpi();
    float getMinDpi();
    float getMinCalibratedDpi();
    float getCurrentDpi();
    float getSmoothedDpi();
    float getMaxCalibratedDpi();
    boolean getWithinBounds();
    boolean getLowerThanBounds();
    boolean getHigherThanBounds();
    boolean isFocusing();
}
