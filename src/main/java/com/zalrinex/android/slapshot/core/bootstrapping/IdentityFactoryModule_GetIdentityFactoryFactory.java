/*
 * Bridges IdentityFactoryModule.getIdentityFactory into the Factory interface so the component can
 * fetch the IIdentityFactory on demand.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.matching.IIdentityFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IdentityFactoryModule_GetIdentityFactoryFactory implements Factory<IIdentityFactory> {
  private final IdentityFactoryModule module;

  public IdentityFactoryModule_GetIdentityFactoryFactory(IdentityFactoryModule module) {
    this.module = module;
  }

  @Override
  public IIdentityFactory get() {
    // Each call re-reads the module's stored instance, so every injection receives the same
    // object; a null stored value throws NullPointerException here.
    return Preconditions.checkNotNull(module.getIdentityFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IIdentityFactory> create(IdentityFactoryModule module) {
    return new IdentityFactoryModule_GetIdentityFactoryFactory(module);
  }
}
