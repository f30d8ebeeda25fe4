/*
 * Callbacks for a capture: a frame ready or failed, the capture complete, or a capture-level error
 * with its message.
 */
package com.zalrinex.android.slapshot.core.camera.capture;

public interface IOnCaptureReadyListener {
    void onCaptureFrameReady(ICapturedFrame capturedFrame);
    void onCaptureFrameErrored(String message);
    void onCaptureComplete();
    void onCaptureError(String errorMessage);
}
