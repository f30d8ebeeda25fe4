/*
 * Wraps a camera capture session. Start takes camera settings, a preview SurfaceTexture and a
 * ProcedureSlot. UpdatePreviewSettings adjusts the preview, while Capture and CaptureBurst request
 * one frame or a list of frames, reporting through an IOnCaptureReadyListener. The session also
 * hands out a capture byte buffer and accepts one back through SwapCaptureBuffer. It reports
 * capture size, orientation and frame buffer count, and Close ends the session.
 */
package com.zalrinex.android.slapshot.core.camera.capture;

import android.graphics.SurfaceTexture;

import com.zalrinex.core.util.IOnErrorListener;

import app.camera.CaptureParams;
import app.camera.ProcedureSlot;
import config.CameraSettings;

import java.util.List;

public interface ICaptureSession {
    void UpdatePreviewSettings(CaptureParams params);
    void Capture(CaptureParams params, IOnCaptureReadyListener onCaptureReadyListener);
    void CaptureBurst(List<CaptureParams> paramSet, IOnCaptureReadyListener onCaptureReadyListener);
    void Close();
    void SwapCaptureBuffer(byte[] imageBuffer);
    void Start(CameraSettings cameraSettings, SurfaceTexture previewSurfaceTexture, ProcedureSlot captureSlot);
    void setOnErrorListener(IOnErrorListener onErrorListener);
    CameraSettings getCameraSettings();
    byte[] GetCaptureBuffer();
    boolean getIsLandscape();
    int getCaptureWidth();
    int getCaptureHeight();
    int getCaptureFrameBufferCount();
}
