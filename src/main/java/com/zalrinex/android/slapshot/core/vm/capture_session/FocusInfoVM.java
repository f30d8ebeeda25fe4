/*
 * Immutable snapshot of focus state: the calibrated range bounds, the current focus value and
 * whether focusing is in progress, all fixed at construction.
 */
package com.zalrinex.android.slapshot.core.vm.capture_session;

public class FocusInfoVM {

    public final float calibratedRangeMin;
    public final float calibratedRangeMax;
    public final float currentFocus;
    public final boolean isFocusing;

    public FocusInfoVM(float calibratedRangeMin, float calibratedRangeMax, float currentFocus, boolean isFocusing) {

        this.calibratedRangeMin = calibratedRangeMin;
        this.calibratedRangeMax = calibratedRangeMax;
        this.currentFocus = currentFocus;
        this.isFocusing = isFocusing;
    }
}
