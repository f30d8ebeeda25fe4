/*
 * Maps a capture request to the validator used to check its frames.
 */
package com.zalrinex.android.slapshot.core.service.capturedFrame;

import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;

public interface ICapturedFrameValidatorFactory {
    ICapturedFrameValidator create(ICaptureRequest captureRequest);
}
