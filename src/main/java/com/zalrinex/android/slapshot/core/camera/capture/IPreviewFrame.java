package com.zalrinex.android.slapshot.core.camera.capture;

import app.camera.CaptureParams;

public interface IPreviewFrame {

    /**
     * null indicates the host does not provide this information
     * @return A float indicating the current focus distance or null if N/A
     */
    Float getFocus();
    /**
     * These are boxed types, so check for null before unboxing.
     */
    Integer getAutoFocusState();
    Integer getAutoExposureState();

    CaptureParams getRequestedCaptureParams();
}
