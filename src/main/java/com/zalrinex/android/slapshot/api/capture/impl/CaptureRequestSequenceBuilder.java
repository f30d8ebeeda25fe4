/*
 * Collects capture requests in the order addCaptureRequest is called, plus a user mode and an
 * optional existing capture identity, and wraps them in a CaptureRequestSequence on build.
 */
package com.zalrinex.android.slapshot.api.capture.impl;

import com.zalrinex.android.slapshot.api.capture.ICaptureIdentity;
import com.zalrinex.android.slapshot.api.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.api.capture.ICaptureRequestSequence;
import com.zalrinex.android.slapshot.api.capture.ICaptureRequestSequenceBuilder;
import com.zalrinex.android.slapshot.api.capture.UserMode;

import java.util.ArrayList;
import java.util.List;

class CaptureRequestSequenceBuilder implements ICaptureRequestSequenceBuilder {

    private List<ICaptureRequest> mCaptureRequests;
    private UserMode mUserMode;
    private ICaptureIdentity mExistingCaptureIdentity;

    CaptureRequestSequenceBuilder() {
        // One list lives for the whole builder and is handed to every sequence it builds, so all
        // of them share it and see later additions.
        this.mCaptureRequests = new ArrayList<>();
        this.mUserMode = UserMode.SelfCapture;
        // Null here means no existing capture identity was given.
        this.mExistingCaptureIdentity = null;
    }

    @Override
    public ICaptureRequestSequence build() {
        return new CaptureRequestSequence(mCaptureRequests, mUserMode, mExistingCaptureIdentity);
    }

    @Override
    public ICaptureRequestSequenceBuilder addCaptureRequest(ICaptureRequest captureRequest) {
        // Appends without checks: adding the same request twice lists it twice, and null is
        // accepted by the ArrayList.
        this.mCaptureRequests.add(captureRequest);
        return this;
    }

    @Override
    public ICaptureRequestSequenceBuilder setUserMode(UserMode userMode) {
        this.mUserMode = userMode;
        return this;
    }

    @Override
    public ICaptureRequestSequenceBuilder setExistingCaptureIdentity(ICaptureIdentity captureIdentity) {
        this.mExistingCaptureIdentity = captureIdentity;
        return this;
    }
}
