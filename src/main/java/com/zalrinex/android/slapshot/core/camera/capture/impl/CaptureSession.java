/*
 * Runs a camera capture pipeline through the ICameraEngine wrappers. StartAfterExpiryCheck starts
 * two handler threads, a YUV ImageReader and a preview surface, then opens the camera.
 * deviceStateCallback creates the session, and its onConfigured builds a still builder and a
 * preview builder before invoking the procedure slot. Capture, CaptureBurst and
 * UpdatePreviewSettings reshape those builders with applyCaptureSettings and submit single, burst
 * or repeating requests, and FrameCaptureCallback tracks the results for the caller's listener.
 * Full-resolution images are paired under queueLock with the head of pendingFrames and converted
 * into the shared captureBuffer under bufferLock. Close joins both threads and releases the
 * surfaces, reader, device and session.
 */
package com.zalrinex.android.slapshot.core.camera.capture.impl;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.zalrinex.android.core.imaging.YuvImageHelper;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.camera.camera2.ICameraCaptureCallback;
import com.zalrinex.android.slapshot.core.camera.camera2.ICameraCaptureSession;
import com.zalrinex.android.slapshot.core.camera.camera2.ICameraDevice;
import com.zalrinex.android.slapshot.core.camera.camera2.ICameraDeviceStateCallback;
import com.zalrinex.android.slapshot.core.camera.camera2.ICameraManager;
import com.zalrinex.android.slapshot.core.camera.camera2.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.camera2.ICaptureRequestBuilder;
import com.zalrinex.android.slapshot.core.camera.camera2.ICaptureSessionStateCallback;
import com.zalrinex.android.slapshot.core.camera.capture.FocusMode;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureSession;
import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;
import com.zalrinex.android.slapshot.core.camera.capture.IOnCaptureReadyListener;
import com.zalrinex.android.slapshot.core.camera.capture.IOnPreviewFrameReadyListener;
import com.zalrinex.android.slapshot.core.camera.capture.IPreviewFrame;
import com.zalrinex.android.slapshot.core.camera.capture.TorchState;
import com.zalrinex.core.util.IOnErrorListener;

import config.CameraEngineFactory;
import config.CameraSettings;
import com.zalrinex.android.slapshot.core.camera.camera2.ICameraEngine;
import app.camera.CaptureParams;
import app.camera.FrameRegion;
import app.camera.ProcedureSlot;
import app.camera.SequenceNumber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CaptureSession implements ICaptureSession {
    /**
     * Counts conversions whose result array differs from the captureBuffer handed in, meaning the
     * helper allocated a new full-size buffer. It is logged on each increment and reset to zero in
     * the constructor.
     */
    public int fullResAllocations;

    /**
     * Used as an identity key in frameCallbacks. The AF and lens states are boxed so they can be
     * null when the result lacks them.
     */
    public static final class FrameInfo {
        public CaptureParams captureParams;
        public float focusDistance;
        public long frameNumber;
        public Integer autoFocusState;
        public Integer lensState;

        public FrameInfo(CaptureParams captureParams, float focusDistance, long frameNumber, Integer autoFocusState, Integer lensState)
        {
            this.captureParams = captureParams;
            this.focusDistance = focusDistance;
            this.frameNumber = frameNumber;
            this.lensState = lensState;
            this.autoFocusState = autoFocusState;
        }
    }

    /**
     * Receives each full-resolution frame. imageAvailableListener finds it in frameCallbacks by
     * the FrameInfo taken from pendingFrames and passes the converted YuvImage, or null when the
     * reader gave no image.
     */
    public interface ICameraMetaCallback extends ICameraCaptureCallback {
        void onImageDataProcessed(FrameInfo frameInfo, YuvImage image);
    }

    /**
     * The added reset lets CaptureBurst clear the shared preburstListener's focus flag before
     * every preburst attempt, so a stale success can't carry over.
     */
    public interface IResettableCaptureReadyListener extends IOnCaptureReadyListener {
        void reset();
    }

    public Context context;

    /**
     * Reused conversion target. It is replaced after each converted frame and by
     * SwapCaptureBuffer, both under bufferLock, and set to null in Close.
     */
    public byte[] captureBuffer = null;

    /**
     * Guards the pairing of pendingFrames with frameCallbacks, and guards errorListener.
     * imageAvailableListener waits on this monitor while pendingFrames is empty.
     */
    public final Object queueLock = new Object();

    public final Object bufferLock = new Object();

    /**
     * Queue of frames awaiting an image. The listener always takes index 0, so entries must be in
     * the same order as images reach the reader, and exactly one entry is consumed per callback,
     * even a null image.
     */
    public ArrayList<FrameInfo> pendingFrames;

    /**
     * Keyed by FrameInfo identity, so lookups need the same instance that sits in pendingFrames.
     */
    public HashMap<FrameInfo, ICameraMetaCallback> frameCallbacks;

    /**
     * Copied from the ImageReader after creation, so it reflects the reader's actual size rather
     * than the requested settings.
     */
    public int captureWidth;

    public int captureHeight;

    /**
     * Its value is written as the JPEG orientation whenever applyCaptureSettings gets params with
     * ready set.
     */
    public SequenceNumber sequenceNumber;

    // empty burst setting and listener
    public IOnCaptureReadyListener burstListener = null;

    // listener for the capture triggered by an auto scan
    public IOnCaptureReadyListener autoScanListener;

    /**
     * Stored by CaptureBurst so preburst retries and captureFullBurst can reuse the full list.
     * Close sets it to null, after which captureFullBurst does nothing.
     */
    public List<CaptureParams> burstSettings = null;

    public CameraSettings cameraSettings;

    public ICameraEngine cameraEngine;

    /**
     * Its active flag decides the preview buffer orientation and the landscape answer. Its
     * procedure runs once both request builders exist.
     */
    public ProcedureSlot procedureSlot;

    public IOnErrorListener errorListener;

    public ImageReader imageReader;

    public Handler backgroundHandler;

    public HandlerThread backgroundThread;

    public Handler fullResHandler;

    public HandlerThread fullResThread;

    public ICameraDevice cameraDevice;

    public ICameraCaptureSession captureSession;

    public Surface imageReaderSurface;

    public Surface previewSurface;

    public SurfaceTexture previewTexture;

    /**
     * Set false by StartAfterExpiryCheck and true by Close. onOpened checks it to close a device
     * that opens after Close.
     */
    public boolean closed;

    /**
     * Created in onConfigured from TEMPLATE_PREVIEW and aimed only at the image reader surface. It
     * is null before the session is configured and after Close.
     */
    public ICaptureRequestBuilder stillRequestBuilder;

    /**
     * Aimed only at the preview surface. Trigger values set on it persist into every later build
     * until overwritten.
     */
    public ICaptureRequestBuilder previewRequestBuilder;

    /**
     * One permit serialises camera opening. It is taken with a timeout in StartAfterExpiryCheck
     * and given back by whichever device callback or failure path comes first.
     */
    public final Semaphore cameraLock = new Semaphore(1);

    /**
     * Records whether the permit is actually held. compareAndSet from true to false succeeds once
     * per acquisition, so two callbacks for one open, such as onError then onDisconnected, release
     * only one permit.
     */
    private final AtomicBoolean openPermitHeld = new AtomicBoolean(false);

    private void releaseOpenPermit() {
        if (openPermitHeld.compareAndSet(true, false)) {
            cameraLock.release();
        }
    }

    /**
     * Last focus mode sent. Capture compares it with the new request to decide on the settle
     * delay, and CaptureBurst forces it to MANUAL.
     */
    public FocusMode focusMode = FocusMode.CONTINUOUS;

    /**
     * Standard constructor.
     * @param context The context.
     * @param sequenceNumber The sequence number needed to fix jpeg orientation.
     */
    public CaptureSession(Context context, SequenceNumber sequenceNumber) {

        // Acquires the latest image and closes it in finally, so the reader slot is freed even if
        // the body throws. The synchronized block takes queueLock and holds no statements.
        ImageReader.OnImageAvailableListener mainThreadImageAvailableListener = reader -> {
            Image image = reader.acquireLatestImage();
            try {
                synchronized (queueLock) {

                }
            } finally {
                if (image != null) {
                    image.close();
                }
            }
        };

        captureSession = null;
        imageReader = null;
        imageReaderSurface = null;

        previewSurface = null;
        previewTexture = null;

        this.context = context;
        this.sequenceNumber = sequenceNumber;

        this.pendingFrames = new ArrayList<>();
        this.frameCallbacks = new HashMap<>();

        // Engine initialisation failure is rethrown as a RuntimeException, so construction fails
        // instead of leaving a session without a working engine.
        this.cameraEngine = CameraEngineFactory.create();

        try {
            this.cameraEngine.initialize(this.context);
        } catch (Exception ex) {
            throw new RuntimeException("Failed to initialize Camera Engine!.", ex);
        }

        fullResAllocations = 0;
    }

    /**
     * Runs on fullResHandler. acquireNextImage takes images in arrival order; acquireLatestImage
     * would discard older images and break the one-to-one pairing with pendingFrames.
     */
    public ImageReader.OnImageAvailableListener imageAvailableListener = reader -> {
            Image image = null;
            try {
                image = reader.acquireNextImage();

                FrameInfo frameInfo;
                ICameraMetaCallback cameraMetaCallback;

                // wait releases queueLock while blocked, so other threads can take the lock to add
                // entries. An InterruptedException is printed and the loop checks the queue again.
                synchronized (queueLock) {

                    // sanity check
                    while (pendingFrames.size() == 0)
                    {
                        try {
                            queueLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    int count = pendingFrames.size();

                    int frameIndex = 0;
                    // Head removal and callback lookup happen inside the same lock, so no other
                    // thread can take or add entries between them.
                    frameInfo = pendingFrames.get(frameIndex);
                    pendingFrames.remove(frameIndex);
                    cameraMetaCallback = frameCallbacks.get(frameInfo);
                }

                if (image != null) {
                    YuvImage converted;

                    // The current captureBuffer is offered for reuse. When the returned data is a
                    // different array, the allocation counter goes up.
                    synchronized (bufferLock) {
                        converted = YuvImageHelper.convertYUV4201ImageToN21(image, captureBuffer);
                        if (converted.getYuvData() != captureBuffer) {
                            fullResAllocations++;
                            Log.d("MEM", "NumberOfFullResolutionAllocations " + fullResAllocations);
                        }

                        // store altered buffer
                        captureBuffer = converted.getYuvData();
                    }

                    // Called outside both locks, on the fullRes thread, so slow consumers delay
                    // the next image but not capture results.
                    cameraMetaCallback.onImageDataProcessed(frameInfo, converted);
                } else
                {
                    // A missing image still consumes its pending entry, so later images stay
                    // matched to the right FrameInfo.
                    cameraMetaCallback.onImageDataProcessed(frameInfo, null);
                }
            } finally {
                if (image != null) {
                    image.close();
                }
            }
    };

    /**
     * Each callback gives back the open permit first, so a Start blocked in tryAcquire can go
     * ahead whatever the outcome.
     */
    public ICameraDeviceStateCallback deviceStateCallback = new ICameraDeviceStateCallback() {
        @Override
        public void onOpened(ICameraDevice device) {
            Log.d("SCIO", "mCameraDeviceStateCallback.onOpened " + closed);

            releaseOpenPermit();
            cameraDevice = device;

            // If Close ran while the open was in flight, the new device is closed at once and no
            // session is built.
            if (!closed) {
                createSession();
            } else {
                device.close();
                cameraDevice = null;
            }
        }

        @Override
        public void onDisconnected(ICameraDevice device) {
            releaseOpenPermit();
            device.close();
            cameraDevice = null;
        }

        @Override
        public void onError(ICameraDevice device, int error) {

            releaseOpenPermit();
            device.close();
            cameraDevice = null;

            // The camera's numeric error goes into the message; the code passed to the listener is
            // always -1 here.
            notifyError(-1, "ICameraDeviceStateCallback.onError! error:" + error);
        }
    };

    /**
     * Capture sets the still builder from the params, builds the request and stores it on the
     * params so createCaptureCallback can map results back. Non-AUTO_SCAN requests are submitted
     * at once. For AUTO_SCAN only the listener is parked, and InnerPreviewFrameReadyWrapper later
     * calls Capture again with AUTO_FOCUS_LOCKED. Repeating preview is then stopped and, unless
     * the params are flagged, restarted by UpdatePreviewSettings. A CameraAccessException goes to
     * callbacks.onCaptureError.
     */
    @Override
    public final void Capture(CaptureParams captureParams, IOnCaptureReadyListener callbacks) {
        try {
            Log.d("SCIO", "CaptureSession.CaptureActivity " + captureParams.focusDistance);

            FocusMode requested = captureParams.focusMode;
            boolean changing = focusMode != requested;
            // The calling thread sleeps 500 ms only when the mode changes into CONTINUOUS. For
            // example, MANUAL then CONTINUOUS sleeps, but CONTINUOUS then CONTINUOUS does not.
            if (requested == FocusMode.CONTINUOUS && changing) {

                Log.d("SCIO", "CaptureSession.Capture switching to continous focus");

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            Log.d("SCIO", "CaptureSession.Capture focusMode " + requested + " was " + focusMode);
            focusMode = requested;

            applyCaptureSettings(this.stillRequestBuilder, captureParams);

            final ICaptureRequest captureRequest = this.stillRequestBuilder.build();
            captureParams.captureRequest = captureRequest;

            ArrayList<CaptureParams> requestList = new ArrayList<>();
            requestList.add(captureParams);

            final FrameCaptureCallback captureCallback = createCaptureCallback(requestList, callbacks);

            // For example, AUTO_FOCUS_LOCKED is captured now, while AUTO_SCAN only records
            // callbacks as autoScanListener for the later capture.
            if (captureParams.focusMode != FocusMode.AUTO_SCAN) {
                captureSession.capture(captureRequest, captureCallback, backgroundHandler);
            } else
            {
                this.autoScanListener = callbacks;
            }

            // Runs after the single capture is queued. For flagged params, preview stays stopped
            // after this call.
            captureSession.stopRepeating();

            if (!captureParams.flagged ) {
                UpdatePreviewSettings(captureParams);
            }
        } catch (CameraAccessException cae) {
            String msg = "Error capturing (mCaptureSession.capture) " + cae.getMessage();

            callbacks.onCaptureError(msg);
        }
    }

    /**
     * Fresh sets and maps are made per call, so each capture or burst keeps its own bookkeeping.
     * requestParams is keyed by captureRequest, so every params in the list must already carry its
     * built request; Capture, buildRequest and captureFullBurst set it first.
     */
    public final FrameCaptureCallback createCaptureCallback(List<CaptureParams> requestList, IOnCaptureReadyListener callbacks)
    {
        HashSet<CaptureParams> pendingParams = new HashSet<CaptureParams>(requestList);
        HashSet<CaptureParams> failedParams = new HashSet<CaptureParams>();
        HashSet<CaptureParams> completedParams = new HashSet<CaptureParams>();
        HashMap<CaptureParams, ImageReader> pendingReaderMappings = new HashMap<>();

        HashMap<ICaptureRequest, CaptureParams> requestParams = new HashMap<>();

        for (CaptureParams params : requestList) {
            requestParams.put(params.captureRequest, params);
        }

        return new FrameCaptureCallback(
                this,
                requestParams,
                pendingParams,
                failedParams,
                pendingReaderMappings,
                completedParams,
                callbacks);
    }

    /**
     * Watches AUTO_SCAN preview frames. Each frame is forwarded to the caller's listener; then
     * focus lock is noted, and an AE precapture is run once, plus once more if flash turns out to
     * be needed. Finally the locked still capture is triggered at most once. skipPrecapture starts
     * true when the params are not ready, which goes straight to capture after focus lock.
     */
    private class InnerPreviewFrameReadyWrapper implements IOnPreviewFrameReadyListener
    {
        boolean precaptureStarted = false;
        boolean skipPrecapture = false;
        boolean focusLocked = false;
        boolean captureTriggered = false;
        private IOnPreviewFrameReadyListener callbacks;
        private CaptureParams captureParams;
        private Handler handler;

        InnerPreviewFrameReadyWrapper(IOnPreviewFrameReadyListener callbacks, CaptureParams captureParams, Handler handler)
        {
            this.callbacks = callbacks;
            this.captureParams = captureParams;
            this.handler = handler;
            this.skipPrecapture = !captureParams.isReady();
        }

        // Capture preview callbacks listener pass through
        @Override
        public void onPreviewFrameFailed() {
            if (callbacks != null) {
                callbacks.onPreviewFrameFailed();
            }
        }

        @Override
        public void onPreviewFrameReady(IPreviewFrame previewFrame) {
            if (callbacks != null) {
                callbacks.onPreviewFrameReady(previewFrame);
            }

            // Either state may be null when the result lacks it. A null AF state counts as locked
            // only when cameraSettings.waitForFocus is false.
            Integer afState = previewFrame.getAutoFocusState();
            Integer aeState = previewFrame.getAutoExposureState();

            Log.d("SCIO","innerPreviewFrameReadyListener afState " + afState + " f" + previewFrame.getFocus() + " aeState" + previewFrame.getAutoExposureState());

            // if we don't wait for focus
            //  OR
            // focus is locked
            if (!cameraSettings.waitForFocus ||
                    (afState != null &&
                            (afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED ||
                                    afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED))) {
                focusLocked = true;
            }

            // Once AE reports converged, skipPrecapture stays true for the rest of this wrapper's
            // life.
            if (aeState != null &&
                    (aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED)) {
                skipPrecapture = true;
            }

            if (!captureTriggered) {
                // once focus is done
                if (focusLocked) {

                    boolean firePrecapture;

                    // whether the flash is needed for this capture
                    boolean hasFlash = captureParams.torchState == TorchState.FLASH_ON;
                    // FLASH_ON always needs flash. FLASH_AUTO and TORCH_AUTO need it only when AE
                    // reports FLASH_REQUIRED, and every other state never does. For example,
                    // TORCH_AUTO with FLASH_REQUIRED gives true.
                    if (!hasFlash && (captureParams.torchState != TorchState.FLASH_AUTO &&
                            captureParams.torchState != TorchState.TORCH_AUTO)) {
                        hasFlash = false;
                    } else {
                        hasFlash = hasFlash || (aeState != null && aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED);
                    }

                    // Fires on the first locked frame, or later if flash is now needed and the
                    // torch isn't on. Raising the torch to TORCH_ON makes later hasFlash false, so
                    // at most two precaptures run. With precapture started, no flash and AE not
                    // converged, neither branch runs and the wrapper waits for convergence.
                    if (!skipPrecapture && (!precaptureStarted || (precaptureStarted && hasFlash && captureParams.torchState != TorchState.TORCH_ON))) {

                        // if we've not done precapture at all OR we need to change to lit state
                        firePrecapture = true;

                        // lift to lit state if we threw the flash up, so we're in precapture as lit
                        if (hasFlash) {
                            // From now on applyCaptureSettings picks FLASH_MODE_TORCH for these
                            // params.
                            captureParams.torchState = TorchState.TORCH_ON;
                        }
                    } else {
                        firePrecapture = false;
                    }

                    // pre capture settings
                    // reset state before precapture
                    if (firePrecapture) {
                        // make sure current torchState on captureParams is the correct flash value when doing a precapture
                        applyCaptureSettings(previewRequestBuilder, captureParams);
                        // Both builders get the same torch state, so the eventual still matches
                        // what the precapture metered with.
                        applyCaptureSettings(stillRequestBuilder, captureParams);

                        previewRequestBuilder.set(
                                previewRequestBuilder.GET_CONTROL_AF_TRIGGER(), CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
                        previewRequestBuilder.set(
                                previewRequestBuilder.GET_CONTROL_AE_PRECAPTURE_TRIGGER(), CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
                        try {
                            // idle them
                            precaptureStarted = true;
                            // Order: one request with both triggers idle, then the repeating
                            // preview re-registered with this wrapper so it keeps receiving
                            // frames, then a single request with precapture START. START is set
                            // only after the repeating request is built.
                            captureSession.capture(previewRequestBuilder.build(), null, handler);
                            captureSession.setRepeatingRequest(previewRequestBuilder.build(),
                                    new PreviewCaptureCallback(this, captureParams), handler);
                            previewRequestBuilder.set(
                                    previewRequestBuilder.GET_CONTROL_AE_PRECAPTURE_TRIGGER(), CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
                            captureSession.capture(previewRequestBuilder.build(), null, handler);
                        } catch (CameraAccessException cae) {
                            Log.d("SCIO", "Inner CAMERAACCESSEXCEPTION! " + cae.getMessage());
                            cae.printStackTrace();
                        }
                    } else if (skipPrecapture) {
                        // captureTriggered blocks any repeat. Switching to AUTO_FOCUS_LOCKED makes
                        // Capture submit immediately with AF_MODE_AUTO, and its
                        // UpdatePreviewSettings call restarts preview without this wrapper.
                        captureTriggered = true;

                        captureParams.focusMode = FocusMode.AUTO_FOCUS_LOCKED;
                        Capture(captureParams, autoScanListener);
                    }
                }
            }
        }
    }

    /**
     * Applies the params to both builders, picks the preview listener (wrapped for AUTO_SCAN) and
     * restarts the repeating preview on the background handler. A CameraAccessException is only
     * logged.
     */
    @Override
    public final void UpdatePreviewSettings(CaptureParams captureParams) {
        try {

            applyCaptureSettings(previewRequestBuilder, captureParams);
            applyCaptureSettings(stillRequestBuilder, captureParams);
            synchronized (queueLock) {
            }

            final Handler handler = backgroundHandler;

            IOnPreviewFrameReadyListener previewFrameReadyListener;

            previewFrameReadyListener = captureParams.previewListener;

            if (captureParams.focusMode == FocusMode.AUTO_SCAN) {
                previewFrameReadyListener = new InnerPreviewFrameReadyWrapper(previewFrameReadyListener, captureParams, handler);
            }

            // With no listener, the repeating request is submitted without a capture callback.
            final PreviewCaptureCallback previewCallback = previewFrameReadyListener == null ? null :
                    new PreviewCaptureCallback(previewFrameReadyListener, captureParams);

            ICaptureRequestBuilder currentBuilder = previewRequestBuilder;

            // currentBuilder is the same object as previewRequestBuilder, so the repeating request
            // also carries AF_MODE_AUTO and idle triggers. Only the final single request carries
            // AF_TRIGGER_START.
            if (captureParams.focusMode == FocusMode.AUTO_SCAN) {
                // zero out the on state so he don't blip
                previewRequestBuilder.set(previewRequestBuilder.GET_CONTROL_AF_TRIGGER(), CaptureRequest.CONTROL_AF_TRIGGER_IDLE);

                previewRequestBuilder.set(
                        previewRequestBuilder.GET_CONTROL_AE_PRECAPTURE_TRIGGER(), CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);

                previewRequestBuilder.set(
                        previewRequestBuilder.GET_CONTROL_AF_MODE(), CaptureRequest.CONTROL_AF_MODE_AUTO);

                Log.d("SCIO", "UpdatePreviewSettings.AUTO_SCAN");

                captureSession.capture(previewRequestBuilder.build(), null, handler);

                // kick off the repeating preview
                captureSession.setRepeatingRequest(currentBuilder.build(), previewCallback, handler);

                // now trigger the scan
                previewRequestBuilder.set(
                        previewRequestBuilder.GET_CONTROL_AF_TRIGGER(), CaptureRequest.CONTROL_AF_TRIGGER_START);

                captureSession.capture(previewRequestBuilder.build(), null, handler);
            } else {
                if (previewCallback != null) {
                    captureSession.setRepeatingRequest(
                            currentBuilder.build(),
                            previewCallback,
                            handler);
                } else {
                    captureSession.setRepeatingRequest(currentBuilder.build(), handler);
                }
            }
        } catch (CameraAccessException cae) {
            Log.d("SCIO", "CAMERAACCESSEXCEPTION! " + cae.getMessage());
            cae.printStackTrace();
        }

        // Set after submission, and also after a caught exception. These CANCEL values stay on the
        // builder and go into the next build, unless it overwrites them the way the AUTO_SCAN
        // branch and the wrapper do.
        previewRequestBuilder.set(previewRequestBuilder.GET_CONTROL_AE_PRECAPTURE_TRIGGER(), CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_CANCEL);
        previewRequestBuilder.set(previewRequestBuilder.GET_CONTROL_AF_TRIGGER(), CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
    }

    /**
     * Forces MANUAL and builds one locked request for the first params as a preburst. It submits
     * that with the shared preburstListener and keeps the full list and listener for
     * captureFullBurst. An empty list throws IndexOutOfBoundsException from get before anything is
     * stored. Build or access failures go to callbacks.onCaptureError.
     */
    @Override
    public final void CaptureBurst(List<CaptureParams> paramsList, IOnCaptureReadyListener callbacks) {

        focusMode = FocusMode.MANUAL;

        final CaptureParams firstRequest = paramsList.get(0);

        Exception exception = null;
        ICaptureRequest pendingRequest = null;

        try {
            pendingRequest = buildRequest(firstRequest);
        } catch (Exception e) {
            e.printStackTrace();
            exception = e;
        }

        if (exception == null) {

            ArrayList<CaptureParams> requestList = new ArrayList<>();
            requestList.add(firstRequest);

            // One listener instance serves every preburst; reset clears its focus flag so each
            // attempt judges focus anew.
            final IResettableCaptureReadyListener callbackWrapper = preburstListener;
            callbackWrapper.reset();
            final FrameCaptureCallback captureCallback = createCaptureCallback(requestList, callbackWrapper);

            burstSettings = paramsList;
            burstListener = callbacks;

            try {
                Log.d("SCIO", "Prebursting at " + firstRequest.focusDistance);
                captureSession.stopRepeating();
                captureSession.capture(pendingRequest, captureCallback, backgroundHandler);
            } catch (CameraAccessException cae) {
                exception = cae;
            }
        }

        if (exception != null) {
            String msg = "Error during preburst capture!" + exception.getMessage();
            callbacks.onCaptureError(msg);
        }
    }

    /**
     * Loops on the first burst params. A frame within 0.4 diopters of the target with the lens not
     * moving sets focusReached. On completion the full burst runs if focus was reached; otherwise
     * CaptureBurst resubmits the preburst. An overall capture error also resubmits it.
     */
    public IResettableCaptureReadyListener preburstListener = new IResettableCaptureReadyListener() {
        private boolean focusReached = false;

        @Override
        public void onCaptureComplete() {
            if (focusReached) {
                Log.d("SCIO", "Preburst complete");
                captureFullBurst();
            } else {
                CaptureBurst(burstSettings, burstListener);
            }
        }

        @Override
        public void onCaptureFrameReady(ICapturedFrame frame) {
            float lensDistance = frame.getActualFocusDistanceInDiopters();
            float paramDistance = frame.getCaptureParams().focusDistance;
            // For example, a target of 5.0 with the lens at 4.7 gives a delta of 0.3, which counts
            // as focused; at 4.5 the delta is 0.5, which does not.
            float delta = Math.abs(lensDistance - paramDistance);
            Integer lensState = frame.getLensState();

            // focused if arrived and stationary
            boolean focused = delta < 0.4;
            // A missing lens state is treated as stationary.
            boolean stationary = lensState == null || lensState != CaptureResult.LENS_STATE_MOVING;
            if (focused && stationary)
            {
                Log.d("SCIO", "Preburst frame good r:" + paramDistance + " a:" + lensDistance + " l:" + lensState);
                focusReached = true;
            } else
            {
                Log.d("SCIO", "pre burst not there yet d:" + delta + " l:" + lensState);
            }
        }

        @Override
        public void onCaptureFrameErrored(String error) {
            Log.d("SCIO", "pre burst frame error " + error);
        }

        @Override
        public void onCaptureError(String error) {
            Log.d("SCIO", "pre burst error " + error);
            CaptureBurst(burstSettings, burstListener);
        }

        @Override
        public void reset() {focusReached = false;}
    };

    /**
     * Builds one TEMPLATE_PREVIEW request per params aimed at both surfaces and submits them as
     * one burst after stopping preview. A request whose build throws is left out of the burst.
     * Returns without action when burstSettings or burstListener is null, as after Close.
     */
    public final void captureFullBurst()
    {
        List<CaptureParams> paramsList = burstSettings;
        IOnCaptureReadyListener callbacks = burstListener;

        if (paramsList != null && callbacks != null) {
            ArrayList<ICaptureRequest> requests = new ArrayList<>();

            for (CaptureParams params : paramsList) {
                ICaptureRequest request = null;
                try {
                    ICaptureRequestBuilder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

                    builder.addTarget(imageReaderSurface);
                    builder.addTarget(previewSurface);

                    applyDefaults(builder);
                    applyCaptureSettings(builder, params);

                    // lock exposure and white balance for the burst
                    builder.set(
                            builder.GET_CONTROL_AE_LOCK(), true);

                    builder.set(
                            builder.GET_CONTROL_AWB_LOCK(), true);

                    request = builder.build();
                    params.captureRequest = request;

                    requests.add(request);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
            }

            final FrameCaptureCallback captureCallback = createCaptureCallback(burstSettings, burstListener);

            try {
                captureSession.stopRepeating();
                captureSession.captureBurst(requests, captureCallback, backgroundHandler);
            } catch (CameraAccessException cae) {
                String msg = "Error capturing (mCaptureSession.capture) " + cae.getMessage();

                burstListener.onCaptureError(msg);
            }
        }
    }

    /**
     * Same recipe as one captureFullBurst entry, but build errors reach the caller. The request is
     * also stored on params for createCaptureCallback.
     */
    public final ICaptureRequest buildRequest(CaptureParams params)
            throws Exception {
        ICaptureRequestBuilder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

        builder.addTarget(imageReaderSurface);
        builder.addTarget(previewSurface);

        applyDefaults(builder);
        applyCaptureSettings(builder, params);

        // lock exposure and white balance for the burst
        builder.set(
                builder.GET_CONTROL_AE_LOCK(), true);

        builder.set(
                builder.GET_CONTROL_AWB_LOCK(), true);

        ICaptureRequest request = builder.build();
        params.captureRequest = request;

        return request;
    }

    /**
     * Start throws a RuntimeException once the device clock is past a fixed calendar day, and
     * otherwise passes every argument unchanged to StartAfterExpiryCheck.
     */
    @Override
    public final void Start(CameraSettings settings,
                      SurfaceTexture previewSurfaceTexture,
                      ProcedureSlot procedureSlot) {
        GregorianCalendar expiring = new GregorianCalendar(2023, Calendar.NOVEMBER, 3);

        Calendar currentTime = Calendar.getInstance();
        if (currentTime.after(expiring)) {
            throw new RuntimeException("SDK Expired!");
        }

        StartAfterExpiryCheck(settings, previewSurfaceTexture, procedureSlot);
    }

    /**
     * Start's work after its expiry check: opens the camera and its session. Start calls it only
     * once the check has passed; tests of what lies behind the check call it directly.
     */
    public final void StartAfterExpiryCheck(CameraSettings settings,
                      SurfaceTexture previewSurfaceTexture,
                      ProcedureSlot procedureSlot) {
        // Reset first so an onOpened from this start goes on to create a session.
        closed = false;
        Log.d("SCIO", "Start " + closed);
        cameraSettings = settings;


        previewTexture = previewSurfaceTexture;

        this.procedureSlot = procedureSlot;

        // Unknown (-1) and LEGACY hardware levels are reported with a string resource id as the
        // error code. The method returns before any thread, reader or camera is touched.
        int hardwareLevel = settings.hardwareLevel;
        if (hardwareLevel == -1) {
            notifyError(R.string.zalrinex_slapshot_capabilities_error_unknown, null);
            return;
        }

        if (hardwareLevel == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY)
        {
            notifyError(R.string.zalrinex_slapshot_capabilities_error_legacy, null);
            return;
        }

        // start up our thread to enable burst calls etc
        backgroundThread = new HandlerThread("CameraBackground");
        // Camera callbacks and capture results run on this thread. Image conversion, and the image
        // listener's wait for a pending FrameInfo, run on the separate fullRes thread.
        backgroundThread.start();

        backgroundHandler = new Handler(backgroundThread.getLooper());

        fullResThread = new HandlerThread("FullResImageReady");
        fullResThread.start();

        fullResHandler = new Handler(fullResThread.getLooper());

        try {
            // start up a image reader and report errors
            imageReader = ImageReader.newInstance(
                    cameraSettings.width,
                    cameraSettings.height,
                    ImageFormat.YUV_420_888, captureBufferCount);

            captureWidth = imageReader.getWidth();
            captureHeight = imageReader.getHeight();

            imageReader.setOnImageAvailableListener(imageAvailableListener, fullResHandler);
            imageReaderSurface = imageReader.getSurface();

        } catch (Exception ex) {
            notifyError(-1,
                    ex.getMessage());
        }

        // set up the preview
        Size previewSize = cameraSettings.previewSize;
        // Active slots use the preview size as given, others swap it. For example, a 1920x1080
        // preview gives a 1080x1920 buffer when not active.
        if (this.procedureSlot.active) {
            previewTexture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
        } else
        {
            previewTexture.setDefaultBufferSize(previewSize.getHeight(), previewSize.getWidth());
        }

        previewSurface = new Surface(previewTexture);

        try {
            // open the camera
            ICameraManager manager = cameraEngine.getCameraManager(context);

            // Waits up to 2500 ms for any earlier open to finish. A timeout throws into the catch
            // below, where releaseOpenPermit does nothing because openPermitHeld was never set.
            if (!cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }
            openPermitHeld.set(true);

            final String cameraId = cameraSettings.cameraId;

            // Results arrive on backgroundHandler via deviceStateCallback, which gives the permit
            // back.
            manager.openCamera(cameraId, deviceStateCallback, backgroundHandler);
        } catch (Exception cae) {
            releaseOpenPermit();
            String msg = "Error starting capture routine! " + cae.getMessage();

            notifyError(-1, msg);
        }
    }

    /**
     * Quits both threads safely and joins them, then releases the preview surface, builders, burst
     * state, reader, device and session. The later null-guarded handler and thread blocks act only
     * when the join path was skipped or interrupted part way.
     */
    @Override
    public final void Close() {
        Log.d("SCIO", "Close Pre stopThreads " + closed);
        if (backgroundThread != null) {
            backgroundThread.quitSafely();
            fullResThread.quitSafely();
            try {
                backgroundThread.join();
                backgroundThread = null;

                // A null token removes every pending callback and message on the handler.
                backgroundHandler.removeCallbacksAndMessages(null);
                backgroundHandler.getLooper().quit();
                backgroundHandler = null;

                fullResThread.join();
                fullResThread = null;

                fullResHandler.removeCallbacksAndMessages(null);
                fullResHandler.getLooper().quit();
                fullResHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // From here on onOpened closes any device it is given instead of building a session.
        closed = true;
        Log.d("SCIO", "Close Post stopThreads " + closed);

        previewTexture = null;

        if (previewSurface != null) {
            previewSurface.release();
        }
        previewSurface = null;

        previewRequestBuilder = null;

        burstListener = null;

        burstSettings = null;

        stillRequestBuilder = null;

        if (imageReader != null) {
            imageReader.close();
        }
        imageReader = null;

        if (imageReaderSurface != null) {
            imageReaderSurface.release();
        }
        imageReaderSurface = null;

        if (fullResHandler != null) {
            fullResHandler.removeCallbacksAndMessages(null);
            fullResHandler.getLooper().quit();
        }
        fullResHandler = null;

        if (fullResThread != null) {
            fullResThread.quit();
        }
        fullResThread = null;

        if (cameraDevice != null) {
            cameraDevice.close();
        }
        cameraDevice = null;

        if (captureSession != null) {
            captureSession.close();
        }
        captureSession = null;

        if (backgroundHandler != null) {
            backgroundHandler.removeCallbacksAndMessages(null);
            backgroundHandler.getLooper().quit();
        }
        backgroundHandler = null;

        if (backgroundThread != null) {
            backgroundThread.quit();
        }
        backgroundThread = null;

        // The next conversion is handed null and must provide its own array.
        captureBuffer = null;

        Log.d("SCIO", "Close Exit " + closed);
    }

    /**
     * Builds the session on both surfaces. onConfigured reads cameraDevice at call time, and a
     * null there means Close already ran. Both builders are made before the procedure is invoked,
     * so the procedure can call Capture or UpdatePreviewSettings straight away. Failures go to
     * notifyError or reportError with code -1.
     */
    public final void createSession() {
        try {
            cameraDevice.createCaptureSession(Arrays.asList(previewSurface, imageReaderSurface), new ICaptureSessionStateCallback() {
                @Override
                public void onConfigured(ICameraCaptureSession session) {
                    ICameraDevice device = cameraDevice;

                    // The camera is already closed
                    if (device == null) {
                        return;
                    }

                    captureSession = session;

                    try {
                        stillRequestBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

                        stillRequestBuilder.addTarget(imageReaderSurface);
                        applyDefaults(stillRequestBuilder);

                        previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

                        previewRequestBuilder.addTarget(previewSurface);
                        applyDefaults(previewRequestBuilder);

                        procedureSlot.getProcedure().invoke();
                    }
                    catch (CameraAccessException cae) {
                        reportError(cae.getMessage());
                    }
                }

                @Override
                public void onConfigureFailed(ICameraCaptureSession session) {
                    notifyError(-1, "createCaptureSession configuration failure!");
                }
            }, null);
        }
        catch (CameraAccessException cae) {
            notifyError(-1, "createCaptureSession CameraAccessException: " + cae.getMessage());
        }
    }

    /**
     * Baseline for every builder: continuous-picture AF with an idle trigger, fast edge mode, AE
     * on and both locks off. Static, so it touches only the given builder.
     */
    public static void applyDefaults(ICaptureRequestBuilder builder) {
        // Auto focus should be continuous for camera preview.
        builder.set(builder.GET_CONTROL_AF_TRIGGER(),
                CaptureRequest.CONTROL_AF_TRIGGER_IDLE);

        builder.set(builder.GET_CONTROL_AF_MODE(),
                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

        builder.set(
                builder.GET_EDGE_MODE(),
                CaptureRequest.EDGE_MODE_FAST);

        // auto exposure on
        builder.set(builder.GET_CONTROL_AE_MODE(),
                CaptureRequest.CONTROL_AE_MODE_ON);

        builder.set(
                builder.GET_CONTROL_AE_LOCK(), false);

        builder.set(
                builder.GET_CONTROL_AWB_LOCK(), false);
    }

    /**
     * Maps CaptureParams onto request keys. Both locks are written false here, so callers that
     * need locks set them afterwards. Focus distance is set only for MANUAL, and null is written
     * otherwise, which replaces a distance left from a manual request. JPEG orientation is written
     * only when params are ready.
     */
    public final void applyCaptureSettings(ICaptureRequestBuilder builder, CaptureParams captureParams) {
        Float captureDistance = null;
        if (captureParams.focusMode == FocusMode.MANUAL)
        {
            captureDistance = captureParams.focusDistance;
        }

        builder.set(builder.GET_LENS_FOCUS_DISTANCE(), captureDistance);

        builder.set(builder.GET_CONTROL_AE_LOCK(), false);

        builder.set(builder.GET_CONTROL_AWB_LOCK(), false);

        FrameRegion region = captureParams.region;

        if (region != null) {
            // Region bounds are inclusive, hence the +1. For example, left 10 and right 19 give a
            // width of 10. The same rectangle is used for AE, AF and AWB.
            MeteringRectangle rect = new MeteringRectangle(
                    region.left,
                    region.top,
                    region.right - region.left + 1,
                    region.bottom - region.top + 1,
                    region.scale);

            MeteringRectangle[] regions = {rect};

            builder.set(builder.GET_CONTROL_AE_REGIONS(),
                    regions);

            builder.set(builder.GET_CONTROL_AF_REGIONS(),
                    regions);

            builder.set(builder.GET_CONTROL_AWB_REGIONS(),
                    regions);
        }

        boolean locked = captureParams.locked;

        // Locked params get FAST noise reduction; unlocked ones get none.
        int nrMode = locked ? CaptureRequest.NOISE_REDUCTION_MODE_FAST : CaptureRequest.NOISE_REDUCTION_MODE_OFF;

        builder.set(builder.GET_NOISE_REDUCTION_MODE(),
                nrMode);

        TorchState currentTorchState = captureParams.torchState;

        int flashMode = CaptureRequest.FLASH_MODE_OFF;
        int flashAeControls = CaptureRequest.CONTROL_AE_MODE_ON;

        // Non-manual mapping: FLASH_ON uses AE ON_ALWAYS_FLASH, FLASH_AUTO uses ON_AUTO_FLASH, and
        // TORCH_ON uses FLASH_MODE_TORCH with AE ON. Other states turn flash off with AE ON.
        // AUTO_SCAN and AUTO_FOCUS_LOCKED use AF_MODE_AUTO, and other modes use continuous
        // picture. The manual branch leaves AE mode as the builder already had it.
        if (captureParams.focusMode != FocusMode.MANUAL) {

            // flash requested
            if (currentTorchState == TorchState.FLASH_ON || currentTorchState == TorchState.FLASH_AUTO) {
                if (currentTorchState == TorchState.FLASH_AUTO) {
                    flashAeControls = CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH;
                } else {
                    flashAeControls = CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH;
                }
            } else if (currentTorchState == TorchState.TORCH_ON) {
                flashMode = CaptureRequest.FLASH_MODE_TORCH;
            }

            builder.set(
                    builder.GET_EDGE_MODE(),
                    CaptureRequest.EDGE_MODE_FAST);

            builder.set(builder.GET_FLASH_MODE(), flashMode);

            int actualFocusMode = captureParams.focusMode == FocusMode.AUTO_SCAN ? CaptureRequest.CONTROL_AF_MODE_AUTO : CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE;

            if (captureParams.focusMode == FocusMode.AUTO_FOCUS_LOCKED) {
                actualFocusMode = CaptureRequest.CONTROL_AF_MODE_AUTO;
            }

            builder.set(builder.GET_CONTROL_AF_MODE(), actualFocusMode);
            builder.set(builder.GET_CONTROL_AE_MODE(), flashAeControls);

        } else {
            // turn torch on depending
            builder.set(builder.GET_FLASH_MODE(),
                    currentTorchState == TorchState.TORCH_ON ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);

            // force off as they'll intercept the actual lens distance
            builder.set(
                    builder.GET_CONTROL_AF_MODE(), CaptureRequest.CONTROL_AF_MODE_OFF);

            // disable edge mode
            builder.set(
                    builder.GET_EDGE_MODE(),
                    CaptureRequest.EDGE_MODE_OFF);
        }

        // Only ready params get the orientation taken from sequenceNumber.
        if (captureParams.ready) {
            // update jpeg orientation
            int orientation = sequenceNumber.value;
            builder.set(builder.GET_JPEG_ORIENTATION(), orientation);
        }
    }

    /**
     * Returns the array last stored by conversion or SwapCaptureBuffer; it is null before the
     * first frame and after Close.
     */
    @Override
    public final byte[] GetCaptureBuffer() { return captureBuffer; }

    @Override
    public final CameraSettings getCameraSettings(){return cameraSettings;}

    @Override
    public final int getCaptureWidth()
    {
        return captureWidth;
    }

    @Override
    public final int getCaptureHeight()
    {
        return captureHeight;
    }

    /**
     * Reports the reader's maximum image count, not a count of allocated buffers.
     */
    @Override
    public final int getCaptureFrameBufferCount()
    {
        return captureBufferCount;
    }

    /**
     * Uses the same lock notifyError holds while calling, so replacing the listener waits for any
     * notification in progress.
     */
    @Override
    public final void setOnErrorListener(IOnErrorListener listener){synchronized (queueLock) {errorListener = listener;}}

    @Override
    public final boolean getIsLandscape(){return procedureSlot.active;}

    public final void reportError(String message){notifyError(-1, message);}
    /**
     * Codes are -1 or a string resource id from StartAfterExpiryCheck. With no listener set, the
     * error is dropped.
     */
    public final void notifyError(int errorCode, String message) {
        synchronized (queueLock) {
            if (errorListener != null) {
                errorListener.onError(errorCode, message);
            }
        }
    }

    /**
     * Under bufferLock the swap cannot land mid-conversion; the next frame's conversion is handed
     * the replacement array.
     */
    @Override
    public final void SwapCaptureBuffer(byte[] replacement)
    {
        synchronized (bufferLock) {
            this.captureBuffer = replacement;
        }
    }

    // number of images the image reader may hold at once
    private static final int captureBufferCount = 30;
}
