/*
 * Holds one capture step's settings: the request type, whether a review follows the capture,
 * whether the review shows the captured image, and an explicit finger type for single-finger
 * capture. Values are set once by the package-private constructor, which
 * CaptureRequestBuilder.build calls, and are read back through getters only.
 */
package com.zalrinex.android.slapshot.api.capture.impl;

import com.zalrinex.android.slapshot.api.capture.CaptureRequestType;
import com.zalrinex.android.slapshot.api.capture.FingerType;
import com.zalrinex.android.slapshot.api.capture.ICaptureRequest;

class CaptureRequest implements ICaptureRequest {

    private CaptureRequestType mCaptureRequesteType;
    private boolean mReviewCapture;
    private boolean mShowCaptureImageInReview;
    /**
     * CaptureRequestBuilder defaults this to FingerType.UNKNOWN rather than null.
     */
    private FingerType mSingleFingerCaptureExplicitType;

    CaptureRequest(CaptureRequestType captureRequestType, boolean reviewCapture, boolean showCaptureImageInReview, FingerType singleFingerCaptureExplicitType) {
        mCaptureRequesteType = captureRequestType;
        mReviewCapture = reviewCapture;
        mShowCaptureImageInReview = showCaptureImageInReview;
        mSingleFingerCaptureExplicitType = singleFingerCaptureExplicitType;
    }

    @Override
    public CaptureRequestType getCaptureRequestType() {
        return mCaptureRequesteType;
    }

    @Override
    public boolean getReviewCapture() {
        return mReviewCapture;
    }

    @Override
    public boolean getShowCaptureImageInReview() {
        return mShowCaptureImageInReview;
    }

    @Override
    public FingerType getSingleFingerCaptureExplicitType() {
        return mSingleFingerCaptureExplicitType;
    }
}
