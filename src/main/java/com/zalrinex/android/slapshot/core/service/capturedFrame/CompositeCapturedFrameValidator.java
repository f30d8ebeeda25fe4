/*
 * Runs a chosen list of frame validators in order against one context, first filling in what they
 * need: calibration and dpi always, fingertip locations when a validator requires fingers, and
 * quality scores when one requires them. Finger detection writes its result back to the capture
 * result's record meta, and the quality step then reads it from there. Detection must therefore
 * precede scoring for the scores to have locations. Scoring runs one task per fingertip and blocks
 * the caller until each has finished or failed. The first non-zero validator result is returned; a
 * validator that throws is logged and skipped.
 */
package com.zalrinex.android.slapshot.core.service.capturedFrame;

import android.util.Log;

import com.zalrinex.android.slapshot.core.camera.capture.ICaptureResult;
import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;
import com.zalrinex.android.slapshot.core.camera.capture.impl.CapturedFrameGroup;
import com.zalrinex.android.slapshot.core.data.entities.ICameraRecordFileMeta;
import com.zalrinex.android.slapshot.core.model.FingertipLocation;
import com.zalrinex.android.slapshot.core.model.SlapRecordFileMeta;
import com.zalrinex.android.slapshot.core.model.SlapshotCharacteristics;
import com.zalrinex.android.slapshot.core.model.SlapshotImage;
import com.zalrinex.android.slapshot.core.service.ImageCache;
import com.zalrinex.android.slapshot.core.service.capturedFrame.validators.BaseValidator;
import com.zalrinex.android.slapshot.core.service.capturedFrame.validators.FingerQualityProcess;
import com.zalrinex.android.slapshot.core.service.detection.IFPImagingProcess;
import com.zalrinex.android.slapshot.core.service.detection.IFPImagingProcessFactory;
import com.zalrinex.android.slapshot.core.service.detection.IFingerDetectionProcess;
import com.zalrinex.android.slapshot.core.service.extraction.IFPQualityScorer;
import com.zalrinex.android.slapshot.core.service.extraction.IFingerToAFISImageConverter;
import com.zalrinex.android.slapshot.core.settings.ICalibrationSettings;
import com.zalrinex.core.async.ITask;
import com.zalrinex.core.async.ITaskFactory;
import com.zalrinex.core.util.ICancelToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CompositeCapturedFrameValidator extends BaseValidator {

    private static final String TAG = "SCIO";

    /**
     * Checked in list order; an earlier failing validator keeps later ones from running.
     */
    private List<ICapturedFrameValidator> mValidators;
    private final ITaskFactory mTaskFactory;
    private final IFingerDetectionProcess mFingerDetectionProcess;
    private final IFPImagingProcessFactory mFpImagingProcessFactory;
    private final IFingerToAFISImageConverter mFingerToAFISImageConverter;
    private final IFPQualityScorer mFPQualityScorer;
    private final ICalibrationSettings mCalibrationSettings;

    public CompositeCapturedFrameValidator(
            List<ICapturedFrameValidator> validators,
            ITaskFactory taskFactory,
            IFingerDetectionProcess fingerDetectionProcess,
            IFPImagingProcessFactory fpImagingProcessFactory,
            IFingerToAFISImageConverter fingerToAFISImageConverter,
            IFPQualityScorer fpQualityScorer,
            ICalibrationSettings calibrationSettings
    ) {

        mValidators = validators;
        mTaskFactory = taskFactory;
        mFingerDetectionProcess = fingerDetectionProcess;
        mFpImagingProcessFactory = fpImagingProcessFactory;
        mFingerToAFISImageConverter = fingerToAFISImageConverter;
        mFPQualityScorer = fpQualityScorer;
        mCalibrationSettings = calibrationSettings;
    }

    /**
     * A frame group takes its focus distance from its best frame. Without a calibration on the
     * context the dpi is 96, as when the frame is saved.
     */
    private static void setDpi(CapturedFrameValidationContext context) {

        ICapturedFrame capturedFrame = context.capturedFrame;
        if (capturedFrame instanceof CapturedFrameGroup) {
            CapturedFrameGroup capturedFrameGroup = (CapturedFrameGroup) capturedFrame;
            // a frame group takes its dpi from its best frame
            context.dpi = CapturedFrameHelper.getDpiForCaptureFrame(capturedFrameGroup.bestFrame, context.calibration);
        } else {
            context.dpi = CapturedFrameHelper.getDpiForCaptureFrame(capturedFrame, context.calibration);
        }
    }

    /**
     * Runs fingertip detection for the capture result's slap meta. The meta that detection returns
     * is stored on the capture result, and its locations on the context. Requires a capture result
     * whose meta is a SlapRecordFileMeta and throws otherwise; the caller catches the exception
     * and skips that validator.
     */
    private void setFingers(CapturedFrameValidationContext context) {
        ICaptureResult captureResult = context.captureResult;

        if (captureResult == null) {
            throw new RuntimeException("captureResult cannot be null!");
        }

        ICameraRecordFileMeta recordFileMeta = captureResult.getLanriNix();
        if (!(recordFileMeta instanceof SlapRecordFileMeta)) {
            throw new RuntimeException(
                    "lanriNix expected to be of type SlapRecordFileMeta"
            );
        }

        SlapRecordFileMeta lanriNix = (SlapRecordFileMeta) recordFileMeta;

        SlapshotCharacteristics lanriNixCharacteristics = captureResult
                .getCaptureRequest()
                .getLanriNix();

        String captureFileDestination = captureResult
                .getCaptureRequest()
                .getCaptureFileDestination();

        ICameraRecordFileMeta currentMeta = captureResult.getLanriNix();
        // The image handed to detection points at the saved capture file and carries the meta's
        // image state id and the request's characteristics.
        SlapshotImage slapshotImage = new SlapshotImage(
                captureFileDestination,
                currentMeta != null ?
                        currentMeta.getImageStateId() :
                        null,
                lanriNixCharacteristics
        );

        SlapRecordFileMeta fingerTipDetectedMeta = DetectFingersProcess.detect(
                lanriNix,
                slapshotImage,
                captureResult,
                mFingerDetectionProcess
        );

        // Writing the meta back lets setQualities, which reads locations from the capture result
        // rather than the context, see the detected fingertips.
        captureResult.setLanriNix(fingerTipDetectedMeta);

        context.locations = fingerTipDetectedMeta.getFingertipLocations();
    }

    /**
     * Scores every fingertip in the capture result's meta in parallel, unless all already have a
     * score. The scores are not returned; only completion is counted. It throws when the capture
     * result is null, when the meta is of another type, or when the meta has no location list.
     */
    private void setQualities(CapturedFrameValidationContext context) {
        ICaptureResult captureResult = context.captureResult;

        if (captureResult == null) {
            throw new RuntimeException("captureResult cannot be null!");
        }

        ICameraRecordFileMeta lanriNix = captureResult.getLanriNix();
        if (!(lanriNix instanceof SlapRecordFileMeta)) {
            throw new RuntimeException(
                    "lanriNix expected to be of type SlapRecordFileMeta"
            );
        }

        SlapRecordFileMeta fileMeta = (SlapRecordFileMeta) lanriNix;

        List<FingertipLocation> fingertipLocations = fileMeta.getFingertipLocations();

        if (fingertipLocations == null) {
            throw new RuntimeException("fingertipLocations cannot be null!");
        }

        // Check whether all fingers were already scored
        boolean allFingerTipsHaveQualityScore = true;
        for (FingertipLocation fingertipLocation: fingertipLocations) {
            if (fingertipLocation.getQualityScore() == null) {
                allFingerTipsHaveQualityScore = false;
                break;
            }
        }

        // An empty location list also counts as fully scored, so no tasks start and the method
        // returns at once.
        if (allFingerTipsHaveQualityScore) {
            return;
        }

        // One cache and one imaging process are shared by all fingertip tasks of this call.
        ImageCache imageCache = new ImageCache(mFingerDetectionProcess);
        IFPImagingProcess imagingProcess = mFpImagingProcessFactory.createInstance(imageCache);

        AtomicInteger errorCount = new AtomicInteger();
        AtomicInteger doneCount = new AtomicInteger();

        ArrayList<ITask> fingerQualityScoresTasks = new ArrayList<>();
        Object qualityCalcLock = new Object();

        for (FingertipLocation fingertipLocation : fingertipLocations) {

            // Each task runs FingerQualityProcess for one fingertip. Its success and error
            // callbacks both bump a counter under the lock and wake the waiting thread, so a
            // failed finger ends its share of the wait just like a scored one.
            ITask fingerQualityScoreTask = mTaskFactory.createTask(
                    (ICancelToken cancelToken) -> FingerQualityProcess.run(
                            fingertipLocation,
                            captureResult,
                            fileMeta,
                            imagingProcess,
                            mFingerToAFISImageConverter,
                            mFPQualityScorer,
                            imageCache,
                            cancelToken
                    ),
                    result -> {
                        synchronized (qualityCalcLock) {
                            doneCount.getAndIncrement();
                            qualityCalcLock.notifyAll();
                        }
                    },
                    error -> {
                        synchronized (qualityCalcLock) {
                            errorCount.getAndIncrement();
                            qualityCalcLock.notifyAll();
                        }
                    }
                );

            fingerQualityScoreTask.start();
            fingerQualityScoresTasks.add(fingerQualityScoreTask);
        }

        // wait until every scoring task has finished or failed
        boolean doneOrError = false;
        // Counts are checked under the same lock the callbacks take, so a task that finishes
        // before wait() is still seen, and the loop also covers spurious wakeups. Example: with 4
        // fingertips, 3 successes and 1 error sum to 4 and end the loop.
        while (!doneOrError) {
            synchronized (qualityCalcLock) {

                int dc = doneCount.get();
                int ec = errorCount.get();

                if ((dc + ec) < fingertipLocations.size()) {

                    try {
                        qualityCalcLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    doneOrError = true;
                }
            }

        }
    }

    @Override
    public int validate(CapturedFrameValidationContext context) {

        // Calibration is re-read from settings on every call, replacing whatever the caller put on
        // the context.
        context.calibration = mCalibrationSettings.getCalibration();

        setDpi(context);

        for (ICapturedFrameValidator validator : mValidators) {
            try {

                if (validator.requiresFingers()) {

                    // Detection is skipped once the context has locations, so later validators
                    // that need fingers reuse the first result.
                    if (context.locations == null) {
                        setFingers(context);
                    }

                }

                // Unlike detection, scoring is attempted for every validator that asks, but
                // returns early once all fingertips carry a score.
                if (validator.requiresFingerQualities()) {
                    setQualities(context);
                }

                int validatorResult = validator.validate(context);
                if (0 != validatorResult) {
                    return validatorResult;
                }

            } catch (Exception e) {
                // A thrown exception, from setup or from the validator, only skips that validator;
                // the loop goes on to the next one.
                Log.e(TAG, "Error running captured frame validation", e);
            }
        }

        // Zero means every validator passed or was skipped after an error.
        return 0;
    }
}
