/*
 * Contract for a camera capture routine. It is set up from a PreviewSession, runs pre-capture and
 * capture with CaptureSettings, and reports state through a listener. It also exposes its capture
 * session, torch states, config and capture size. Through the two interfaces it extends, it
 * receives capture and error callbacks itself.
 */
package com.zalrinex.android.slapshot.core.camera.capture;

import com.zalrinex.core.util.IOnErrorListener;

import app.camera.CaptureSettings;
import app.camera.PreviewSession;

public interface ICameraCaptureRoutine extends IOnErrorListener, IOnCaptureReadyListener {
    void Initialize(PreviewSession previewSession);
    void close();
    void Capture(CaptureSettings params);
    void StartPreCapture(CaptureSettings params);
    void UpdatePreCapture(CaptureSettings params);
    void setCaptureRoutineStateListener(ICaptureRoutineStateListener captureRoutineStateListener);
    TorchState[] getTorchStates();
    ICaptureSession getCaptureSession();
    void setOnErrorListener(IOnErrorListener onErrorListener);
    ICaptureRoutineConfig getCaptureRoutineConfig();
    int getCaptureWidth();
    int getCaptureHeight();
}
