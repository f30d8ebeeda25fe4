/*
 * Checks a capture's dpi against the calibration by delegating to SlapHelper, after requiring both
 * inputs in the context; the helper's result is returned unchanged as the error code.
 */
package com.zalrinex.android.slapshot.core.service.capturedFrame.validators;

import com.zalrinex.android.slapshot.core.camera.calibration.Calibration;
import com.zalrinex.android.slapshot.core.service.capturedFrame.CapturedFrameValidationContext;
import com.zalrinex.android.slapshot.core.vm.helpers.SlapHelper;

public class DpiValidator extends BaseValidator {
    @Override
    public int validate(CapturedFrameValidationContext validationContext) {
        Calibration calibration = validationContext.calibration;
        if (calibration == null) {
            throw new RuntimeException("context.calibration cannot be null!");
        }

        float dpi = validationContext.dpi;
        // Zero or negative dpi throws instead of reaching the helper.
        if (dpi <= 0f) {
            throw new RuntimeException("context.dpi must be greater than 0!");
        }

        return SlapHelper.getValidateSlapDpiError(calibration, dpi);
    }

    @Override
    public boolean requiresCalibration() {
        return true;
    }

    @Override
    public boolean requiresDpi() {
        return true;
    }
}
