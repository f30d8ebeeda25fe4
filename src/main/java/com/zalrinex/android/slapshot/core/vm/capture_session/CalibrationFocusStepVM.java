/*
 * Wraps one calibration focus step for binding, exposing its target dpi and observable processed
 * and processing flags.
 */
package com.zalrinex.android.slapshot.core.vm.capture_session;

import androidx.databinding.ObservableBoolean;

import app.calibration.CalibrateCameraCaptureRoutine;

public class CalibrationFocusStepVM {

    private final CalibrateCameraCaptureRoutine.CalibrationFocusStep mModel;
    public final ObservableBoolean isProcessed = new ObservableBoolean();
    public final ObservableBoolean isProcessing = new ObservableBoolean();

    public CalibrationFocusStepVM(CalibrateCameraCaptureRoutine.CalibrationFocusStep model, boolean isProcessing) {
        super();
        mModel = model;
        // Both flags are copied once here; later model changes reach the UI only through newly
        // built view models.
        this.isProcessed.set(mModel.processed);
        this.isProcessing.set(isProcessing);
    }

    public float getTargetFocus() {
        return mModel.targetDpi;
    }
}
