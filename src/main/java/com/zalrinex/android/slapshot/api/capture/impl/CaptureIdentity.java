/*
 * Wraps a single string id, stored as given and returned unchanged by getId, with no null check.
 */
package com.zalrinex.android.slapshot.api.capture.impl;

import com.zalrinex.android.slapshot.api.capture.ICaptureIdentity;

public class CaptureIdentity implements ICaptureIdentity {

    private String mId;

    public CaptureIdentity(String id) {
        mId = id;
    }

    @Override
    public String getId() {
        return mId;
    }
}
