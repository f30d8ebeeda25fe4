/*
 * Adapts IdentityRepoModule.provideEncounterRepo to Factory so the component can resolve the
 * IIdentityRepo qualified @Named("EncounterRepo").
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.matching.data.IIdentityRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IdentityRepoModule_ProvideEncounterRepoFactory implements Factory<IIdentityRepo> {
  private final IdentityRepoModule module;

  public IdentityRepoModule_ProvideEncounterRepoFactory(IdentityRepoModule module) {
    this.module = module;
  }

  @Override
  public IIdentityRepo get() {
    // This class carries no qualifier itself; it only forwards to the module method, throwing
    // NullPointerException with this message if that returns null.
    return Preconditions.checkNotNull(module.provideEncounterRepo(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IIdentityRepo> create(IdentityRepoModule module) {
    return new IdentityRepoModule_ProvideEncounterRepoFactory(module);
  }
}
