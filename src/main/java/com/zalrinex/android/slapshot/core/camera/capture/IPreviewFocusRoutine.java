/*
 * Declares a preview focus routine: it takes the next capture parameters and the preview and
 * capture frames, reports focus distances in diopters, and starts a scan or a focus at a point.
 */
package com.zalrinex.android.slapshot.core.camera.capture;

import app.camera.CaptureParams;
import com.zalrinex.android.slapshot.core.camera.capture.impl.BaseCaptureRoutine;

public interface IPreviewFocusRoutine {

    void setupNextCaptureParams(CaptureParams params);
    void onPreviewFrame(IPreviewFrame previewFrameInfo);
    void onCaptureFrame(BaseCaptureRoutine.FocusSnapshot focusSnapshot);
    boolean getWorksOutsideOfCenterScreen();
    boolean getUsesCPUFocusMeasure();
    float getLastLockedFocusDistanceInDiopters();
    float getCurrentFocusDistanceInDiopters();
    void requestFocusScan();
    boolean getIsScanning();
    void startPreviewFocus(float x, float y);
}
