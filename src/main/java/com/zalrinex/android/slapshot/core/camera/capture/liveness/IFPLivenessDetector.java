/*
 * Contract for a fingerprint liveness check: frames are passed to updateLivenessData,
 * isCaptureLive reports a verdict as an IFPLivenessOutput, and getRequiredLivenessCaptures turns a
 * context into a list of capture settings.
 */
package com.zalrinex.android.slapshot.core.camera.capture.liveness;

import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;

import app.camera.CaptureParams;

import java.util.List;

public interface IFPLivenessDetector
{
    IFPLivenessOutput isCaptureLive();
    void updateLivenessData(ICapturedFrame capturedFrame);
    List<CaptureParams> getRequiredLivenessCaptures(IFPLivenessContext currentDataContext);
}
