/*
 * Callback that receives slap record file metadata together with an IProvidesMat once FP locations
 * are found.
 */
package com.zalrinex.android.slapshot.core.camera.capture;

import com.zalrinex.android.core.opencv.IProvidesMat;
import com.zalrinex.android.slapshot.core.model.SlapRecordFileMeta;

public interface IFPLocationsListener {
    void onFPLocationsFound(SlapRecordFileMeta recordFileMeta, IProvidesMat providesMat);
}
