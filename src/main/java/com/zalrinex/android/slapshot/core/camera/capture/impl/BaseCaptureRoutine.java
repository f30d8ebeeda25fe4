/*
 * Forms the shared base for capture routines. It starts a capture session, stores the latest
 * CaptureSettings under one lock, and turns preview and captured-frame callbacks into state
 * updates for one state listener. Subclasses implement startCapture, which Capture calls while
 * holding the lock, and they may override the two buildState hooks; a null state is never
 * forwarded. Subclasses also get two helpers: a Laplacian sharpness score over a frame region that
 * can keep a JPEG crop of it, and a swap of the session's capture buffer for use when a frame is
 * kept.
 */
package com.zalrinex.android.slapshot.core.camera.capture.impl;

import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;

import com.zalrinex.android.slapshot.core.camera.capture.ICameraCaptureRoutine;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRoutineConfig;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRoutineState;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRoutineStateListener;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureSession;
import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;
import com.zalrinex.android.slapshot.core.camera.capture.IOnPreviewFrameReadyListener;
import com.zalrinex.android.slapshot.core.camera.capture.IPreviewFrame;
import com.zalrinex.android.slapshot.core.camera.capture.TorchState;
import com.zalrinex.core.util.IOnErrorListener;

import java.io.ByteArrayOutputStream;
import java.util.function.Consumer;

import app.camera.CaptureSettings;
import app.camera.FrameRegion;
import app.camera.LaplacianFilter;
import app.camera.PreviewSession;
import app.camera.ProcedureSlot;

/**
 * Base capture routine that drives a capture session and forwards preview and
 * captured frames to the state listener.
 */
public abstract class BaseCaptureRoutine implements ICameraCaptureRoutine, IOnPreviewFrameReadyListener
{
    /**
     * Taken when the settings or either listener is written, and while errors and states are
     * delivered, so those steps never interleave.
     */
    public final Object lock = new Object();
    public ICaptureSession captureSession;
    public IOnErrorListener errorListener;
    public ICaptureRoutineStateListener stateListener;
    public ICaptureRoutineState currentState;
    public CaptureSettings captureSettings;
    /**
     * Never cleared here, so once it is set, every later captured frame resends the same bytes
     * until measureSharpness replaces them.
     */
    public byte[] lastJpegBytes;

    public BaseCaptureRoutine(ICaptureSession captureSession) {
        this .captureSession = captureSession;
        // Makes this routine the session's error listener, so session errors go through onError;
        // until setOnErrorListener installs a listener, they are dropped.
        captureSession.setOnErrorListener(this);
    }

    /**
     * Subclass hook, called only from Capture with lock held and with captureSettings already set
     * to the same argument.
     */
    public abstract void startCapture(CaptureSettings captureSettings);

    @Override
    public final ICaptureSession getCaptureSession() {
        return captureSession;
    }

    @Override
    public ICaptureRoutineConfig getCaptureRoutineConfig() {
        return null;
    }

    @Override
    public final void Initialize(PreviewSession previewSession) {
        // Packs the preview session's enabled flag and ready callback into a ProcedureSlot, then
        // starts the capture session on its texture with its capture params.
        ProcedureSlot procedureSlot = new ProcedureSlot(previewSession.enabled, previewSession.onReady);
        captureSession.Start(previewSession.captureParams, previewSession.texture, procedureSlot);
    }

    /**
     * Signal that a user has started a still photo capture.
     * @param captureSettings The capture settings
     */
    @Override
    public final void Capture(CaptureSettings captureSettings) {
        // Holding the lock across both steps stops a concurrent pre-capture update, or a second
        // Capture, from landing between storing the settings and startCapture.
        synchronized(lock) {
            this.captureSettings = captureSettings;
            startCapture(captureSettings);
        }
    }

    /**
     * Signal that a user is going to perform a still photo capture.
     * @param captureSettings The Capture Settings
     */
    @Override
    public void StartPreCapture(CaptureSettings captureSettings) {
        synchronized(lock) {
            this.captureSettings = captureSettings;
        }
    }

    /**
     * A user update during precapture mode.
     * @param captureSettings The Capture Settings
     */
    @Override
    public void UpdatePreCapture(CaptureSettings captureSettings) {
        synchronized(lock) {
            this.captureSettings = captureSettings;
        }
    }

    /**
     * Stop/release any resources held by this class.
     */
    @Override
    public void close() {
        // The session is closed before the listeners are dropped, so anything it reports while
        // closing can still reach them.
        captureSession.Close();
        synchronized(lock) {
            errorListener = null;
            stateListener = null;
        }
    }

    @Override
    public void onCaptureFrameReady(ICapturedFrame capturedFrame) {

        // Sends the JPEG left by the most recent measureSharpness call. Nothing is sent until a
        // call has run with the cancelled flag set.
        Consumer<byte[]> dataListener = captureSettings.dataListener;
        // captureSettings is read outside the lock and must already be set by Capture or a
        // pre-capture call; the JPEG goes out before the state update.
        if (dataListener != null && lastJpegBytes != null) {
            dataListener.accept(lastJpegBytes);
        }
        synchronized(lock) {
            // Checking and using the listener inside one lock keeps close or a setter from nulling
            // it between the check and the call.
            if (stateListener != null) {
                // Derived class specific.
                currentState = buildState(capturedFrame);
                if (currentState != null) {
                    stateListener.onCaptureRoutineStateUpdated(currentState);
                }
            }
        }
    }

    @Override
    public void onCaptureError(String message) {
        onError(-1, message);
    }

    @Override
    public final void onCaptureFrameErrored(String error) {
        // Per-frame errors are only logged and never reach the error listener.
        Log.d("SCIO", error);
    }

    @Override
    public void onPreviewFrameReady(IPreviewFrame previewFrame) {
        synchronized(lock) {
            if (stateListener != null) {
                // Derived class specific.
                currentState = buildState(previewFrame);
                if (currentState != null) {
                    stateListener.onCaptureRoutineStateUpdated(currentState);
                }
            }
        }
    }

    @Override
    public void onPreviewFrameFailed() {
    }

    /**
     * The default hooks build no state; a null result makes the frame callbacks skip the listener
     * and leaves currentState null.
     */
    public ICaptureRoutineState buildState(ICapturedFrame capturedFrame) {
        return null;
    }

    public ICaptureRoutineState buildState(IPreviewFrame previewFrame) {
        return null;
    }

    @Override
    public void onError(int errorCode, String message) {
        synchronized(lock) {
            if (errorListener != null) {
                errorListener.onError(errorCode, message);
            }
        }
    }

    @Override
    public final void setCaptureRoutineStateListener(ICaptureRoutineStateListener captureRoutineStateListener) {
        synchronized(lock) {
            stateListener = captureRoutineStateListener;
        }
    }

    @Override
    public final void setOnErrorListener(IOnErrorListener errorListener) {
        synchronized(lock) {
            this .errorListener = errorListener;
        }
    }

    /**
     * Right and bottom are exclusive, e.g. left 100, right 300 gives width 200. Only the first
     * plane's stride is used, so the convolution reads the leading plane of the YUV data. With
     * the cancelled flag set (callers set it with their dataListener), lastJpegBytes is replaced
     * on every call by the region cropped at quality 80.
     */
    public final float measureSharpness(ICapturedFrame capturedFrame, FrameRegion region) {
        int left = region.left;
        int top = region.top;
        // The size is not checked; a region whose right equals its left gives width 0 and is
        // passed to convolve as is.
        int width = region.right - left;
        int height = region.bottom - top;
        int stride;
        byte[] data;
        YuvImage yuvImage = capturedFrame.getYuvImage();
        data = yuvImage.getYuvData();
        stride = yuvImage.getStrides()[0]; // Should lookup the appropriate stride from the format.
        // The crop uses the same bounds as the area scored, and captureSettings must be non-null
        // here.
        if (captureSettings.cancelled) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            yuvImage.compressToJpeg(new Rect(region.left, region.top, region.right, region.bottom), 80, outputStream);
            lastJpegBytes = outputStream.toByteArray();
        }

        return LaplacianFilter.convolve(data, stride, left, top, width, height);
    }

    @Override
    public TorchState[] getTorchStates() {
      return new TorchState[] {TorchState.TORCH_ON, TorchState.TORCH_AUTO, TorchState.TORCH_OFF};
    }

    @Override
    public final int getCaptureHeight() {
        return captureSession.getCaptureHeight();
    }

    @Override
    public final int getCaptureWidth() {
        return captureSession.getCaptureWidth();
    }

    /**
     * Buffers are compared by reference, and the session buffer is replaced only when the frame to
     * keep still uses it. It is replaced with null when there is nothing to recycle or the
     * recycled frame shares that array; otherwise it is replaced with the recycled array. Example:
     * keep A, recycle B, session holding A, and the session is given B.
     */
    public final void retainCaptureFrame(ICapturedFrame frameToRetain, ICapturedFrame frameToRecycle) {
        byte[] existingCaptureBuffer = captureSession.GetCaptureBuffer();
        Log.d("MEM", "retainCaptureFrame frameToRetain " + frameToRetain.getYuvImage().getYuvData() + " frameToRecycle " + (frameToRecycle == null ? "null" : frameToRecycle.getYuvImage().getYuvData()) + " existing " + captureSession.GetCaptureBuffer());
        if (frameToRetain.getYuvImage().getYuvData() == existingCaptureBuffer) {
            boolean nothingToRecycle =
                    frameToRecycle == null || frameToRecycle.getYuvImage().getYuvData() == frameToRetain.getYuvImage().getYuvData();
            if (nothingToRecycle) {
                captureSession.SwapCaptureBuffer(null);
                Log.d("MEM", "retainCaptureFrame: nothingToRecycle " + (frameToRecycle == null));
            } else {
                captureSession.SwapCaptureBuffer(frameToRecycle.getYuvImage().getYuvData());
                Log.d("MEM", "retainCaptureFrame: recycling");
            }
        } else {
            Log.d("MEM", "retainCaptureFrame: frameToRetain not in buffer");
        }
    }

    /**
     * An inner class, so each instance is created through a BaseCaptureRoutine. Example: the
     * previous snapshot asked 5.0 and its frame read 4.8; a new snapshot asking 6.0 then holds
     * 6.0, 5.0 and 4.8.
     */
    public final class FocusSnapshot {
        public float focusDiopters;
        public float previousDiopters;
        public float priorFrameDiopters;
        public ICapturedFrame frame;

        public FocusSnapshot(float focusDiopters, ICapturedFrame frame, FocusSnapshot previous) {
            this.focusDiopters = focusDiopters;
            this.previousDiopters = previous == null ? 0 : previous.focusDiopters;
            // For the first snapshot frame must be non-null, since its own measured focus stands
            // in for the prior one.
            this.priorFrameDiopters = previous == null ? frame.getActualFocusDistanceInDiopters() : previous.getFrameDiopters();
            this.frame = frame;
        }

        public final float getFrameDiopters() {
            // A null frame reads as 0 diopters.
            return frame == null ? 0 : frame.getActualFocusDistanceInDiopters();
        }
    }
}
