/*
 * Contract for one frame check: the requires flags say which context inputs it reads, and validate
 * returns its result code.
 */
package com.zalrinex.android.slapshot.core.service.capturedFrame;

public interface ICapturedFrameValidator {
    boolean requiresCalibration();
    boolean requiresLanriNix();
    boolean requiresCapturedFrame();
    boolean requiresDpi();
    boolean requiresFingerQualities();
    boolean requiresFingers();
    boolean requiresImage();
    int validate(CapturedFrameValidationContext context);
}
