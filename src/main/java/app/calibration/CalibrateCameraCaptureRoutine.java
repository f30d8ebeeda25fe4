/*
 * Calibrates the camera by learning how the measured dpi of a circular target relates to the lens
 * focus distance in diopters. It first fixes a near focal plane, either from camera settings or by
 * watching the reported focus distance settle, and then starts a background detection thread. For
 * each focus step it aligns the target, waits for the preview focus, captures a burst across a
 * diopter range, keeps the sharpest frame and measures its dpi by circle detection. A first pass
 * over the initial dpi bounds gives an estimated fit, which places more steps below and above
 * those bounds; a final fit is then checked against validation steps before the frame listener
 * receives null. The capture callbacks branch on calibrationState, so that field links each stage
 * to the next.
 */
package app.calibration;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import app.camera.CaptureParams;
import app.camera.CaptureSettings;
import app.camera.FrameRegion;

import com.zalrinex.android.slapshot.core.camera.calibration.Calibration;
import com.zalrinex.android.slapshot.core.camera.calibration.CalibrationError;
import com.zalrinex.android.slapshot.core.camera.calibration.CalibrationState;
import com.zalrinex.android.slapshot.core.camera.calibration.DetectCircleTask;
import com.zalrinex.android.slapshot.core.camera.calibration.ICalibrationStateUpdatedListener;
import com.zalrinex.android.slapshot.core.camera.capture.FocusMode;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureSession;
import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;
import com.zalrinex.android.slapshot.core.camera.capture.IPreviewFrame;
import com.zalrinex.android.slapshot.core.camera.capture.TorchState;
import com.zalrinex.android.slapshot.core.camera.capture.impl.BaseCaptureRoutine;
import com.zalrinex.android.slapshot.core.camera.capture.impl.PreviewFocusRoutine;
import com.zalrinex.android.slapshot.core.settings.ICalibrationSettings;
import com.zalrinex.core.math.Circle;
import com.zalrinex.core.math.IRegressionFitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.IntStream;

public final class CalibrateCameraCaptureRoutine extends BaseCaptureRoutine {

    /**
     * Guards calibrationObject; each reader copies it into a local under this lock before using
     * it.
     */
    public final Object stateLock = new Object();
    // guards detectThread and detectHandler
    public final Object handlerLock = new Object();
    /**
     * False during the first pass over the initial dpi bounds. It becomes true once second-stage
     * or validation steps are added, which changes how failed detections are handled and makes
     * fitCalibration prune repeated focal distances.
     */
    public boolean focusStepsBuilt;
    /**
     * True once the final calibration is fitted and validation steps are queued. The next time
     * every step is processed, validation runs and the routine finishes.
     */
    public boolean calibrationFitted;
    // the step currently being captured
    public CalibrationFocusStep currentStep;
    /**
     * The defaults for the bounds and capture counts are replaced from calibrationSettings in the
     * constructor.
     */
    public float boundsDpiMin = 600F;
    public float boundsDpiMax = 800F;
    public int initialCaptureCount = 5;
    public CalibrationObject calibrationObject;
    public ICalibrationSettings calibrationSettings;
    public IRegressionFitter regressionFitter;
    // current stage of the calibration workflow
    public CalibrationState calibrationState;
    // number of consecutive stable target detections
    public int consecutiveDetections = 0;
    /**
     * Lower diopter end of each capture burst. After the first pass it is recomputed from the
     * estimated fit and floored at 0.5.
     */
    public float focusRangeMinDiopter = 3.0f;
    /**
     * Recomputed after the first pass as the dpi at the near plane minus 500, clamped to 250..450.
     * For example, 900 gives 400 and 1200 gives 450.
     */
    public float farDpi = 500;
    // in diopters
    public float focusDistanceTolerance = 5.0f;
    public int secondStageBelowCount = 4; // number of capture steps added below the initial dpi bounds
    public int secondStageAboveCount = 6; // number of capture steps added above the initial dpi bounds
    public int totalStepCount = 0;
    public int validationCaptureCount = 3; // number of captures for validation
    /**
     * Set in startCapture to the planned number of second-stage steps, then replaced by the number
     * actually generated.
     */
    public int calibrationStepCount;
    // FOCUS HELPER STUFF
    public PreviewFocusRoutine focusController = new PreviewFocusRoutine();
    /**
     * Chain of snapshots fed to the focus controller outside a burst, each linked to the one
     * before it.
     */
    public FocusSnapshot lastPreviewResult;
    /**
     * While the near plane is being sought, this value grows by focusSweepIncrement per frame and
     * is used as the manual focus distance for the next capture.
     */
    public float focusSweepPosition;
    /**
     * Upper cap applied to each frame's reported focus distance before the stability check.
     */
    public float focusSweepMax = 16;
    public float focusSweepStart = 8;
    // diopters added to the sweep position per frame
    public float focusSweepIncrement = 0.2f;
    /**
     * The previous frame's capped focus distance, compared with exact float equality to count
     * stable frames.
     */
    public float lastFocusDistance;
    public int stableFrameCount = 0;
    // how many frames to verify stability
    public int stableFrameThreshold = 5;
    /**
     * Null until the first-pass estimate has been evaluated at the near focal plane.
     */
    public Float dpiCalculatedForNearFocal = null;
    // DETECTION STUFF
    // sharpest frame of the current burst
    public FocusSnapshot bestCaptureStep;
    /**
     * Latest captured frame; isTargetFound queues detection on its YUV image.
     */
    public ICapturedFrame currentFrame;
    /**
     * Built from the static result fields of DetectCircleTask each time isTargetFound reads them.
     */
    public Circle detectedCircle;
    /**
     * Expected target circle, centred in the capture frame, with a radius derived from the current
     * step's target dpi; setCurrentStep rebuilds it.
     */
    public Circle captureCircle;
    /**
     * Flipped after every completed step, so the next unprocessed step is taken alternately from
     * the end and from the start of focusSteps.
     */
    public boolean sweepForward;
    public HandlerThread detectThread;
    // Handler bound to detectThread's Looper. Detection work is queued here.
    public Handler detectHandler;
    public final Object listenerLock = new Object();
    /**
     * Counts consecutive capture errors; each successful completion resets it.
     */
    public int errorCount = 0;
    public CalibrationError calibrationError = CalibrationError.NoError;
    /**
     * Capture order list. Second-stage steps below the bounds are inserted at the front, steps
     * above are appended, and validation steps are appended last.
     */
    public ArrayList<CalibrationFocusStep> focusSteps;
    /**
     * Validation steps are also present in focusSteps, so they are captured like any other step.
     */
    public ArrayList<CalibrationFocusStep> validationSteps;
    public HashMap<Float, CalibrationFocusStep> stepsByDpi;
    // measured focal distance where the image is expected to be stable
    public Float nearFocalPlaneDiopters;
    /**
     * Same value as dpiCalculatedForNearFocal, held as a primitive for the step arithmetic.
     */
    public float dpiAtNearFocal;
    public Calibration calibration;
    /**
     * Read and replaced only under listenerLock.
     */
    public ICalibrationStateUpdatedListener stateListener2;

    /**
     * Copies the bounds and the step counts from the settings, so the settings object must be
     * non-null. The state stays NONE until startCapture.
     */
    @SuppressWarnings("ConstantConditions")
    public CalibrateCameraCaptureRoutine(ICaptureSession aCaptureSession, CalibrationObject aCalibrationObject, ICalibrationSettings aSettings, IRegressionFitter aRegressionFitter) {
        super(aCaptureSession);

        calibrationObject = aCalibrationObject;
        calibrationSettings = aSettings;
        regressionFitter = aRegressionFitter;

        calibrationState = CalibrationState.NONE;
        boundsDpiMin = calibrationSettings.getInitialCalibrationBoundsDpiMin();
        boundsDpiMax = calibrationSettings.getInitialCalibrationBoundsDpiMax();
        initialCaptureCount = calibrationSettings.getInitialCalibrationCaptureCount();
        secondStageAboveCount = calibrationSettings.get2ndStageCalibrationCaptureCountAbove();
        secondStageBelowCount = calibrationSettings.get2ndStageCalibrationCaptureCountBelow();
        validationCaptureCount = calibrationSettings.getNumberOfValidationCaptures();
    }

    /**
     * Swaps the calibration object and recomputes the capture circle for the current step.
     */
    public final void setCalibrationObject(CalibrationObject newCalibrationObject) {
        // The swap, the recompute and the notify all happen under stateLock. setCurrentStep takes
        // the same lock again, which works because Java monitors are reentrant.
        synchronized (stateLock) {
            if (newCalibrationObject != calibrationObject) {
                calibrationObject = newCalibrationObject;
                // Reapplying the current step rebuilds captureCircle from the new object's
                // diameter; when no step is set yet, this returns without change.
                setCurrentStep(currentStep);
                notifyStateUpdated();
            }
        }
    }


    /**
     * Returns true once two detections in a row match captureCircle. If no task is acquired it
     * returns false at once. Otherwise it reads the last result from DetectCircleTask's static
     * fields, updates the match count, and, when not yet satisfied, queues detection on
     * currentFrame for a later call to read, so results lag one capture behind.
     */
    public final boolean isTargetFound() {
        DetectCircleTask detectCircleTask = DetectCircleTask.acquire(false);

        if (detectCircleTask != null) {
            CalibrationObject model;
            synchronized (stateLock) {
                model = calibrationObject;
            }
            Circle old_detected_circle = detectedCircle;
            // getDiameterInPixels gives the full diameter; it is halved for the radius handed to
            // the detector.
            float radius = model.getDiameterInPixels(currentStep.targetDpi);
            int intRadius = (int) radius / 2;
            detectedCircle = new Circle(DetectCircleTask.circleX, DetectCircleTask.circleY, DetectCircleTask.circleRadius);

            // did it change "significantly"?
            if (old_detected_circle != null && Math.abs(detectedCircle.getR() - old_detected_circle.getR()) > ((radius / 2.0f) * 0.10f)) {
                // restart the preview focus when the detection changed
                focusController.startPreviewFocus(nearFocalPlaneDiopters, focusDistanceTolerance);
            }

            // Before this notify, a radius jump of more than 10% of half the diameter restarts the
            // preview focus. For example, a 200 px diameter gives a 10 px threshold.
            notifyStateUpdated();
            //
            // VALIDATE DETECTION STABILITY
            //
            Circle rt = detectedCircle;
            // rd is the expected centred circle, while rt is the latest detected one.
            Circle rd = captureCircle;
            float cdx = (rt.getX() - rd.getX());
            float cdy = (rt.getY() - rd.getY());
            float centerDistance = (float) Math.sqrt((cdx * cdx) + (cdy * cdy));
            float rDiff = Math.abs(rt.getR() - rd.getR());
            Log.d("CIRCLE", "cD " + Float.toString(centerDistance) + " rDiff " + Float.toString(rDiff));
            Log.d("CIRCLE", "Rt " + Float.toString(rt.getR()) + " Rd " + Float.toString(rd.getR()));
            // A match needs the centres within 40 px and the radii within 5% of the expected
            // radius. For example, with an expected radius of 100, the radius difference must stay
            // below 5.
            boolean circleFound = centerDistance < 40.0f && rDiff < rd.getR() * 0.05f;
            if (circleFound == true) {
                consecutiveDetections += 1;
            } else {
                consecutiveDetections = 0;
            }

            // Two consecutive matches are required; any miss resets the count to zero. The task is
            // released only on this success path.
            if (consecutiveDetections >= 2) {
                DetectCircleTask.release();
                return true;
            }

            // The next detection uses the latest frame, the halved radius and a 0.08 parameter;
            // its result is only read on a later call.
            TargetDetectionRequest request = new TargetDetectionRequest(currentFrame.getYuvImage(), intRadius, 0.08);

            // Posting under handlerLock keeps close from clearing the handler mid-post. With no
            // handler, this round of detection is skipped.
            synchronized (handlerLock) {
                if (detectHandler != null) {
                    detectHandler.post(() -> DetectCircleTask.detectFrame(request));
                }
            }
        }
        return false;
    }



    /**
     * Returns the live list rather than a copy.
     */
    public final ArrayList<CalibrationFocusStep> getFocusSteps() {
        return focusSteps;
    }

    // call this when the capture session is complete or error bails, this has to handle a thread join
    @Override
    public final void close() {
        // The base routine closes first, then the detection thread stops. quitSafely lets messages
        // already due run, and join waits for the thread to end. handlerLock is held throughout,
        // so any thread posting detection work blocks until this finishes.
        super.close();
        try {
            synchronized (handlerLock) {
                // ensure the background tasks are all stopped
                if (detectThread != null) {
                    detectThread.quitSafely();
                    detectThread.join();
                    detectThread = null;
                }
                if (detectHandler != null) {
                    detectHandler.removeCallbacksAndMessages(null);
                    detectHandler.getLooper().quit();
                    detectHandler = null;
                }
            }
        }
        catch (InterruptedException e) {
            // An interrupted join is only printed; the rest of the cleanup inside the lock is
            // skipped.
            e.printStackTrace();
        }
    }

    public final CalibrationState getCalibrationState() {
        return calibrationState;
    }




    public final CalibrationFocusStep getCurrentStep() {
        return currentStep;
    }

    public final CalibrationObject getCalibrationObject() {
        return calibrationObject;
    }

    /**
     * Square region centred on the frame; its half side is 0.7 times half the target diameter at
     * the current step. For example, a 200 px diameter on a 1920x1080 capture gives a half side of
     * 70 and the region 890,470 to 1030,610. currentStep must be set.
     */
    public final FrameRegion getCaptureRegion() {
        CalibrationObject model;
        synchronized (stateLock) {
            model = this.calibrationObject;
        }

        // square crop region centred on the frame, sized from the target's width at the current step
        float invariantWidth = model.getDiameterInPixels(currentStep.targetDpi);
        float halfInvariantWidth = invariantWidth / 2;
        halfInvariantWidth *= 0.70f;
        float constantCropRegionOnly = halfInvariantWidth;
        float centerX = captureSession.getCaptureWidth() / 2.0f;
        float centerY = captureSession.getCaptureHeight() / 2.0f;
        float invariantLeft = centerX - constantCropRegionOnly;
        float invariantRight = (centerX) + constantCropRegionOnly;
        float invariantBottom = (centerY) + constantCropRegionOnly;
        float invariantTop = (centerY) - constantCropRegionOnly;
        FrameRegion region = new FrameRegion(invariantLeft, invariantTop, invariantRight, invariantBottom);
        return region;
    }

    /**
     * The listener is called while listenerLock is held, so setStateListener waits until the
     * callback returns.
     */
    public final void notifyStateUpdated() {
        synchronized (listenerLock) {
            if (stateListener2 != null) {
                stateListener2.calibrationStateUpdated();
            }
        }
    }

    @Override
    public final void onCaptureComplete() {
        errorCount = 0;
        if (calibrationState == CalibrationState.FINDING_NEAR_FOCAL_PLANE) {

            // While the near plane is sought, each capture uses a manual focus at the current
            // sweep position; the frame handler decides when the plane is found.
            float distance = focusSweepPosition;
            FrameRegion region = getCaptureRegion();
            CaptureParams params = new CaptureParams(FocusMode.MANUAL, region, TorchState.TORCH_ON);
            params.locked = true;
            params.previewListener = this;
            // The focus controller fills the parameters first; the sweep distance then overrides
            // its focus distance.
            focusController.setupNextCaptureParams(params);
            // override the focus distance with the current sweep position
            params.focusDistance = distance;
            captureSession.Capture(params, this);
            notifyStateUpdated();
        } else if (calibrationState == CalibrationState.ALIGNING || calibrationState == CalibrationState.WAITING_FOR_PREVIEW_FOCUS) {

            if (calibrationState == CalibrationState.WAITING_FOR_PREVIEW_FOCUS && !focusController.getIsScanning()) {
                // burst of captures spread between the minimum focus range and just below the near focal plane
                float maxDiopter = nearFocalPlaneDiopters - 0.25f;
                float minDiopter = focusRangeMinDiopter;
                int bufferCount = captureSession.getCaptureFrameBufferCount();
                float increment = (maxDiopter - minDiopter) / (bufferCount - 1);
                ArrayList<CaptureParams> burst = new ArrayList<CaptureParams>();
                float currentDiopter = minDiopter;
                FrameRegion region = getCaptureRegion(); // location of the circle in the view

                for (int i = 0; i < bufferCount; ++i) {
                    CaptureParams params = new CaptureParams(currentDiopter, region, TorchState.TORCH_ON);
                    params.locked = true;
                    burst.add(params);
                    currentDiopter += increment;
                }

                // The state changes before the burst starts, so every burst frame goes to the
                // sharpness branch of onCaptureFrameReady.
                calibrationState = CalibrationState.CAPTURING;
                notifyStateUpdated();

                // reset the sharpness of the tracked best frame for the new burst
                if (bestCaptureStep != null) {
                    // With the stored score at zero, the first burst frame with positive sharpness
                    // replaces the previous step's best frame.
                    bestCaptureStep.focusDiopters = 0.0f;
                }
                captureSession.CaptureBurst(burst, this);

            }
            else if (calibrationState == CalibrationState.ALIGNING && isTargetFound()) {

                // Once the target is confirmed, an auto-scan capture with preview feedback lets
                // the focus controller finish its scan before the burst.
                Log.d("SCIO","Calibrate.onTargetFound WAITING_FOR_PREVIEW_FOCUS");
                calibrationState = CalibrationState.WAITING_FOR_PREVIEW_FOCUS;
                notifyStateUpdated();

                // take a frame at this current setting, but request preview feedback so the focus scan can continue
                FrameRegion region = getCaptureRegion();
                CaptureParams params = new CaptureParams(FocusMode.AUTO_SCAN, region, TorchState.TORCH_ON);
                params.locked = true;
                params.previewListener = this;
                captureSession.Capture(params, this);
            } else {
                // Still aligning or still scanning: keep capturing with continuous focus, and keep
                // the sweep position in step with the controller's current distance.
                FrameRegion region = getCaptureRegion();
                CaptureParams params = new CaptureParams(FocusMode.CONTINUOUS, region, TorchState.TORCH_ON);
                params.locked = true;
                params.previewListener = this;
                focusController.setupNextCaptureParams(params);
                focusSweepPosition = focusController.getCurrentFocusDistanceInDiopters();
                captureSession.Capture(params, this);
            }


        } else if (calibrationState == CalibrationState.CAPTURING) {
            // burst finished, measure the sharpest frame
            currentStep.measuredFocalDistance = bestCaptureStep.frame.getActualFocusDistanceInDiopters();
            // Records the focus distance the preview locked at, then measures the best frame's
            // circle on the detection thread; onStepComplete receives the dpi, or null on failure.
            currentStep.previewFocusDistance = focusController.lastLockedDiopters;
            Log.d("SCIO", "Calibrate capture step complete actual" + currentStep.measuredFocalDistance + " req" + bestCaptureStep.frame.getCaptureParams().focusDistance);
            detectCircleForFocus(this::onStepComplete, bestCaptureStep.frame);
        }
    }

    @Override
    public final void onCaptureError(String error) {
        ++errorCount;
        Log.d("SCIO", "CalibrateCameraCaptureRoutine.onError count:" + errorCount);
        // retry the failure outside of the capture burst
        if (calibrationState != CalibrationState.CAPTURING) {
            if (errorCount > 10) {
                Log.d("SCIO", "CalibrateCameraCaptureRoutine.onError failed 10 times, errored out!");
                onError(-1, error);
            } else {
                Log.d("SCIO", "CalibrateCameraCaptureRoutine.onError retrying capture");
                // onCaptureComplete resets errorCount to zero, so the count is saved and restored
                // to keep consecutive failures adding up. For example, the third error stays at 3
                // after the retry.
                int count = errorCount;
                onCaptureComplete();
                errorCount = count;
            }
        } else {
            onError(-1, error);
        }
    }

    @Override
    public final void onCaptureFrameReady(ICapturedFrame frame) {
        super.onCaptureFrameReady(frame);
        Log.d("SCIO", "SlapshotCameraCaptureRoutine.onCaptureFrameReady");

        currentFrame = frame;
        if (calibrationState == CalibrationState.FINDING_NEAR_FOCAL_PLANE) {
            if (!calibrationSettings.getFindNearFocalPlaneDynamically()) {
                // use the configured near focal distance instead of searching for it
                float focalDistance = captureSession.getCameraSettings().nearFocalDistance;
                // With dynamic search off, the first frame starts tracking at the configured near
                // focal distance.
                startFocusTracking(focalDistance);
            } else {

                // follow the reported focus distance until it stays the same for enough frames
                float frameDistance = frame.getActualFocusDistanceInDiopters();
                // Distances above focusSweepMax are capped, so every reading beyond the cap counts
                // as the same value.
                if (frameDistance > focusSweepMax) {
                    frameDistance = focusSweepMax;
                }
                focusSweepPosition += focusSweepIncrement;

                // The plane is accepted after stableFrameThreshold repeats of an identical
                // reading, which is six equal frames in a row at the default of 5.
                // startFocusTracking moves the state to ALIGNING, so later frames take other
                // branches.
                if (lastFocusDistance == frameDistance) {
                    ++stableFrameCount;
                    if (stableFrameCount >= stableFrameThreshold) {
                        startFocusTracking(frameDistance);
                    }
                } else {
                    stableFrameCount = 0;
                }
                lastFocusDistance = frameDistance;
            }
        } else if (frame.getYuvImage() == null) {
            Log.d("SCIO", "yuvImage is null!");
        } else if (calibrationState == CalibrationState.CAPTURING) {
            // did we get a better focus result?
            float focusCertainty = measureSharpness(frame, getCaptureRegion());
            // focusDiopters holds the sharpness score here. A sharper frame is passed to
            // retainCaptureFrame together with the best frame it replaces, and becomes the new
            // head of the snapshot chain.
            FocusSnapshot best = bestCaptureStep;
            if (best == null || focusCertainty > best.focusDiopters) {
                retainCaptureFrame(frame, best == null ? null : best.frame);
                bestCaptureStep = new FocusSnapshot(focusCertainty, frame, bestCaptureStep);
            }
        } else {
            // Outside a burst, frames reach the focus controller with a zero score, chained to the
            // previous snapshot.
            FocusSnapshot snap = new FocusSnapshot(0, frame, lastPreviewResult);
            lastPreviewResult = snap;
            focusController.onCaptureFrame(snap);
        }
    }

    @Override
    public final void onPreviewFrameFailed() {
    }

    @Override
    public final void onPreviewFrameReady(IPreviewFrame frame) {
        focusController.onPreviewFrame(frame);
    }

    /**
     * One dpi target in the workflow. processed removes it from step selection, invalid excludes
     * it from fitting and validation, and attempts counts the detection results received for it.
     */
    public final class CalibrationFocusStep {
        // dpi this step aims for
        public final float targetDpi;
        // focus distance locked by the preview focus routine
        public float previewFocusDistance;
        /**
         * Set from runDetection's result; it keeps its previous value when detection fails.
         */
        public float measuredDpi;
        // actual focus distance of the sharpest capture frame
        public float measuredFocalDistance;
        /**
         * Set after a failed detection and by fitCalibration's pruning.
         */
        public boolean invalid;
        public boolean processed;
        public int attempts;

        public CalibrationFocusStep(float dpi) {
            targetDpi = dpi;
            attempts = 0;
        }
    }

    /**
     * Runs on the detection thread as runDetection's consumer. It records the step's result, fits
     * or validates when every step is processed, and then starts the next step's capture from this
     * thread.
     */
    private void onStepComplete(Float measuredDpi) {
        // the sharpest frame of the step has been measured, record the detected dpi for this step
        currentStep.attempts++;
        // During the first pass, a failed step stays unprocessed and is picked again. The fourth
        // failure ends the routine with a coin detection error. In the second stage, a failed step
        // is marked processed and stays invalid.
        if (measuredDpi == null) {
            // failed detection, the step is retried until the attempt limit is hit
            currentStep.invalid = true;
            if (!focusStepsBuilt) {
                if (currentStep.attempts > 3) {
                    // bail out, the coin could not be found within 3 attempts on the initial steps
                    calibrationError = CalibrationError.CoinDetectionErrors;
                    captureSettings.frameListener.accept(null);
                    return;
                }
            } else {
                currentStep.processed = true;
            }
        } else {
            currentStep.invalid = false;
            currentStep.measuredDpi = measuredDpi;
            currentStep.processed = true;
        }

        Log.d("SCIO", "Calibrate capture step complete actual" + currentStep.measuredFocalDistance + " req" + bestCaptureStep.frame.getCaptureParams().focusDistance + " dpiTarget" + currentStep.targetDpi + " dpiMeasured" + currentStep.measuredDpi + " invalid:" + currentStep.invalid + " processed: " + currentStep.processed+ " attempts:"+ currentStep.attempts);

        // Any step left unprocessed means more captures are needed before a fit.
        boolean gotAllSteps = true;
        for (CalibrationFocusStep iterated_step : focusSteps) {
            if (iterated_step.processed == false) {
                gotAllSteps = false;
                break;
            }
        }

        // all steps are complete, generate the calibration!
        if (gotAllSteps) {
            if (!focusStepsBuilt) {
                // With no second stage, a degree 1 fit of the first pass becomes final, with its
                // stable bounds widened by 25 dpi on each side.
                if (secondStageAboveCount + secondStageBelowCount == 0) {
                    focusStepsBuilt = true;
                    // only calibration is the first pass, widen the stable bounds by 25 dpi
                    calibration = fitCalibration(1, boundsDpiMin - 25f, boundsDpiMax + 25f);
                    addValidationTargets();
                    calibrationFitted = true;

                    // fall through now to setup the first validation target
                } else {
                    // estimate a calibration from the first pass to build the second stage steps
                    Calibration approx_calibration = fitCalibration(1, null, null);

                    // use the near focal plane, 0.25 diopters lower
                    dpiCalculatedForNearFocal = approx_calibration.CalculateDPIBasedOnFocalDistance(nearFocalPlaneDiopters - 0.25f);
                    Log.d("SCIO", "mFoundNearFocalPlane " + Float.toString(nearFocalPlaneDiopters) + " mDpiCalculatedForNearFocalPlane " + Float.toString(dpiCalculatedForNearFocal));
                    Log.d("SCIO", "estCalibration " + approx_calibration.toString());
                    // The estimated fit gives the dpi 0.25 diopters below the near plane; this
                    // sets the top of the above-bounds steps and, through farDpi, the bottom of
                    // the below-bounds steps.
                    dpiAtNearFocal = dpiCalculatedForNearFocal;
                    this.farDpi = dpiAtNearFocal - 500;

                    farDpi = Math.min(450, Math.max(250, farDpi));
                    // The burst floor becomes the estimated focal distance at farDpi minus 2
                    // diopters. For example, 4.0 gives 2.0, and any result under 0.5 is raised to
                    // 0.5.
                    this.focusRangeMinDiopter = approx_calibration.CalculateFocalDistanceFromDpi(farDpi) - 2;
                    focusRangeMinDiopter = Math.max(focusRangeMinDiopter, 0.5f);

                    Log.d("SCIO", "mFocusRangeMinDiopterInCalibrateMode " + Float.toString(focusRangeMinDiopter));

                    // The preview focus tolerance passed to startPreviewFocus becomes the same
                    // value.
                    focusDistanceTolerance = focusRangeMinDiopter;

                    int generated_steps = 0;
                    // Below-bounds steps run from farDpi up toward boundsDpiMin and are inserted
                    // at the front in ascending order. For example, far 400, minimum 600 and a
                    // count of 4 give 400, 450, 500 and 550. Steps 10 dpi or closer are skipped
                    // entirely.
                    float dpi_step_size = (boundsDpiMin - farDpi) / secondStageBelowCount;
                    float current_rounded_dpi = farDpi;
                    // only add steps that are more than 10 dpi apart
                    if (dpi_step_size > 10.0f) {
                        for (int i = 0; i < secondStageBelowCount; ++i) {
                            CalibrationFocusStep s = new CalibrationFocusStep((current_rounded_dpi));
                            focusSteps.add(i, s);
                            current_rounded_dpi += dpi_step_size;
                            generated_steps += 1;
                        }
                    }

                    // Above-bounds steps start one increment past boundsDpiMax. For example, near
                    // 1100, maximum 800 and a count of 6 give 850 up to 1100, so the last step
                    // equals the near-plane dpi.
                    float dpi_step_size_above = (dpiAtNearFocal - boundsDpiMax) / secondStageAboveCount;
                    {
                        float target_dpi = boundsDpiMax + dpi_step_size_above; // skip the upper bound, it is already a step

                        if (dpi_step_size_above > 10.0f) {
                            for (int i = 0; i < secondStageAboveCount; ++i) {
                                CalibrationFocusStep s = new CalibrationFocusStep((target_dpi));
                                ++generated_steps;
                                // steps above are appended to the end of the list
                                focusSteps.add(s);
                                target_dpi += dpi_step_size_above;
                            }
                        }
                    }
                    // Records how many second-stage steps were really added, which can be zero
                    // when both spacings are 10 dpi or less.
                    this.calibrationStepCount = generated_steps;
                    focusStepsBuilt = true;
                    // fall through now to assign first calibration step
                }
            } else {
                // With the final fit already in place, this pass only scores the validation
                // captures.
                if (calibrationFitted) {
                    // compare the validation measurements against the fitted calibration
                    Calibration c = calibration;

                    boolean ascendingDpi = true;

                    float lastDpi = 0;

                    float accMeasurementDiff = 0;
                    float accPercentageDpiDiff = 0;

                    float avgPercentDiff = 0;
                    float avgDiff = 0;

                    float largestDiff = 0;
                    float largestPercentDiff = 0;

                    int validSamples = 0;

                    // Each valid validation step compares its measured dpi with the fit's
                    // prediction at its measured focal distance. For example, measured 500 against
                    // a prediction of 480 gives a raw difference of 20 and a fraction of 0.04.
                    for (CalibrationFocusStep step : validationSteps) {

                        if (step.invalid) {
                            continue;
                        }
                        validSamples++;

                        float calibrationDpi = c.CalculateDPIBasedOnFocalDistance(step.measuredFocalDistance);
                        float rawDiff = Math.abs(step.measuredDpi - calibrationDpi);

                        accMeasurementDiff += rawDiff;

                        accPercentageDpiDiff += Math.abs(rawDiff / step.measuredDpi);

                        float pDiff = Math.abs(rawDiff / step.measuredDpi);

                        if (pDiff > largestPercentDiff) {
                            largestPercentDiff = pDiff;
                        }

                        if (rawDiff > largestDiff) {
                            largestDiff = rawDiff;
                        }

                        // Predictions must not drop along the validation list order; the first
                        // step compares against zero.
                        if (calibrationDpi < lastDpi) {
                            ascendingDpi = false;
                        }

                        Log.d("SCIO", "Calibration.validation: Fd: " + step.measuredFocalDistance + " calibratedDpi: " + calibrationDpi + " measuredDpi: " + step.measuredDpi + " percentDiff: " + pDiff + " targetDpi: " + step.targetDpi);

                        lastDpi = calibrationDpi;
                    }
                    // With no valid samples, the fit counts as non-ascending and the divisor
                    // becomes 1, so the sentinel failure values below are stored.
                    if (validSamples == 0) {
                        ascendingDpi = false;
                        validSamples = 1;
                    }

                    avgPercentDiff = accPercentageDpiDiff / validSamples;

                    avgDiff =  accMeasurementDiff / validSamples;

                    Log.d("SCIO", "Calibration.validation: avgPercentDiff: "+ avgPercentDiff + " largestPercentDiff: "+ largestPercentDiff + " avgDiff:" + avgDiff + " largestAbsDiff: " + largestDiff + " dpiAlwaysIncreasing: " + ascendingDpi);

                    // A non-ascending fit stores sentinel differences of 1000 dpi and 100,
                    // overriding the averages.
                    if (!ascendingDpi) {
                        largestDiff = 1000.0f;
                        avgDiff = 1000;
                        largestPercentDiff = 100;
                        avgPercentDiff = 100;
                    }

                    c.setValidationMaxDpiDifference(largestDiff);
                    c.setValidationAvgDpiDifference(avgDiff);

                    c.setValidationMaxDpiPercentDiff(largestPercentDiff);
                    c.setValidationAvgDpiPercentDiff(avgPercentDiff);

                    // average difference between the preview focus distance and the actual focus distance
                    float phoneOffsetDiff = 0;
                    int phoneOffsetSamples = 1;

                     for (CalibrationFocusStep step : focusSteps) {
                         float magnitude = Math.abs(step.previewFocusDistance - step.measuredFocalDistance);
                         phoneOffsetDiff += magnitude;
                         phoneOffsetSamples++;
                         Log.d("SCIO", "CalibrationFocusStep getActualAndPreviewFocusDifferenceMag " + magnitude + " a" + step.measuredFocalDistance + " p" + step.previewFocusDistance);
                     }

                     for (CalibrationFocusStep step : validationSteps) {
                         float magnitude = Math.abs(step.previewFocusDistance - step.measuredFocalDistance);
                         phoneOffsetDiff += magnitude;
                         phoneOffsetSamples++;
                     }

                    Log.d("SCIO", "finalCalibration.getAvgDiffBetweenPreviewAndActualDiopters " + c.getAvgDiffBetweenPreviewAndActualDiopters());

                    // Stores the accumulated preview-to-actual focus gap, divided by the sample
                    // count, on the calibration.
                    c.setAvgDiffBetweenPreviewAndActualDiopters(phoneOffsetDiff / phoneOffsetSamples);

                    // A null frame tells the frame listener that calibration has ended, the same
                    // signal as the detection-failure exit.
                    captureSettings.frameListener.accept(null);
                    return;

                } else {
                    // After the second stage, a degree 2 fit over every valid step becomes the
                    // final calibration, and validation steps are queued.
                    calibration = fitCalibration(2, null, null);
                    addValidationTargets();
                    calibrationFitted = true;
                    // fall through now to assign the 1st validation step

                }
            }
        }

        // Picks the next unprocessed step, alternating between the end and the start of the list.
        // If none is found, setCurrentStep ignores the null and the current step remains.
        int maxSteps = focusSteps.size();

        Optional<CalibrationFocusStep> foundStep;

        // alternate the search direction for the next unprocessed step
        boolean sweepToward = sweepForward;
        sweepForward = !sweepToward;
        if (sweepToward) {
            // search backward
            foundStep = IntStream.iterate(maxSteps - 1, i -> i >= 0, i -> i - 1).mapToObj(i -> focusSteps.get(i)).filter(s -> s.processed == false).findFirst();
        } else {
            // search forward
            foundStep = IntStream.iterate(0, i -> i < focusSteps.size(), i -> i + 1).mapToObj(i -> focusSteps.get(i)).filter(s -> s.processed == false).findFirst();
        }

        setCurrentStep(foundStep.orElse(null));

        {
            // The sweep resets to 8 and the state returns to ALIGNING. consecutiveDetections is
            // cleared, so the target must be confirmed twice again for the new step.
            focusSweepPosition = 8.0f;

            FrameRegion region = getCaptureRegion();
            CaptureParams params = new CaptureParams(FocusMode.CONTINUOUS, region, TorchState.TORCH_ON);
            params.locked = true;
            params.previewListener = this;
            focusController.setupNextCaptureParams(params);
            // reset the preview focus for the new target
            focusController.startPreviewFocus(nearFocalPlaneDiopters, focusDistanceTolerance);
            // setup params after the reset
            focusController.setupNextCaptureParams(params);
            calibrationState = CalibrationState.ALIGNING;
            notifyStateUpdated();
            consecutiveDetections = 0;
            captureSession.Capture(params, this);
            notifyStateUpdated();
        }
    }


    public final void setStateListener(ICalibrationStateUpdatedListener listener) {
        synchronized (listenerLock) {
            stateListener2 = listener;
        }
    }

    @Override
    final public void startCapture(CaptureSettings settings) {

        // first pass: steps spread evenly across the initial dpi bounds

        this.focusSteps = new ArrayList<CalibrationFocusStep>();
        this.validationSteps = new ArrayList<CalibrationFocusStep>();
        stepsByDpi = new HashMap<Float, CalibrationFocusStep>();

        float mapDpiTarget = boundsDpiMin;

        CalibrationFocusStep s = new CalibrationFocusStep(mapDpiTarget);
        stepsByDpi.put(mapDpiTarget, s);
        focusSteps.add(s);

        final float minDps = (boundsDpiMax - boundsDpiMin) / (initialCaptureCount - 1);
        // intermediate steps between the lower and upper bound
        if (initialCaptureCount > 2) {
            for (int i = 0; i < (initialCaptureCount - 2); ++i) {
                mapDpiTarget += minDps;
                CalibrationFocusStep higherStep = new CalibrationFocusStep(mapDpiTarget);
                stepsByDpi.put(mapDpiTarget, higherStep);
                focusSteps.add(higherStep);
            }
        }

        mapDpiTarget = boundsDpiMax;
        CalibrationFocusStep rs = new CalibrationFocusStep(mapDpiTarget);
        stepsByDpi.put(mapDpiTarget, rs);
        focusSteps.add(rs);

        // The first step sets captureCircle, which getCaptureRegion and alignment depend on.
        setCurrentStep(this.focusSteps.get(0));

        sweepForward = true;
        focusSweepPosition = focusSweepStart;

        focusStepsBuilt = false;
        calibrationFitted = false;
        totalStepCount = focusSteps.size();

        // Planned second-stage count; it is replaced by the generated count once the steps are
        // built.
        calibrationStepCount = secondStageBelowCount + secondStageAboveCount;

        // Frames from the capture below go to the near-plane search in onCaptureFrameReady.
        calibrationState = CalibrationState.FINDING_NEAR_FOCAL_PLANE;

        FrameRegion region = getCaptureRegion();
        CaptureParams params = new CaptureParams(FocusMode.CONTINUOUS, region, TorchState.TORCH_ON);
        params.locked = true;
        params.previewListener = this;
        focusController.setupNextCaptureParams(params);
        // reuse a near focal plane found earlier
         if (nearFocalPlaneDiopters != null) {
             focusController.startPreviewFocus(nearFocalPlaneDiopters, focusDistanceTolerance);
             // setup params after the reset
             focusController.setupNextCaptureParams(params);
         }

        captureSession.Capture(params, this);
    }

    /**
     * Adds validation steps chosen from the valid steps sorted by target dpi, and appends them to
     * focusSteps so they are captured next. There must be at least one valid step.
     */
    public final void addValidationTargets() {
        // add validation steps sampled from the valid steps; they are measured and compared against the fitted calibration
        Log.d("SCIO", "Calibration: addAdditionalFocusTargetsForValidation() enter");
        ArrayList<CalibrationFocusStep> validSteps = new ArrayList<>();

        for (CalibrationFocusStep step : focusSteps) {
            if (!step.invalid) {
                validSteps.add(step);
            }
        }
        // sort by target dpi size
        validSteps.sort((CalibrationFocusStep lhs, CalibrationFocusStep rhs) -> {
                        if (lhs.targetDpi < rhs.targetDpi) {
                            return -1;
                        } else if (rhs.targetDpi < lhs.targetDpi) {
                            return 1;
                        } else {
                            return 0;
                        }
                    });

        // With one capture, the target is the midpoint of the valid range; for example, 400 to
        // 1100 gives 750.
        if (validationCaptureCount == 1) {
            // one step in the middle of the valid dpi range
            float med = ((validSteps.get(validSteps.size() - 1).targetDpi + validSteps.get(0).targetDpi)/2);
            CalibrationFocusStep sLowSharp = new CalibrationFocusStep(med);
            validationSteps.add(sLowSharp);
            focusSteps.add(sLowSharp);
        } else if (validationCaptureCount == 2) {
            // two steps at a third and two thirds of the valid dpi range
            CalibrationFocusStep s = validSteps.get(0);
            {
                float lower = s.targetDpi;
                float higher = validSteps.get(validSteps.size() - 1).targetDpi;
                float step = (higher - lower) / 3.0f;
                CalibrationFocusStep sLowSharp = new CalibrationFocusStep(lower + step);
                validationSteps.add(sLowSharp);
                focusSteps.add(sLowSharp);

                CalibrationFocusStep sHigherSharp = new CalibrationFocusStep(s.targetDpi + (step * 2.0f));
                validationSteps.add(sHigherSharp);
                focusSteps.add(sHigherSharp);

            }
        } else {
            {
                // With three or more captures, evenly spaced list positions are rounded to copy
                // existing targets. For example, 10 valid steps and 3 captures give offsets 2.5, 5
                // and 7.5, so indexes 3, 5 and 8.
                float step = validSteps.size() / ((float)validationCaptureCount + 1.0f);
                float normalizedOffset = step;

                for (int i = 0; i < validationCaptureCount; ++i) {
                    CalibrationFocusStep validStep = validSteps.get(Math.round(normalizedOffset));
                    CalibrationFocusStep newStep = new CalibrationFocusStep(validStep.targetDpi);
                    validationSteps.add(newStep);
                    focusSteps.add(newStep);
                    normalizedOffset += step;
                    Log.d("SCIO", "Calibration: validate dpi " + validStep.targetDpi);
                }
            }
        }
    }

    /**
     * Fits measured focal distance against measured dpi at degree p over the non-invalid steps,
     * building a Calibration from the P2, P1 and P0 coefficients and the near plane. Once
     * focusStepsBuilt is true, it first invalidates repeated focal distances at both ends of the
     * list and steps outside the initial bounds that sit at the highest focal distance.
     */
    public final Calibration fitCalibration(int p, Float stableFocusMin, Float stableFocusMax) {

        regressionFitter.reset();

        // once all steps are built, drop steps that share a focal distance at either end of the range
        if (focusStepsBuilt) {
            CalibrationFocusStep lowest_step_with_similar_focal_distance = focusSteps.get(0);
            int last_step_to_ignore = 0;
            CalibrationFocusStep highest_valid_step = null;
            // Finds the end of the leading run that shares the first step's focal distance. For
            // example, 2, 2, 2, 3 ends at index 2; steps 0 and 1 are invalidated and step 2 is
            // kept.
            for (int i = 1; i < focusSteps.size(); ++i) {
                CalibrationFocusStep step = focusSteps.get(i);
                if (step.measuredFocalDistance == lowest_step_with_similar_focal_distance.measuredFocalDistance) {
                    last_step_to_ignore = i;
                } else {
                    break;
                }
            }

            // find sharpest step
            float sharpestFocus = 0;
            for (CalibrationFocusStep step : focusSteps) {
                if (step.measuredFocalDistance > sharpestFocus) {
                    sharpestFocus = step.measuredFocalDistance;
                }
            }

            // steps at the sharpest focus outside of the initial dpi bounds are invalid
            for (CalibrationFocusStep step : focusSteps) {
                if (step.measuredFocalDistance == sharpestFocus && (step.targetDpi < boundsDpiMin || step.targetDpi > boundsDpiMax)) {
                    step.invalid = true;
                }
            }

            // Walking back from the last step over valid steps, a trailing run sharing the last
            // step's focal distance keeps only its earliest member. For example, a run of 9, 9, 9
            // invalidates the later two.
            int last_step_to_ignore_lb = focusSteps.size() - 1;
            highest_valid_step = focusSteps.get(focusSteps.size() - 1);

            for (int i = focusSteps.size() - 2; i >= 0; --i) {
                CalibrationFocusStep step = focusSteps.get(i);

                if (step.invalid == false) {
                    if (step.measuredFocalDistance == highest_valid_step.measuredFocalDistance) {
                        last_step_to_ignore_lb = i;
                        highest_valid_step = step;
                    } else {
                        break;
                    }
                }
            }

            // ignore the repeated focal distances at the start
            for (int i = 0; i < last_step_to_ignore; ++i) {
                focusSteps.get(i).invalid = true;
            }

            // ignore the repeated focal distances at the end
            for (int i = last_step_to_ignore_lb + 1; i < focusSteps.size(); ++i) {
                focusSteps.get(i).invalid = true;
            }
        }

        // Each valid step adds its measured focal distance as x and its measured dpi as y.
        for (CalibrationFocusStep step : focusSteps) {
            if (step.invalid == false) {
                float curr_dpi = step.measuredDpi;
                float curr_focal_distance = step.measuredFocalDistance;
                regressionFitter.Add((curr_focal_distance), curr_dpi);
            }
        }

        regressionFitter.Fit(p);
        Calibration c = new Calibration(regressionFitter.getP2(), regressionFitter.getP1(), regressionFitter.getP0(), nearFocalPlaneDiopters);
        if (stableFocusMin != null) {
            c.setStableFocusBoundsMin(stableFocusMin);
        }

        // The far focal distance comes from the new fit evaluated at farDpi.
        c.setFarFocalDistance(c.CalculateFocalDistanceFromDpi(farDpi));
        if (stableFocusMax != null) {
            c.setStableFocusBoundsMax(stableFocusMax);
        }

        for (CalibrationFocusStep step : focusSteps) {
            float curr_goal_dpi = step.targetDpi;
            float curr_dpi = step.measuredDpi;
            float curr_focal_distance = step.measuredFocalDistance;
            Log.d("SCIO", "degree " + p + " targetDpi "  + curr_goal_dpi + " measuredDpi " + curr_dpi + " measuredFocalDistance " + curr_focal_distance + " calibrationDpi " + c.CalculateDPIBasedOnFocalDistance(curr_focal_distance) + " invalid " + step.invalid);
        }

        Log.d("SCIO", "nfd "  + c.getNearFocalDistance());

        return c;
    }

    /**
     * Queues measurement of the frame's circle on the detection thread, with half the expected
     * diameter and a 0.16 parameter. If the handler is null, nothing is posted and the consumer is
     * never called.
     */
    public final void detectCircleForFocus(Consumer<Float> consumer, ICapturedFrame frame) {
        DetectCircleTask detectCircleTask = DetectCircleTask.acquire(true);

        CalibrationObject model;
        synchronized (stateLock) {
            model = calibrationObject;
        }
        TargetDetectionRequest request = new TargetDetectionRequest(frame.getYuvImage(), (int) model.getDiameterInPixels(currentStep.targetDpi) / 2, 0.16);
        request.focusDistanceLabel = Float.toString(frame.getActualFocusDistanceInDiopters());

        synchronized (handlerLock) {
            if (detectHandler != null) {
                detectHandler.post(() -> runDetection(detectCircleTask, request, model, consumer));
            }
        }
    }

    private void runDetection(DetectCircleTask task, TargetDetectionRequest request, CalibrationObject model, Consumer consumer) {
        DetectCircleTask.detectFrame(request);
        if (DetectCircleTask.circleValid) {
            // detected diameter in pixels divided by the object's diameter in inches
            float measuredDpi = (DetectCircleTask.circleRadius * 2) / (model.diameterMm / 25.4f);
            consumer.accept(measuredDpi);
        } else {
            consumer.accept((Float) null);
        }
    }

    /**
     * A null step is ignored, which keeps the previous step and its captureCircle.
     */
    public final void setCurrentStep(CalibrationFocusStep val) {
        if (val == null) {
            return;
        }

        this.currentStep = val;
        CalibrationObject model;
        synchronized (stateLock) {
            model = this.calibrationObject;
        }
        int size = (int) model.getDiameterInPixels(currentStep.targetDpi) / 2;
        captureCircle = new Circle(captureSession.getCaptureWidth() / 2, captureSession.getCaptureHeight() / 2, size);
    }


    // start focus tracking, called once the near focal plane is identified
    public final void startFocusTracking(float frameDistance) {
        // The found plane is also written to the camera settings, where the non-dynamic search
        // reads it.
        this.nearFocalPlaneDiopters = frameDistance;
        captureSession.getCameraSettings().nearFocalDistance = frameDistance;
        synchronized (handlerLock) {
            // Each call creates and starts a new detection thread; close quits and joins it.
            detectThread = new HandlerThread("DetectTarget");
            detectThread.start();
            detectHandler = new Handler(detectThread.getLooper());
        }
        focusController.startPreviewFocus(nearFocalPlaneDiopters, focusDistanceTolerance);

        // ALIGNING sends later frames and completions into target alignment.
        calibrationState = CalibrationState.ALIGNING;
        notifyStateUpdated();
    }
}
