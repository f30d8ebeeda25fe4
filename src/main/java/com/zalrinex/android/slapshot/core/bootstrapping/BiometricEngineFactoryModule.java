/*
 * Dagger module that hands the one engine factory it is given to two interfaces. Requests for
 * either the engine factory or the default matcher configs therefore receive the same object.
 * Because the module takes a constructor argument, that instance must be passed in when the
 * component is built.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.matching.FusionBiometricEngineFactory;
import com.zalrinex.android.slapshot.core.matching.IBiometricEngineFactory;
import com.zalrinex.android.slapshot.core.matching.IProvidesDetaultBiometricMatcherConfigs;

import dagger.Module;
import dagger.Provides;

@Module
public class BiometricEngineFactoryModule
{
  /**
   * Shared by both providers and never reassigned after construction.
   */
  private FusionBiometricEngineFactory mBiometricEngineFactory;

  public BiometricEngineFactoryModule(FusionBiometricEngineFactory biometricEngineFactory) {
    mBiometricEngineFactory = biometricEngineFactory;
  }

  @Provides
  public IBiometricEngineFactory provideBiometricEngineFactory() {
    return mBiometricEngineFactory;
  }

  @Provides
  public IProvidesDetaultBiometricMatcherConfigs provideDefaultBiometricMatcherConfigs() {
    return mBiometricEngineFactory;
  }
}
