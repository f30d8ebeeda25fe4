/*
 * Builds CaptureRequest objects through chained setters, starting from defaults so build works
 * with none called. Each setter overwrites one field and returns this builder, and build copies
 * the current values into a new request, so the builder can be reused and later changes leave
 * earlier requests as they were.
 */
package com.zalrinex.android.slapshot.api.capture.impl;

import com.zalrinex.android.slapshot.api.capture.CaptureRequestType;
import com.zalrinex.android.slapshot.api.capture.FingerType;
import com.zalrinex.android.slapshot.api.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.api.capture.ICaptureRequestBuilder;

class CaptureRequestBuilder implements ICaptureRequestBuilder {

    private CaptureRequestType mCaptureRequestType;
    private boolean mReviewCapture;
    private boolean mShowCaptureImageInReview;
    private FingerType mSingleFingerCaptureExplicitType;

    /**
     * Defaults to a left slap with review on and the captured image shown in review; the finger
     * type starts as UNKNOWN instead of null, so readers of the built request always get an enum
     * value unless a setter passes null.
     */
    CaptureRequestBuilder() {
        this.mCaptureRequestType = CaptureRequestType.LeftSlap;
        this.mReviewCapture = true;
        this.mShowCaptureImageInReview = true;
        this.mSingleFingerCaptureExplicitType = FingerType.UNKNOWN;
    }

    @Override
    public ICaptureRequest build() {
        return new CaptureRequest(mCaptureRequestType, mReviewCapture, mShowCaptureImageInReview, mSingleFingerCaptureExplicitType);
    }

    @Override
    public ICaptureRequestBuilder setCaptureRequestType(CaptureRequestType captureRequestType) {
        this.mCaptureRequestType = captureRequestType;
        return this;
    }

    @Override
    public ICaptureRequestBuilder setReviewCapture(boolean reviewCapture) {
        this.mReviewCapture = reviewCapture;
        return this;
    }

    @Override
    public ICaptureRequestBuilder setShowCaptureImageInReview(boolean showCaptureImageInReview) {
        this.mShowCaptureImageInReview = showCaptureImageInReview;
        return this;
    }

    @Override
    public ICaptureRequestBuilder setSingleFingerCaptureExplicitType(FingerType singleFingerCaptureExplicitType) {
        this.mSingleFingerCaptureExplicitType = singleFingerCaptureExplicitType;
        return this;
    }
}
