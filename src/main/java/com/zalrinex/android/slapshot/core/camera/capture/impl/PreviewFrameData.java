/*
 * Holds an immutable snapshot of the preview's auto-exposure state, auto-focus state and focus
 * value, together with the capture params that were requested for it. The values are boxed, so
 * each can be null, and the getters return them unchanged.
 */
package com.zalrinex.android.slapshot.core.camera.capture.impl;

import com.zalrinex.android.slapshot.core.camera.capture.IPreviewFrame;
import app.camera.CaptureParams;

/**
 * Provides the current state of the preview capture
 */
public final class PreviewFrameData implements IPreviewFrame {

    public final Integer autoExposureState;
    public final Integer autoFocusState;
    public final Float focus;
    /**
     * The params requested for this preview, stored so they can be read next to the states that
     * were observed.
     */
    public final CaptureParams requestedCaptureParams;

    public PreviewFrameData(Integer autoExposureState, Integer autoFocusState, Float focus,
        CaptureParams requestedCaptureParams) {

        this.autoExposureState = autoExposureState;
        this.autoFocusState = autoFocusState;
        this.focus = focus;
        this.requestedCaptureParams = requestedCaptureParams;
    }

    @Override
    public Integer getAutoExposureState() {
        return autoExposureState;
    }

    @Override
    public Integer getAutoFocusState() {
        return autoFocusState;
    }

    @Override
    public Float getFocus() {
        return focus;
    }

    @Override
    public CaptureParams getRequestedCaptureParams() {
        return requestedCaptureParams;
    }
}
