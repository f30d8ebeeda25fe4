/*
 * Runs fingertip detection for one preview frame on an AsyncTask. doInBackground compresses the
 * YUV frame to JPEG, wraps it with the dpi and the routine's characteristics, and calls the
 * routine's finger detection using the current preferred finger label and missing fingers.
 * onPostExecute then writes the result into the routine's shared fields while holding
 * detectionLock. It may also keep the detected finger image as the routine's best candidate, and
 * it updates timing statistics.
 */
package com.zalrinex.android.slapshot.core.camera.capture.impl;

import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.AsyncTask;
import android.util.Log;

import com.zalrinex.android.slapshot.core.camera.capture.ICalibratedCaptureRoutineState;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRoutineState;
import com.zalrinex.android.slapshot.core.model.SlapCaptureRoutineType;
import com.zalrinex.android.slapshot.core.model.SlapValidityCode;
import com.zalrinex.android.slapshot.core.model.SlapshotImage;
import com.zalrinex.android.slapshot.core.service.detection.FingerDetectionProcessInput;
import com.zalrinex.android.slapshot.core.service.detection.IFingerDetectionOutput;

import java.io.ByteArrayOutputStream;

/**
 * Encodes a frame to JPEG and runs fingertip detection in the background. The result is then
 * applied to the routine's shared state under detectionLock on the main thread.
 */
public final class DetectFingertipsTask extends AsyncTask<Void, Void, IFingerDetectionOutput> {

    public final SlapshotCameraCaptureRoutine routine;
    public final ICaptureRoutineState captureState;
    public final float dpi;
    /**
     * When true, the task never replaces the stored finger image or its focus score.
     */
    public final boolean isExplicit;
    public final YuvImage image;

    /**
     * Set in the background thread and read in onPostExecute, so the measured duration also
     * includes the wait for the main thread.
     */
    public long startTime;
    public String errorMessage = null;

    public DetectFingertipsTask(
            SlapshotCameraCaptureRoutine routine, 
            YuvImage image, 
            float dpi, 
            boolean isExplicit, 
            ICaptureRoutineState captureState) {

        this.routine = routine;
        this.image = image;
        this.dpi = dpi;
        this.isExplicit = isExplicit;
        this.captureState = captureState;
    }

    @Override
    public IFingerDetectionOutput doInBackground(Void... args) {
        SlapshotImage slapshotImage = null;

        IFingerDetectionOutput output = null;

        try {
            startTime = System.currentTimeMillis();

            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // The full frame is encoded at JPEG quality 80.
            image.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), 80,
                    stream);

            slapshotImage = new SlapshotImage(stream.toByteArray(), this.dpi,
                    this.routine.characteristics);

            FingerDetectionProcessInput input =
                    new FingerDetectionProcessInput(slapshotImage, this.routine.characteristics,
                            SlapCaptureRoutineType.MULTI_FINGER,
                            this.routine.currentPreCaptureParams.label);

            input.setMissingFingerTypes(this.routine.captureRoutineConfig.getMissingFingers());

            output = this.routine.fingerDetection.DetectFingertips(input);
        } catch (Exception e) {
            this.errorMessage = e.getMessage();

            Log.d("FPDETECT", "DetectFpsAsyncTask error " + errorMessage);
        } finally {
            // The image is recycled whether detection succeeded or threw.
            if (slapshotImage != null) {
                slapshotImage.recycle();
            }
        }

        return output;
    }

    @Override
    public void onPostExecute(IFingerDetectionOutput detected) {
        // Runs on the main thread; the lock keeps currentMeta, previousMeta and the focus fields
        // consistent for other code that synchronizes on detectionLock.
        synchronized (this.routine.detectionLock) {
            Log.d("FPDETECT", "Setting detected fps");

            // Keep the previous locations before replacing them
            this.routine.previousMeta = this.routine.currentMeta;

            if (detected != null) {
                this.routine.currentMeta = detected.getLocations();

                float validTargetRating = detected.getHasFingerRidgesScore();

                SlapValidityCode code = this.routine.checkLocationsValidity();

                // Candidate selection only runs for non-explicit frames, with dynamic guides
                // shown, once validationMiss is positive.
                if (this.routine.validationMiss > 0 && !this.isExplicit &&
                        this.routine.showDynamicFingerGuides) {
                    boolean inBounds = false;
                    boolean inBoundsAndReady = false;

                    // A non-null state must implement ICalibratedCaptureRoutineState or this cast
                    // throws.
                    if (this.captureState != null && ((ICalibratedCaptureRoutineState) this.captureState)
                            .getWithinBounds()) {
                        inBounds = true;
                        // True only the first time the frame is in bounds while pre-capture is
                        // still disabled, which forces that frame to be taken regardless of its
                        // score.
                        inBoundsAndReady = !this.routine.isPreCaptureEnabled;
                    }

                    // Take the new finger image only for a better score (or newly in bounds)
                    // and when fingers are spread and handedness is right
                    if ((validTargetRating > this.routine.averageFocus || inBoundsAndReady) &&
                            code != SlapValidityCode.FingersNotSpread &&
                            code != SlapValidityCode.HandednessWrong) {
                        this.routine.mat = detected.getFingerImage();
                        this.routine.averageFocus = validTargetRating;
                        this.routine.isPreCaptureEnabled = inBounds;
                    } else {
                        // Decaying the stored score lets later frames win more easily: 0.80 drops
                        // to 0.76, so a new score of 0.77 would then replace the image.
                        this.routine.averageFocus *= 0.95;
                    }
                }

                long end = System.currentTimeMillis();
                long duration = end - startTime;
                // Timing is counted only for successful detections.
                this.routine.totalCaptureTime += duration;
                this.routine.captureSampleCount++;
            }

            // Set on every completion, including failed detections.
            this.routine.isCapturing = true;
        }
    }
}
