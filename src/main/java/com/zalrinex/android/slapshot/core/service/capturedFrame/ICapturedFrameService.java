/*
 * Saves a captured frame for a capture request, using the context's landscape and back-facing
 * flags for orientation.
 */
package com.zalrinex.android.slapshot.core.service.capturedFrame;

import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;

public interface ICapturedFrameService {
    void save(ICapturedFrame capturedFrame, ICaptureRequest captureRequest, CapturedFrameContext context);
}
