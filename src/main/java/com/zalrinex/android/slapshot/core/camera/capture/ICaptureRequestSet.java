/*
 * Exposes a list of capture requests plus a current one. Two methods step forward or back, each
 * returning a request.
 */
package com.zalrinex.android.slapshot.core.camera.capture;

import java.util.List;

public interface ICaptureRequestSet {
    List<ICaptureRequest> getCaptureRequestSet();
    ICaptureRequest getCurrentCaptureRequest();
    ICaptureRequest setNextCaptureRequest();
    ICaptureRequest setPrevCaptureRequest();
}
