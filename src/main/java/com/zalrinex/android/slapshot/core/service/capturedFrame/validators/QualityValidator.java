/*
 * Validates a slap's fingerprint quality by running the injected slap validation process on the
 * SlapRecordFileMeta attached to the capture result. The full result of the latest run is kept for
 * callers to read through getLastValidationResult. validate returns 0 for a valid slap, or a
 * message id chosen from the error and the number of fingers present.
 */
package com.zalrinex.android.slapshot.core.service.capturedFrame.validators;

import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureType;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureResult;
import com.zalrinex.android.slapshot.core.data.entities.ICameraRecordFileMeta;
import com.zalrinex.android.slapshot.core.model.SlapRecordFileMeta;
import com.zalrinex.android.slapshot.core.service.capturedFrame.CapturedFrameValidationContext;
import com.zalrinex.android.slapshot.core.service.detection.ISlapValidationProcess;
import com.zalrinex.android.slapshot.core.service.detection.SlapValidationError;
import com.zalrinex.android.slapshot.core.service.detection.SlapValidationResult;

public class QualityValidator extends BaseValidator {
    private final ISlapValidationProcess mSlapValidationProcess;
    /**
     * Null until validate first gets past its input checks, then overwritten on each such call; a
     * call that throws earlier leaves the previous result in place.
     */
    private SlapValidationResult mLastSlapValidationResult;

    public QualityValidator(ISlapValidationProcess slapValidationProcess) {
        mSlapValidationProcess = slapValidationProcess;
    }

    /**
     * Null and NotEnoughDetectedFps map to detection messages and NotEnoughGoodFps to poor-quality
     * messages; fingerOffset above 1 picks the plural form, and any other error gives the unknown
     * message.
     */
    private int getSlapValidationErrorMsg(SlapValidationResult validationResult, int fingerOffset) {
        SlapValidationError error = validationResult.error;
        if (error == SlapValidationError.Null || error == SlapValidationError.NotEnoughDetectedFps) {
            return fingerOffset > 1 ?
                    R.string.zalrinex_slapshot_review_slap_validation_error_finger_detection_fail :
                    R.string.zalrinex_slapshot_review_slap_validation_error_finger_detection_fail_single;
        } else if (error == SlapValidationError.NotEnoughGoodFps) {
            return fingerOffset > 1 ?
                    R.string.zalrinex_slapshot_review_slap_validation_error_too_many_poor_fps :
                    R.string.zalrinex_slapshot_review_slap_validation_error_too_many_poor_fp;
        }

        return R.string.zalrinex_slapshot_review_slap_validation_error_unknown;
    }

    public SlapValidationResult getLastValidationResult() {
        return mLastSlapValidationResult;
    }

    @Override
    public int validate(CapturedFrameValidationContext validationContext) {
        ICaptureResult captureResult = validationContext.captureResult;
        // A missing capture result throws instead of returning a code.
        if (captureResult == null) {
            throw new RuntimeException("captureResult cannot be null!");
        }

        ICameraRecordFileMeta lanriNix = captureResult.getLanriNix();
        // A null meta also fails instanceof and throws.
        if (!(lanriNix instanceof SlapRecordFileMeta)) {
            throw new RuntimeException("lanriNix expected to be of type SlapRecordFileMeta");
        }

        SlapRecordFileMeta slapMeta = (SlapRecordFileMeta)lanriNix;

        // Stored before the validity check, so getLastValidationResult returns failures as well as
        // successes.
        mLastSlapValidationResult = mSlapValidationProcess.validate(slapMeta);

        if (!mLastSlapValidationResult.isValid) {
            // Fingers present = expected for the type minus missing; e.g. 4 expected and 1 missing
            // gives 3, so NotEnoughGoodFps yields the plural poor-fps message.
            return getSlapValidationErrorMsg(mLastSlapValidationResult, CaptureType.getNumberOfExpectedFingers(slapMeta.getCaptureType()) -
                    slapMeta.getMissingFingers().size());
        }

        return 0;
    }

    /**
     * Flags finger qualities as an input needed in the validation context.
     */
    @Override
    public boolean requiresFingerQualities() {
        return true;
    }
}
