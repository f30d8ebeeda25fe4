package com.zalrinex.android.slapshot.core.camera.capture.impl;

import android.util.Log;

import com.zalrinex.android.slapshot.core.camera.calibration.Calibration;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureSession;
import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;
import com.zalrinex.android.slapshot.core.camera.capture.ISlapshotCaptureRoutineConfig;
import com.zalrinex.android.slapshot.core.camera.capture.TorchState;
import com.zalrinex.android.slapshot.core.camera.capture.impl.BaseCaptureRoutine.FocusSnapshot;
import app.camera.CaptureParams;
import app.camera.CaptureSettings;
import app.camera.FrameRegion;
import app.liveness.LivenessCapturedFrame;
import app.liveness2.FingerLivenessContext;
import com.zalrinex.android.slapshot.core.camera.capture.liveness.IFPLivenessDetector;
import com.zalrinex.android.slapshot.core.camera.capture.liveness.IFPLivenessOutput;
import com.zalrinex.android.slapshot.core.data.entities.FingerTypes;
import com.zalrinex.android.slapshot.core.model.FingertipLocation;
import com.zalrinex.android.slapshot.core.model.SlapRecordFileMeta;
import com.zalrinex.android.slapshot.core.model.SlapshotCharacteristics;
import com.zalrinex.android.slapshot.core.service.detection.IFingerDetectionProcess;
import com.zalrinex.android.slapshot.core.settings.ICalibrationSettings;
import com.zalrinex.android.slapshot.core.settings.ICaptureSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Capture routine that sets up focus and torch, captures a burst of frames, keeps the sharpest
 * one and runs liveness detection on it, requesting additional liveness captures when the
 * detector asks for them.
 * <p>
 * Steps: 2/3 torch captures with locked focus, 4 ready for the burst, 5 waiting for fingerprint
 * meta, 6 scoring burst frames, 7 collecting liveness frames.
 */
public final class LivenessCaptureRoutine extends SlapshotCameraCaptureRoutine {

    /**
     * Torch capture params, built on entering step 2 and reused for every step 2/3 capture.
     */
    public CaptureParams captureParams;
    public FrameRegion focusRegion;
    /**
     * Best burst frame so far. Its focusDiopters field holds the sharpness score from
     * measureSharpness, not a focus distance.
     */
    public FocusSnapshot scoredFrame;
    public int burstCount;
    public FingertipLocation fingertipLocation;
    public IFPLivenessOutput livenessOutput;

    public LivenessCaptureRoutine(ICaptureSession captureSession,
                           ISlapshotCaptureRoutineConfig routineConfig,
                           IFPLivenessDetector livenessDetector,
                           SlapshotCharacteristics characteristics,
                           IFingerDetectionProcess detectionProcess,
                           ICalibrationSettings calibrationSettings,
                           ICaptureSettings captureSettings) {

        super(captureSession, routineConfig, livenessDetector, characteristics, detectionProcess,
                calibrationSettings, captureSettings);
    }

    @Override
    public void handleCaptureFrame(ICapturedFrame explicitCaptureFrame) {
        if(step == 6) {
            // Dynamic mode measures inside the region found from fingerprint meta; static mode
            // uses the configured roi.
            FrameRegion captureRegion = !useStaticFocusRegions ? focusRegion : captureSettings.roi;

            float region = measureSharpness(explicitCaptureFrame, captureRegion);
            // A reference comparison of the YUV buffers; true when the burst hands back the
            // recycled precapture frame. It only feeds the log lines.
            boolean isPrecaptureFrame = scoredFrame != null &&
                    scoredFrame.frame.getYuvImage().getYuvData() == explicitCaptureFrame
                            .getYuvImage().getYuvData();

            // The first frame is always kept. Later ones must be strictly sharper, so ties keep
            // the earlier frame.
            if(scoredFrame == null || region > scoredFrame.focusDiopters) {
                Log.d("MEM", "onExplicitCaptureFrameReady frame better " + explicitCaptureFrame
                        .getFrameNumber() + " " + explicitCaptureFrame.getActualFocusDistanceInDiopters()
                        + " " + explicitCaptureFrame.getYuvImage().getYuvData() + " " +
                        isPrecaptureFrame);

                retainCaptureFrame(explicitCaptureFrame, scoredFrame == null ? null : scoredFrame
                        .frame);

                // The new snapshot links to the one it replaces.
                scoredFrame = new FocusSnapshot(region, explicitCaptureFrame, scoredFrame);
            } else {
                Log.d("MEM", "onExplicitCaptureFrameReady frame worse " + explicitCaptureFrame
                        .getFrameNumber() +
                        " " + explicitCaptureFrame.getActualFocusDistanceInDiopters() + " " +
                        explicitCaptureFrame.getYuvImage().getYuvData() + " " +
                        isPrecaptureFrame);
            }
        } else if(step == 7) {
            // Step 7 frames are only forwarded to the liveness detector; they are not scored.
            livenessDetector.updateLivenessData(explicitCaptureFrame);
        }
    }

    @Override
    public void handleFingerprintMeta(SlapRecordFileMeta fingerprintMeta) {
        // In static focus region mode the meta is ignored, and the steps are set entirely by
        // handleNewCaptureParams.
        if(!this.useStaticFocusRegions) {
            synchronized(lock) {
                if(step != 5) {
                    // The state machine has already been advanced
                    return;
                }

                FingertipLocation fingertip = null;

                if (fingerprintMeta != null) {
                    // Calculate focus location based on preferred finger
                    String fingerType = currentPreCaptureParams.label;

                    for (FingertipLocation loc : fingerprintMeta.getFingertipLocations()) {
                        String fingerName = loc.getFingerType();

                        // Without a preferred type, the first LMiddle, RMiddle or RThumb in list
                        // order wins. With one, only an exact name match is taken.
                        if (fingerType == null &&
                                (fingerName.equals("LMiddle") || fingerName.equals("RMiddle")
                                || fingerName.equals("RThumb"))) {
                            // Without a preferred finger type, take a middle finger or the
                            // right thumb for focus lock
                            fingertip = loc;
                            break;
                        }

                        if (fingerName.equals(fingerType)) {
                            fingertip = loc;
                            break;
                        }
                    }
                }

                // Null when there is no meta or no finger matched. Step 6 then falls back to
                // the pre-capture roi.
                fingertipLocation = fingertip;

                focusRegion = findFocusRegion(fingerprintMeta);

                // Without a focus region the step stays at 5, so the next meta is tried again.
                if (focusRegion != null) {
                    // Apply torch with locked focus (step 2), or go straight to the burst (step 4)
                    TorchState torchState = captureSettings.torchState;

                    // The torch path runs for every torch state except TORCH_OFF and TORCH_ON, for
                    // example the flash modes.
                    boolean useTorch = torchState != TorchState.TORCH_OFF &&
                            torchState != TorchState.TORCH_ON;

                    if (useTorch) {
                        burstCount = 0;
                        step = 2;

                        CaptureParams focusCp;
                        // Despite the names, these are DPI values until converted back to a focal
                        // distance. Example: a near distance giving 1300 DPI is capped to 1100,
                        // and 1100 - 300 = 800 DPI is then converted.
                        float maxDiopters = Math.min(1100, calibration.CalculateDPIBasedOnFocalDistance
                                (calibration.getNearFocalDistance()));
                        float maxDiopters1 = maxDiopters - 300;
                        float focusDiopters = calibration.CalculateFocalDistanceFromDpi(maxDiopters1);

                        focusCp = new CaptureParams(focusDiopters, captureSettings.roi,
                                TorchState.TORCH_ON);
                        this.captureParams = focusCp;
                    } else {
                        step = 4;
                    }
                }
            }
        }
    }

    /**
     * Without the torch path, static regions go straight to the burst (4); dynamic ones always wait
     * for meta (5). With it, static regions start the torch captures (2), reading torchState from
     * the argument and roi from captureSettings.
     */
    @Override
    public void handleNewCaptureParams(CaptureSettings preCaptureCaptureParams) {
        TorchState torchState = preCaptureCaptureParams.torchState;

        boolean useTorch = torchState != TorchState.TORCH_OFF &&
            torchState != TorchState.TORCH_ON;

        if(!useTorch || !useStaticFocusRegions) {
            if (useStaticFocusRegions) {
                step = 4;
            } else {
                step = 5;
            }
        } else {
            burstCount = 0;
            step = 2;

            Calibration calibration = this.calibration;
            float maxDiopters = Math.min(1100, calibration.CalculateDPIBasedOnFocalDistance
                    (calibration.getNearFocalDistance()));
            float maxDiopters1 = maxDiopters - 300;
            float focusDiopters = calibration.CalculateFocalDistanceFromDpi(maxDiopters1);

            CaptureParams focusCp = new CaptureParams(focusDiopters, captureSettings.roi,
                    TorchState.TORCH_ON);

            this.captureParams = focusCp;
        }
    }

    @Override
    public boolean isCaptureReady() {
        // Ready only while waiting for fingerprint meta.
        return this.step == 5;
    }

    @Override
    public boolean canRetryCapture() {
        return this.step == 6 || this.step == 7;
    }

    /**
     * Each call advances the step machine by one stage and issues the next capture or delivers the
     * result.
     */
    @Override
    public void onCaptureFailed() {
        if(this.step == 2) {
            // Torch is active. Dispatch manual frame capture with locked focus to apply torch
            this.captureSession.Capture(captureParams, this);
            this.step = 3;
        } else if(this.step == 3) {
            // burstCount is reset on entering step 2. The step 2 capture plus four here gives 5
            // torch captures, and the fifth call in step 3 starts the burst.
            burstCount++;

            if(burstCount >= 5) {
                // Stop the torch captures and start the burst
                step = 6;

                // Set before captureBurstFrames, so the focus sweep is planned with the torch on.
                captureSettings.torchState = TorchState.TORCH_ON;
                captureBurstFrames();
            } else {
                this.captureSession.Capture(captureParams, this);
            }
        } else if(this.step == 4) {
            step = 6;

            captureBurstFrames();
        } else if(this.step == 6) {
            // Burst frames are scored; ask the liveness detector whether it needs more captures
            FingertipLocation fingertip = fingertipLocation;

            // Without a matched fingertip, the default focus region stands in as an "Unknown"
            // finger.
            if(fingertipLocation == null) {
                FrameRegion roi = currentPreCaptureParams.roi;
                fingertip = new FingertipLocation(FingerTypes.convert("Unknown"),
                        roi.left, roi.top, roi.right, roi.bottom, 0, false);
            }

            // scoredFrame must be set here; it is dereferenced without a null check.
            List<CaptureParams> livenessParams =
                    livenessDetector.getRequiredLivenessCaptures(
                            new FingerLivenessContext(scoredFrame.frame, fingertip));

            // An empty list means no extra captures. livenessOutput is then only set if an earlier
            // step 7 ran; otherwise the frame is delivered unwrapped.
            if(livenessParams.size() == 0) {
                // Wrap the frame with the liveness output, if there is one
                ICapturedFrame frame = scoredFrame == null ? null : scoredFrame.frame;

                if(frame != null && this.livenessOutput != null) {
                    frame = new LivenessCapturedFrame(frame, this.livenessOutput);
                }

                captureSettings.frameListener.accept(frame);
            } else {
                step = 7;
                captureSession.CaptureBurst(livenessParams, this);
            }
        } else if(this.step == 7) {
            // Kept on the field so that a later step 6 pass can wrap the frame with the same
            // output.
            IFPLivenessOutput livenessOutput = livenessDetector.isCaptureLive();
            this.livenessOutput = livenessOutput;

            // Wrap the frame with the liveness output, if there is one
            ICapturedFrame frame = scoredFrame == null ? null : scoredFrame.frame;

            if(frame != null && livenessOutput != null) {
                frame = new LivenessCapturedFrame(frame, livenessOutput);
            }

            captureSettings.frameListener.accept(frame);
        }
    }

    /**
     * Captures frames to sample, starting from the precapture frame if there is one
     */
    public void captureBurstFrames() {
        // Callers have already set step 6; it is set again so this method also works alone.
        this.step = 6;

        ArrayList<ICapturedFrame> captureFrames = new ArrayList<>();

        ICapturedFrame precaptureFrame = this.precaptureFrame;
        if (precaptureFrame != null) {
            captureFrames.add(precaptureFrame);
        }

        // Seeds the best frame with the precapture frame at score 0, so any burst frame with
        // positive sharpness replaces it.
        if (captureFrames.size() > 0) {
            scoredFrame =
                    new FocusSnapshot(0, captureFrames.get(0), null);

            Log.d("MEM", "burst recycled precapture frame: " + captureFrames.get(0)
                    .getYuvImage().getYuvData());
        }

        List<CaptureParams> frames =
                FocusSweepPlanner.planFocusSweep(captureSession,
        captureSettings, calibration);

        captureSession.CaptureBurst(frames, this);
    }
}
