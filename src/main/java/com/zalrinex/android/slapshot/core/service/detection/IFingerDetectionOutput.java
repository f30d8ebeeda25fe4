/*
 * Result of a fingertip detection run: the detected locations, the background-removed and finger
 * images, a finger-ridge score, and the error state.
 */
package com.zalrinex.android.slapshot.core.service.detection;

import com.zalrinex.android.core.opencv.IProvidesMat;
import com.zalrinex.android.slapshot.core.model.SlapRecordFileMeta;

public interface IFingerDetectionOutput {

    IContainsBGRemovedImage getBGRemovedImage();

    Exception getError();

    IProvidesMat getFingerImage();

    float getHasFingerRidgesScore();

    boolean getIsErrored();

    SlapRecordFileMeta getLocations();
}
