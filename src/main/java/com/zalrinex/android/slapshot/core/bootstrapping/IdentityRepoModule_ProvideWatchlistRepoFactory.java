/*
 * Adapts IdentityRepoModule.provideWatchlistRepo to Factory so the component can resolve the
 * IIdentityRepo bound under @Named("WatchlistRepo").
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.matching.data.IIdentityRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IdentityRepoModule_ProvideWatchlistRepoFactory implements Factory<IIdentityRepo> {
  private final IdentityRepoModule module;

  public IdentityRepoModule_ProvideWatchlistRepoFactory(IdentityRepoModule module) {
    this.module = module;
  }

  @Override
  public IIdentityRepo get() {
    // The module returns its stored repo on each call, so repeated get() calls yield one shared
    // instance; null throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideWatchlistRepo(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IIdentityRepo> create(IdentityRepoModule module) {
    return new IdentityRepoModule_ProvideWatchlistRepoFactory(module);
  }
}
