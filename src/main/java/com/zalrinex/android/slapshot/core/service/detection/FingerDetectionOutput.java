/*
 * Holds the result of one fingertip detection run. A success holds the location metadata, two
 * wrapped Mats and a ridge score; a failure holds only an Exception. getIsErrored tests only
 * whether that exception is non-null. Callers should check it before using the other getters,
 * which return null, or 0 for the score, after a failure.
 */
package com.zalrinex.android.slapshot.core.service.detection;

import com.zalrinex.android.core.opencv.IProvidesMat;
import com.zalrinex.android.slapshot.core.model.SlapRecordFileMeta;

import org.opencv.core.Mat;

public class FingerDetectionOutput implements IFingerDetectionOutput {

    private final SlapRecordFileMeta mSlapRecordFileMeta;
    private final ProvidesBGRemovedMat mProvidesBGRemovedMat;
    private final ProvidesBGRemovedMat mFingerImageMat;
    private final float mHasFingerRidgesScore;
    private final Exception mError;

    public FingerDetectionOutput(SlapRecordFileMeta slapRecordFileMeta, Mat bgRemovedMat, Mat fingerImageMat, float hasFingerRidgesScore) {
        mSlapRecordFileMeta = slapRecordFileMeta;
        mProvidesBGRemovedMat = new ProvidesBGRemovedMat(bgRemovedMat);
        // The finger guide image is wrapped in the same provider type as the background-removed
        // image.
        mFingerImageMat = new ProvidesBGRemovedMat(fingerImageMat);
        mHasFingerRidgesScore = hasFingerRidgesScore;
        mError = null;
    }

    public FingerDetectionOutput(Exception e) {
        mSlapRecordFileMeta = null;
        mProvidesBGRemovedMat = null;
        mFingerImageMat = null;
        mHasFingerRidgesScore = 0;
        mError = e;
    }

    @Override
    public IContainsBGRemovedImage getBGRemovedImage() {
        return mProvidesBGRemovedMat;
    }

    @Override
    public Exception getError() {
        return mError;
    }

    @Override
    public SlapRecordFileMeta getLocations() {
        return mSlapRecordFileMeta;
    }

    @Override
    public boolean getIsErrored() {
        return mError != null;
    }

    @Override
    public IProvidesMat getFingerImage() {
        return mFingerImageMat;
    }

    @Override
    public float getHasFingerRidgesScore() {
        return mHasFingerRidgesScore;
    }
}
