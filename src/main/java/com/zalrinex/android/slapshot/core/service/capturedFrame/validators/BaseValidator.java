/*
 * Abstract validator base whose requires flags all default to false, so a subclass implements only
 * validate and overrides just the flags for the context inputs its check reads.
 */
package com.zalrinex.android.slapshot.core.service.capturedFrame.validators;

import com.zalrinex.android.slapshot.core.service.capturedFrame.CapturedFrameValidationContext;
import com.zalrinex.android.slapshot.core.service.capturedFrame.ICapturedFrameValidator;

public abstract class BaseValidator implements ICapturedFrameValidator {
    /**
     * Redeclared abstract so every concrete validator must supply its own check.
     */
    @Override
    public abstract int validate(CapturedFrameValidationContext capturedFrameValidationContext);

    @Override
    public boolean requiresCalibration() { return false; }

    @Override
    public boolean requiresLanriNix() { return false; }

    @Override
    public boolean requiresCapturedFrame() { return false; }

    @Override
    public boolean requiresDpi() { return false; }

    @Override
    public boolean requiresFingerQualities() { return false; }

    @Override
    public boolean requiresFingers() { return false; }

    @Override
    public boolean requiresImage() { return false; }
}
