/*
 * Holds an immutable snapshot of a capture routine's state at one moment: current and smoothed
 * dpi, the calibrated and overall dpi ranges, flags for being below, above or within the bounds,
 * and flags for whether a capture is possible and whether focusing is in progress. All fields are
 * public and final, so callers can read them directly or through the interface getters, which
 * return them unchanged.
 */
package com.zalrinex.android.slapshot.core.camera.capture.impl;

import com.zalrinex.android.slapshot.core.camera.capture.ICalibratedCaptureRoutineState;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRoutineState;

public class CaptureRoutineStateSnapshot implements
        ICalibratedCaptureRoutineState,
        ICaptureRoutineState {

    public final float currentDpi;
    public final float smoothedDpi;
    public final boolean lowerThanBounds;
    public final boolean higherThanBounds;
    public final boolean withinBounds;
    public final boolean canCapture;
    public final float minCalibratedDpi;
    public final float maxCalibratedDpi;
    public final float minDpi;
    public final float maxDpi;
    public final boolean focusing;

    public CaptureRoutineStateSnapshot(
            float currentDpi, float smoothedDpi,
            boolean lowerThanBounds, boolean higherThanBounds,
            boolean withinBounds, boolean canCapture,
            float minCalibratedDpi, float maxCalibratedDpi,
            float minDpi, float maxDpi,
            boolean focusing) {
        // The constructor stores each argument unchecked, so it does not keep the bound flags
        // consistent with each other or with the dpi values.
        this.currentDpi = currentDpi;
        this.smoothedDpi = smoothedDpi;
        this.lowerThanBounds = lowerThanBounds;
        this.higherThanBounds = higherThanBounds;
        this.withinBounds = withinBounds;
        this.canCapture = canCapture;
        this.minCalibratedDpi = minCalibratedDpi;
        this.maxCalibratedDpi = maxCalibratedDpi;
        this.minDpi = minDpi;
        this.maxDpi = maxDpi;
        this.focusing = focusing;
    }

    @Override
    public final boolean getCanCapture() {
        return this.canCapture;
    }

    @Override
    public final float getCurrentDpi() {
        return this.currentDpi;
    }

    @Override
    public final boolean getHigherThanBounds() {
        return this.higherThanBounds;
    }

    @Override
    public boolean getIsValidTarget() {
        // Derived from the two bound flags only and not from withinBounds: with lower and higher
        // both false it returns true even when withinBounds is false.
        return !lowerThanBounds && !higherThanBounds;
    }

    @Override
    public final boolean getLowerThanBounds() {
        return this.lowerThanBounds;
    }

    @Override
    public final float getMaxCalibratedDpi() {
        return this.maxCalibratedDpi;
    }

    @Override
    public final float getMaxDpi() {
        return this.maxDpi;
    }

    @Override
    public final float getMinCalibratedDpi() {
        return this.minCalibratedDpi;
    }

    @Override
    public final float getMinDpi() {
        return this.minDpi;
    }

    @Override
    public final float getSmoothedDpi() {
        return this.smoothedDpi;
    }

    @Override
    public final boolean getWithinBounds() {
        return this.withinBounds;
    }

    @Override
    public final boolean isFocusing() {
        return this.focusing;
    }
}
