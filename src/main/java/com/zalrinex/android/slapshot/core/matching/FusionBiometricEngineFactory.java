/*
 * Merges several biometric engine factories into one engine and builds it lazily the first time
 * any accessor is called. Each factory's engine gives its repository and matcher to a combined
 * BiometricsRepo and FusionBiometricMatcher. The first face detector that can detect faces becomes
 * the shared detector. Default matcher configs come from the license managers, not from the
 * engines.
 */
package com.zalrinex.android.slapshot.core.matching;

import com.zalrinex.android.slapshot.core.matching.data.BiometricsRepo;
import com.zalrinex.android.slapshot.core.matching.data.IBiometricsRepo;

import java.util.ArrayList;
import java.util.List;

public class FusionBiometricEngineFactory implements IBiometricEngineFactory, IProvidesDetaultBiometricMatcherConfigs {
    private IBiometricEngine mBiometricEngine;
    /**
     * Guards the one-time build in getInstance so concurrent first calls create a single engine.
     */
    private final Object mCreateLock = new Object();
    private final List<IBiometricEngineFactory> mFactories;
    private final List<ISSLicenseManager> mLicenseManagers;

    public FusionBiometricEngineFactory(List<IBiometricEngineFactory> factories, List<ISSLicenseManager> licenseManagers) {
        this.mFactories = factories;
        this.mLicenseManagers = licenseManagers;
    }

    /**
     * Joins every license manager's default configs in list order. For example, managers returning
     * 2 and 3 configs give a list of 5.
     */
    public List<IBiometricMatcherConfig> createDefaultConfigs() {
        ArrayList<IBiometricMatcherConfig> result = new ArrayList();
        for (ISSLicenseManager manager : this.mLicenseManagers) {
            for (IBiometricMatcherConfig config : manager.createDefaultConfigs()) {
                result.add(config);
            }
        }
        return result;
    }

    public IDetectsFace getDetectsFace() {
        return getInstance().getDetectsFace();
    }

    /**
     * After the first call, later calls return the cached engine, so factories added to the list
     * afterwards are never consulted.
     */
    public IBiometricEngine getInstance() {
        synchronized (this.mCreateLock) {
            if (this.mBiometricEngine == null) {
                List<IBiometricsRepo> repos = new ArrayList();
                List<IBiometricMatcher> matchers = new ArrayList();
                IDetectsFace detector = null;
                for (IBiometricEngineFactory factory : this.mFactories) {
                    IBiometricEngine engineInstance = factory.getInstance();
                    // A factory that returns a null engine adds nothing to the repos, matchers or
                    // detector.
                    if (engineInstance != null) {
                        repos.add(engineInstance.getRepo());
                        matchers.add(engineInstance.getMatcher());
                        IDetectsFace engineDetector = engineInstance.getDetectsFace();
                        // Only the first capable detector in factory order is kept; capable
                        // detectors from later factories are ignored.
                        if (detector == null && engineDetector.CanDetectFace()) {
                            detector = engineDetector;
                        }
                    }
                }
                FusionBiometricMatcher matcher = new FusionBiometricMatcher(matchers);
                BiometricsRepo repo = new BiometricsRepo(repos);
                // If no factory offers a capable detector, a detector that never finds faces is
                // used, so getDetectsFace never returns null.
                if (detector == null) {
                    detector = new NoOpDetectsFace();
                }
                this.mBiometricEngine = new BiometricEngine(matcher, repo, detector);
            }
        }
        return this.mBiometricEngine;
    }

    public IBiometricMatcher getMatcher() {
        return getInstance().getMatcher();
    }

    public IBiometricsRepo getRepo() {
        return getInstance().getRepo();
    }
}
