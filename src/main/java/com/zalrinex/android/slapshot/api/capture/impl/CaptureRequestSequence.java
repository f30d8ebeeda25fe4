/*
 * Holds an ordered list of capture requests together with a user mode and an optional identity of
 * an existing capture, as assembled by CaptureRequestSequenceBuilder.
 */
package com.zalrinex.android.slapshot.api.capture.impl;

import com.zalrinex.android.slapshot.api.capture.ICaptureIdentity;
import com.zalrinex.android.slapshot.api.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.api.capture.ICaptureRequestSequence;
import com.zalrinex.android.slapshot.api.capture.UserMode;

import java.util.List;

class CaptureRequestSequence implements ICaptureRequestSequence {

    /**
     * The final modifier fixes the reference only; the list is the builder's own ArrayList, so
     * requests added to that builder after build also appear here.
     */
    private final List<ICaptureRequest> mCaptureRequests;
    private final UserMode mUserMode;
    private ICaptureIdentity mExistingCaptureIdentity;

    CaptureRequestSequence(List<ICaptureRequest> captureRequests, UserMode userMode, ICaptureIdentity existingCaptureIdentity) {
        mCaptureRequests = captureRequests;
        mUserMode = userMode;
        mExistingCaptureIdentity = existingCaptureIdentity;
    }

    @Override
    public List<ICaptureRequest> getCaptureRequests() {
        return mCaptureRequests;
    }

    @Override
    public UserMode getUserMode() {
        return mUserMode;
    }

    @Override
    public ICaptureIdentity getExistingCaptureIdentity() {
        return mExistingCaptureIdentity;
    }
}
