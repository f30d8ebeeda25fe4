/*
 * Mutable state passed through one validation pass, partly filled in by the composite validator.
 */
package com.zalrinex.android.slapshot.core.service.capturedFrame;

import com.zalrinex.android.slapshot.core.camera.calibration.Calibration;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureResult;
import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;
import com.zalrinex.android.slapshot.core.model.FingertipLocation;

import java.util.List;

public class CapturedFrameValidationContext {

    public ICapturedFrame capturedFrame;
    public ICaptureResult captureResult;
    public float dpi;
    public Calibration calibration;
    /**
     * Stays null until a validator requires fingers and detection runs.
     */
    public List<FingertipLocation> locations;

}
