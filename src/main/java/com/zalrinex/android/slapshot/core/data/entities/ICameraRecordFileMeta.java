package com.zalrinex.android.slapshot.core.data.entities;

import com.zalrinex.android.slapshot.core.camera.capture.CaptureOrientation;

/**
 * <h1>ICameraRecordFileMeta</h1>
 *
 * <p>
 *  A camera capture meta interface to expose common info for multi capture meta
 * </p>
 */
public interface ICameraRecordFileMeta {

    /**
     * Common capture info exposed by any camera record file meta, whatever its concrete
     * multi-capture type.
     */
    CaptureOrientation getCaptureScreenOrientation();
    CaptureOrientation getCaptureSubjectOrientation();
    int getCaptureType();

    String getImageStateId();
    String getImageId();

}
