/*
 * Holds a matcher, a biometrics repository and a face detector, all given once through the
 * constructor. Each getter returns its object unchanged, so callers can reach all three
 * collaborators through a single IBiometricEngine.
 */
package com.zalrinex.android.slapshot.core.matching;

import com.zalrinex.android.slapshot.core.matching.data.IBiometricsRepo;

public class BiometricEngine implements IBiometricEngine {

    private final IBiometricMatcher mMatcher;
    private final IBiometricsRepo mRepo;
    private final IDetectsFace mDetectsFace;

    public BiometricEngine(IBiometricMatcher matcher, IBiometricsRepo repo, IDetectsFace detectsFace) {
        mMatcher = matcher;
        mRepo = repo;
        mDetectsFace = detectsFace;
    }

    @Override
    public IDetectsFace getDetectsFace() {
        return mDetectsFace;
    }

    @Override
    public IBiometricMatcher getMatcher() {
        return mMatcher;
    }

    @Override
    public IBiometricsRepo getRepo() {
        return mRepo;
    }
}
