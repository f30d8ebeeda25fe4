/*
 * Fails a capture whose liveness check reports it as not live. The captured frame in the context
 * must be a CapturedFrameGroup carrying livenessOutput. It returns the liveness-failed message id,
 * or 0 when live.
 */
package com.zalrinex.android.slapshot.core.service.capturedFrame.validators;

import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;
import com.zalrinex.android.slapshot.core.camera.capture.impl.CapturedFrameGroup;
import com.zalrinex.android.slapshot.core.service.capturedFrame.CapturedFrameValidationContext;

public class LivenessValidator extends BaseValidator {
    @Override
    public int validate(CapturedFrameValidationContext validationContext) {
        ICapturedFrame capturedFrame = validationContext.capturedFrame;

        // Null or a non-group frame throws, because only a group carries liveness output.
        if (!(capturedFrame instanceof CapturedFrameGroup)) {
            throw new RuntimeException("capturedFrame not instance of PerFingerCaptureFrame!");
        }

        CapturedFrameGroup perFingerCapture = (CapturedFrameGroup) capturedFrame;

        if (!perFingerCapture.livenessOutput.getIsLive()) {
            return R.string.zalrinex_slapshot_review_slap_error_liveness_failed;
        }

        return 0;
    }

    /**
     * Asks for the captured frame in the context, the only input validate reads.
     */
    @Override
    public boolean requiresCapturedFrame() {
        return true;
    }
}
