/*
 * Dagger factory that produces the engine factory binding by asking the module each time get is
 * called. It does no caching of its own, but the module returns the instance it was built with, so
 * every call yields that same object.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.matching.IBiometricEngineFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BiometricEngineFactoryModule_ProvideBiometricEngineFactoryFactory
        implements Factory<IBiometricEngineFactory> {
  private final BiometricEngineFactoryModule module;

  public BiometricEngineFactoryModule_ProvideBiometricEngineFactoryFactory(
          BiometricEngineFactoryModule module) {
    this.module = module;
  }

  @Override
  public IBiometricEngineFactory get() {
    // A null from the module becomes a NullPointerException with this message instead of being
    // injected.
    return Preconditions.checkNotNull(
        module.provideBiometricEngineFactory(),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor, but returns the factory as its interface type.
   */
  public static Factory<IBiometricEngineFactory> create(BiometricEngineFactoryModule module) {
    return new BiometricEngineFactoryModule_ProvideBiometricEngineFactoryFactory(module);
  }

}
