/*
 * Declares capture-screen settings: torch states for finger and face capture, overlays and guides
 * shown during capture, capture triggers, the retake count before accept override, quality and
 * liveness checks, and the slap capture routine type.
 */
package com.zalrinex.android.slapshot.core.settings;

import com.zalrinex.android.slapshot.core.camera.capture.TorchState;
import com.zalrinex.android.slapshot.core.model.SlapCaptureRoutineType;

public interface ICaptureSettings {

    TorchState getDefaultFingerTorchState();
    TorchState getDefaultFaceTorchState();
    /**
     * The last-state getters take a TorchState argument, so callers must supply a lighting default
     * state to read them.
     */
    TorchState getLastFingerTorchState(TorchState lightingDefaultState);
    TorchState getLastFaceTorchState(TorchState lightingDefaultState);

    /**
     * Setters come in the same four finger/face and default/last pairs as the getters above,
     * without any extra argument.
     */
    void setDefaultFingerTorchState(TorchState value);
    void setDefaultFaceTorchState(TorchState value);
    void setLastFingerTorchState(TorchState value);
    void setLastFaceTorchState(TorchState value);

    boolean getAllowChangeFingerTorchState();

    void setAllowChangeFingerTorchState(boolean value);

    boolean getAllowFingerPositionAndSizeEditing();

    void setAllowFingerPositionAndSizeEditing(boolean value);

    boolean getShowFingersSpread();

    void setShowFingersSpread(boolean value);

    boolean getEnforceFingerSpread();

    void setEnforceFingerSpread(boolean value);

    boolean getShowDetectedFPLocations();

    void setShowDetectedFPLocations(boolean value);

    boolean getShowFocusRegion();

    void setShowFocusRegion(boolean value);

    boolean getUseStaticFocusRegions();

    void setUseStaticFocusRegions(boolean value);

    boolean getShowProcessedFpsOnReview();
    void setShowProcessedFpsOnReview(boolean value);

    /**
     * This is an int percentage of face width; this interface sets no range on it.
     */
    int getTargetFaceWidthPercent();
    void setTargetFaceWidthPercent(int value);

    boolean getTriggerCaptureAutomatically();
    void setTriggerCaptureAutomatically(boolean value);

    /**
     * Automatic and tap triggers are declared as two independent flags; the interface does not tie
     * them together.
     */
    boolean getTriggerCaptureByScreenTap();
    void setTriggerCaptureByScreenTap(boolean value);

    void setNumberOfRetakesBeforeAcceptOverride(int value);
    int getNumberOfRetakesBeforeAcceptOverride();

    boolean getShowFPQualityScores();

    void setShowFPQualityScores(boolean value);

    boolean getValidateFingerQuality();

    void setValidateFingerQuality(boolean value);

    boolean getRunLiveness();

    void setRunLiveness(boolean value);

    /**
     * From here to getAllowManualFingerAnnotation, eleven flags have getters only, so they cannot
     * be changed through this interface.
     */
    boolean getEnforceLiveness();


    boolean getShowLivenessScore();

    boolean getExposeLivenessScore();

    boolean getShowDynamicFingerGuides();

    boolean getShowValidatingFingerGuides();

    boolean getUseFingerprintBasedStaticGuides();

    boolean getEnforceFingerValidationOnCapture();

    boolean getEnforceFocusRangeOnCapture();

    boolean getOutputDebugCaptureImages();

    boolean getShowCaptureDiagnostics();

    boolean getAllowManualFingerAnnotation();

    SlapCaptureRoutineType getSlapCaptureRoutineType();

    void setSlapCaptureRoutineType(SlapCaptureRoutineType value);
}
