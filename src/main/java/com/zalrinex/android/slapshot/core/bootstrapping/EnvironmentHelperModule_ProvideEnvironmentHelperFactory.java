/*
 * Supplies the IEnvironmentHelper binding by delegating to
 * EnvironmentHelperModule.provideEnvironmentHelper; the public constructor and the static create
 * method build equivalent factories.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.core.helpers.IEnvironmentHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EnvironmentHelperModule_ProvideEnvironmentHelperFactory implements Factory<IEnvironmentHelper> {
  private final EnvironmentHelperModule module;

  public EnvironmentHelperModule_ProvideEnvironmentHelperFactory(EnvironmentHelperModule module) {
    this.module = module;
  }

  @Override
  public IEnvironmentHelper get() {
    // The module method runs again on every get(), and a null result throws NullPointerException
    // with this message rather than being injected.
    return Preconditions.checkNotNull(module.provideEnvironmentHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IEnvironmentHelper> create(EnvironmentHelperModule module) {
    return new EnvironmentHelperModule_ProvideEnvironmentHelperFactory(module);
  }
}
