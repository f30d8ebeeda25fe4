/*
 * Groups one engine's face detector, matcher and biometrics repository.
 */
package com.zalrinex.android.slapshot.core.matching;

import com.zalrinex.android.slapshot.core.matching.data.IBiometricsRepo;

public interface IBiometricEngine {
    IDetectsFace getDetectsFace();

    IBiometricMatcher getMatcher();

    IBiometricsRepo getRepo();
}
