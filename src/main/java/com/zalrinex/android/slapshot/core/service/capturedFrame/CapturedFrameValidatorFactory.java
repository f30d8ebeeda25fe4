/*
 * Builds, per capture request, a composite validator whose checks are chosen from the request and
 * the capture settings. The list is assembled in a fixed order: dpi, liveness, detected fingers,
 * quality. The composite stops at the first check that fails, so earlier checks decide first. The
 * detection, imaging, conversion, scoring and task dependencies are not used by the factory
 * itself. They go to the composite, which uses them to fill in fingers and quality scores before
 * the checks that need them.
 */
package com.zalrinex.android.slapshot.core.service.capturedFrame;

import com.zalrinex.android.slapshot.core.camera.capture.CaptureType;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.service.capturedFrame.validators.DetectedFingersValidator;
import com.zalrinex.android.slapshot.core.service.capturedFrame.validators.DpiValidator;
import com.zalrinex.android.slapshot.core.service.capturedFrame.validators.LivenessValidator;
import com.zalrinex.android.slapshot.core.service.capturedFrame.validators.QualityValidator;
import com.zalrinex.android.slapshot.core.service.detection.IFPImagingProcessFactory;
import com.zalrinex.android.slapshot.core.service.detection.IFingerDetectionProcess;
import com.zalrinex.android.slapshot.core.service.detection.ISlapValidationProcess;
import com.zalrinex.android.slapshot.core.service.extraction.IFPQualityScorer;
import com.zalrinex.android.slapshot.core.service.extraction.IFingerToAFISImageConverter;
import com.zalrinex.android.slapshot.core.settings.ICalibrationSettings;
import com.zalrinex.android.slapshot.core.settings.ICaptureSettings;
import com.zalrinex.core.async.ITaskFactory;

import java.util.ArrayList;

public class CapturedFrameValidatorFactory implements ICapturedFrameValidatorFactory {

    private final ITaskFactory mTaskFactory;
    private final IFingerDetectionProcess mFingerDetectionProcess;
    private final IFPImagingProcessFactory mFpImagingProcessFactory;
    private final IFingerToAFISImageConverter mFingerToAFISImageConverter;
    private final IFPQualityScorer mFPQualityScorer;
    private final ICaptureSettings mCaptureSettings;
    private final ICalibrationSettings mCalibrationSettings;
    private final ISlapValidationProcess mSlapValidationProcess;

    public CapturedFrameValidatorFactory(
            ITaskFactory taskFactory,
            IFingerDetectionProcess fingerDetectionProcess,
            IFPImagingProcessFactory fpImagingProcessFactory,
            IFingerToAFISImageConverter fingerToAFISImageConverter,
            IFPQualityScorer fpQualityScorer,
            ICaptureSettings capture,
            ICalibrationSettings calibrationSettings,
            ISlapValidationProcess slapValidationProcess
    ) {
        mTaskFactory = taskFactory;
        mFingerDetectionProcess = fingerDetectionProcess;
        mFpImagingProcessFactory = fpImagingProcessFactory;
        mFingerToAFISImageConverter = fingerToAFISImageConverter;
        mFPQualityScorer = fpQualityScorer;
        mCaptureSettings = capture;
        mCalibrationSettings = calibrationSettings;
        mSlapValidationProcess = slapValidationProcess;
    }

    @Override
    public ICapturedFrameValidator create(ICaptureRequest captureRequest) {

        int requestType = captureRequest.getCaptureType();
        ArrayList<ICapturedFrameValidator> validators = new ArrayList<>();

        // Added for any request that needs calibration, whether or not it has fingers.
        if (captureRequest.getRequiresCalibration()) {
            validators.add(new DpiValidator());
        }

        if (CaptureType.DoesCaptureTypeHaveFingers(requestType)) {

            // Liveness is checked only when it is both run and enforced; running it without
            // enforcing adds no check.
            if (mCaptureSettings.getRunLiveness() && mCaptureSettings.getEnforceLiveness()) {
                validators.add(new LivenessValidator());
            }

            // A review capture skips finger detection and quality checks, so for a finger request
            // only the dpi and liveness checks can apply.
            if (!captureRequest.getReviewCapture()) {

                validators.add(new DetectedFingersValidator(
                        mFingerDetectionProcess,
                        mCaptureSettings
                ));

                if (mCaptureSettings.getValidateFingerQuality())
                    validators.add(new QualityValidator(
                            mSlapValidationProcess
                    ));
            }
        }

        // If no condition matched, the list is empty and the composite then passes every frame
        // with 0. Example: a finger request that needs calibration, is not a review, has liveness
        // run and enforced and has quality validation on yields dpi, liveness, detected fingers,
        // quality.
        return new CompositeCapturedFrameValidator(
                validators,
                mTaskFactory,
                mFingerDetectionProcess,
                mFpImagingProcessFactory,
                mFingerToAFISImageConverter,
                mFPQualityScorer,
                mCalibrationSettings
        );
    }
}
