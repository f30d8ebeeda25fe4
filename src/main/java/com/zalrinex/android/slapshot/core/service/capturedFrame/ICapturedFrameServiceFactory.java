/*
 * Chooses the frame-saving service to use for a given capture request.
 */
package com.zalrinex.android.slapshot.core.service.capturedFrame;

import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;

public interface ICapturedFrameServiceFactory {
    ICapturedFrameService create(ICaptureRequest captureRequest);
}
