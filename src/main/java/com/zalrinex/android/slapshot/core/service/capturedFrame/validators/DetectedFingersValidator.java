/*
 * Checks the detected fingers of a capture by asking the SlapRecordFileMeta attached to the
 * capture result whether it is valid. Whether finger spread is enforced comes from the capture
 * settings. Returns 0 when the meta reports Valid; otherwise it returns a string resource id
 * chosen from the validity code and the number of fingers present.
 */
package com.zalrinex.android.slapshot.core.service.capturedFrame.validators;

import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureType;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureResult;
import com.zalrinex.android.slapshot.core.data.entities.ICameraRecordFileMeta;
import com.zalrinex.android.slapshot.core.model.SlapRecordFileMeta;
import com.zalrinex.android.slapshot.core.model.SlapValidityCode;
import com.zalrinex.android.slapshot.core.service.capturedFrame.CapturedFrameValidationContext;
import com.zalrinex.android.slapshot.core.service.detection.IFingerDetectionProcess;
import com.zalrinex.android.slapshot.core.settings.ICaptureSettings;

public class DetectedFingersValidator extends BaseValidator {
    private final IFingerDetectionProcess mFingerDetectionProcess;
    private final ICaptureSettings mCaptureSettings;

    public DetectedFingersValidator(IFingerDetectionProcess fingerDetectionProcess, ICaptureSettings captureSettings) {
        mFingerDetectionProcess = fingerDetectionProcess;
        mCaptureSettings = captureSettings;
    }

    /**
     * Maps a validity code to a message id; fingerOffset counts the fingers present, and values
     * above 1 pick the plural detection message. Codes other than the four handled fall through to
     * the unknown-error message.
     */
    private int getSlapValidationErrorMsg(SlapValidityCode validationCode, int fingerOffset) {
        if (validationCode == SlapValidityCode.IncorrectFingerCount || validationCode == SlapValidityCode.NotAllFingersExist) {
            return fingerOffset > 1 ?
                    R.string.zalrinex_slapshot_review_slap_validation_error_finger_detection_fail :
                    R.string.zalrinex_slapshot_review_slap_validation_error_finger_detection_fail_single;
        } else if (validationCode == SlapValidityCode.HandednessWrong) {
            return R.string.zalrinex_slapshot_review_slap_validation_error_wrong_hand;
        } else if (validationCode == SlapValidityCode.FingersNotSpread) {
            return R.string.zalrinex_slapshot_review_slap_validation_error_finger_spread;
        }

        return R.string.zalrinex_slapshot_review_slap_validation_error_unknown;
    }

    @Override
    public int validate(CapturedFrameValidationContext validationContext) {
        ICaptureResult captureResult = validationContext.captureResult;
        // A missing capture result throws instead of returning a code.
        if (captureResult == null) {
            throw new RuntimeException("captureResult cannot be null!");
        }

        ICameraRecordFileMeta lanriNix = captureResult.getLanriNix();
        // instanceof also rejects null, so a missing meta throws here too.
        if (!(lanriNix instanceof SlapRecordFileMeta)) {
            throw new RuntimeException("lanriNix expected to be of type SlapRecordFileMeta");
        }

        SlapRecordFileMeta slapMeta = (SlapRecordFileMeta)lanriNix;

        // The spread setting is read from settings on each call rather than cached.
        SlapValidityCode validationCode = slapMeta.checkIfValid(mCaptureSettings.getEnforceFingerSpread());

        if (validationCode != SlapValidityCode.Valid) {
            // Fingers present = expected for the type minus missing; e.g. if the type expects 4
            // and 3 are missing, the offset is 1 and picks the singular message, while 2 missing
            // gives 2 and the plural.
            return getSlapValidationErrorMsg(validationCode, CaptureType.getNumberOfExpectedFingers(slapMeta.getCaptureType()) -
                    slapMeta.getMissingFingers().size());
        }

        return 0;
    }

    /**
     * Flags the lanriNix and finger inputs as needed in the validation context.
     */
    @Override
    public boolean requiresLanriNix() {
        return true;
    }

    @Override
    public boolean requiresFingers() {
        return true;
    }
}
