/*
 * Dagger factory for the default matcher configs binding. Each get call asks the module, which
 * returns the same engine factory object that also backs the engine factory binding, so both
 * factories yield one shared instance.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.matching.IProvidesDetaultBiometricMatcherConfigs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BiometricEngineFactoryModule_ProvideDefaultBiometricMatcherConfigsFactory
        implements Factory<IProvidesDetaultBiometricMatcherConfigs> {
  private final BiometricEngineFactoryModule module;

  public BiometricEngineFactoryModule_ProvideDefaultBiometricMatcherConfigsFactory(
          BiometricEngineFactoryModule module) {
    this.module = module;
  }

  @Override
  public IProvidesDetaultBiometricMatcherConfigs get() {
    // A null from the module is rejected with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideDefaultBiometricMatcherConfigs(),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor, but hands back the factory typed as its interface.
   */
  public static Factory<IProvidesDetaultBiometricMatcherConfigs> create(
          BiometricEngineFactoryModule module) {
    return new BiometricEngineFactoryModule_ProvideDefaultBiometricMatcherConfigsFactory(module);
  }

}
