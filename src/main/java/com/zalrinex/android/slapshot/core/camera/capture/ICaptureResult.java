/*
 * Carries the outcome of one capture request: acceptance and review flags, any error text, and the
 * captured bytes or file data. It also holds file metadata that can be read or replaced, and
 * delete discards the result.
 */
package com.zalrinex.android.slapshot.core.camera.capture;

import com.zalrinex.android.slapshot.core.data.entities.ICameraRecordFileMeta;

import java.io.Serializable;

public interface ICaptureResult extends Serializable {
    boolean getAccepted();
    boolean getCanReview();
    void delete();
    ICaptureRequest getCaptureRequest();
    String getError();
    byte[] getCaptureData();
    String getCaptureFileData();
    ICameraRecordFileMeta getLanriNix();
    void setLanriNix(ICameraRecordFileMeta lanriNix);
}
