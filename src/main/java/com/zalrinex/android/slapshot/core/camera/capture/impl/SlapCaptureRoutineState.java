/*
 * Extends the calibrated routine snapshot with a slap validity code, and derives from that code
 * and the bounds flags whether the current target counts as valid.
 */
package com.zalrinex.android.slapshot.core.camera.capture.impl;

import com.zalrinex.android.slapshot.core.camera.capture.ISlapCaptureRoutineState;
import com.zalrinex.android.slapshot.core.model.SlapValidityCode;

/**
 * State of the capture routine, including calibrated state and slap validity state
 */
public final class SlapCaptureRoutineState
    extends CaptureRoutineStateSnapshot
    implements ISlapCaptureRoutineState {

    public final SlapValidityCode slapValidityCode;

    /**
     * Only slapValidityCode is kept here; all other values are passed to the base snapshot in the
     * same order.
     */
    public SlapCaptureRoutineState(float currentDpi, float smoothedDpi, boolean lowerThanBounds,
                            boolean higherThanBounds, boolean withinBounds,
                            SlapValidityCode slapValidityCode, boolean previewWillBeBlurry,
                            float lowerCalibrationDpi, float upperCalibrationDpi, float idealDpi,
                            float maxAllowedDpi, boolean focusAreaAvailable) {

        super(currentDpi, smoothedDpi, lowerThanBounds, higherThanBounds, withinBounds,
            previewWillBeBlurry, lowerCalibrationDpi, upperCalibrationDpi, idealDpi, maxAllowedDpi,
            focusAreaAvailable);

        this.slapValidityCode = slapValidityCode;
    }

    @Override
    public SlapValidityCode getSlapValidityCode() {
        return slapValidityCode;
    }

    /**
     * Validating counts as a valid target whatever the bounds are. Valid counts only when the
     * target is neither below nor above the bounds, and withinBounds is not consulted. For
     * example, Valid with higherThanBounds set gives false.
     */
    @Override
    public boolean getIsValidTarget() {
        return this.slapValidityCode == SlapValidityCode.Validating
            || (this.slapValidityCode == SlapValidityCode.Valid && !lowerThanBounds &&
            !higherThanBounds);
    }
}
