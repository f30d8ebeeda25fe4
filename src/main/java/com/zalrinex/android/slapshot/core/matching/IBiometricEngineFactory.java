/*
 * Provides an engine instance along with direct access to that engine's detector, matcher and
 * repository.
 */
package com.zalrinex.android.slapshot.core.matching;

import com.zalrinex.android.slapshot.core.matching.data.IBiometricsRepo;

public interface IBiometricEngineFactory {
    IDetectsFace getDetectsFace();

    IBiometricEngine getInstance();

    IBiometricMatcher getMatcher();

    IBiometricsRepo getRepo();
}
