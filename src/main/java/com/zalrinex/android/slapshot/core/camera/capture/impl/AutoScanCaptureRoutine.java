/*
 * Drives a two-phase capture: the preview runs with continuous focus, then a single capture is
 * requested in AUTO_SCAN focus mode, with this routine passed to the session as the callback. Both
 * phases take the torch state from the stored captureSettings. Each frame delivered through
 * onCaptureFrameReady overwrites lastFrame, so on completion the frame listener gets the most
 * recent one. close drops that reference.
 */
package com.zalrinex.android.slapshot.core.camera.capture.impl;

import com.zalrinex.android.slapshot.core.camera.capture.FocusMode;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureSession;
import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;
import com.zalrinex.android.slapshot.core.camera.capture.TorchState;
import app.camera.CaptureParams;
import app.camera.CaptureSettings;

/**
 * Capture routine that previews with continuous focus and captures with an auto-scan focus
 * mode, reporting the last captured frame when the capture completes.
 */
public final class AutoScanCaptureRoutine extends BaseCaptureRoutine {

    /**
     * Most recent frame from the session; stays null until a frame arrives, and close resets it.
     */
    public ICapturedFrame lastFrame;

    public AutoScanCaptureRoutine(ICaptureSession captureSession) {
        super(captureSession);
    }

    @Override
    public TorchState[] getTorchStates() {
        return new TorchState[] {
                TorchState.FLASH_AUTO,
                TorchState.FLASH_OFF,
                TorchState.FLASH_ON
            };
    }

    @Override
    public void StartPreCapture(CaptureSettings captureParams) {
        // The base pre-capture runs first, so the preview params read this.captureSettings only
        // after that call.
        super.StartPreCapture(captureParams);

        CaptureParams previewParams = new CaptureParams(FocusMode.CONTINUOUS, null,
            this.captureSettings.torchState);

        this.captureSession.UpdatePreviewSettings(previewParams);
    }

    @Override
    public void startCapture(CaptureSettings captureParams) {
        // The torch state comes from the stored captureSettings field, not from the argument.
        CaptureParams frameInfo = new CaptureParams(FocusMode.AUTO_SCAN, null,
            captureSettings.torchState);

        // The request is marked ready and locked before it is handed to the session.
        frameInfo.ready = true;
        frameInfo.locked = true;

        captureSession.Capture(frameInfo, this);
    }

    @Override
    public void onCaptureFrameReady(ICapturedFrame capturedFrame) {
        super.onCaptureFrameReady(capturedFrame);

        this.lastFrame = capturedFrame;
    }

    @Override
    public void onCaptureComplete() {
        // Passes whatever lastFrame holds, which is null if the capture completed without any
        // frame.
        captureSettings.frameListener.accept(lastFrame);
    }

    @Override
    public void close() {
        super.close();
        lastFrame = null;
    }
}
