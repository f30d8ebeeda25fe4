/*
 * Bundles one capture identity with its fingerprint and face lists and exposes them only through
 * getters, with no setters after construction.
 */
package com.zalrinex.android.slapshot.api.capture.impl;

import com.zalrinex.android.slapshot.api.capture.IBiometricPayload;
import com.zalrinex.android.slapshot.api.capture.ICaptureIdentity;
import com.zalrinex.android.slapshot.api.capture.IFace;
import com.zalrinex.android.slapshot.api.capture.IFingerprint;

import java.util.List;

public class BiometricPayload implements IBiometricPayload {

    private ICaptureIdentity mCaptureIdentity;
    private List<IFingerprint> mFingerprints;
    private List<IFace> mFaces;

    /**
     * Keeps the passed lists themselves, not copies, so changes the caller makes to them later
     * show in getFingerprints and getFaces.
     */
    public BiometricPayload(ICaptureIdentity captureIdentity, List<IFingerprint> fingerprints, List<IFace> faces) {
        mCaptureIdentity = captureIdentity;
        mFingerprints = fingerprints;
        mFaces = faces;
    }

    @Override
    public ICaptureIdentity getCaptureIdentity() {
        return mCaptureIdentity;
    }

    @Override
    public List<IFingerprint> getFingerprints() {
        return mFingerprints;
    }

    @Override
    public List<IFace> getFaces() {
        return mFaces;
    }
}
