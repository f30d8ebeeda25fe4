/*
 * Groups an ordered list of capture requests under one Record. removeCaptureRequest drops a
 * request and reports the outcome as a boolean.
 */
package com.zalrinex.android.slapshot.core.camera.capture;

import com.zalrinex.android.slapshot.core.data.entities.Record;

import java.util.List;

public interface ICaptureRequestSequence {
    Record getRecord();
    List<ICaptureRequest> getCaptureRequests();
    boolean removeCaptureRequest(ICaptureRequest captureRequest);
}
