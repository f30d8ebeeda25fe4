/*
 * Adapts IdentityRepoModule.provideIdentityRepo, the unqualified IIdentityRepo binding, to the
 * Factory interface used by the component.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.matching.data.IIdentityRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IdentityRepoModule_ProvideIdentityRepoFactory implements Factory<IIdentityRepo> {
  private final IdentityRepoModule module;

  public IdentityRepoModule_ProvideIdentityRepoFactory(IdentityRepoModule module) {
    this.module = module;
  }

  @Override
  public IIdentityRepo get() {
    // Each get() asks the module again and receives the same stored repo; a null value throws
    // NullPointerException here rather than reaching an injection site.
    return Preconditions.checkNotNull(module.provideIdentityRepo(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IIdentityRepo> create(IdentityRepoModule module) {
    return new IdentityRepoModule_ProvideIdentityRepoFactory(module);
  }
}
