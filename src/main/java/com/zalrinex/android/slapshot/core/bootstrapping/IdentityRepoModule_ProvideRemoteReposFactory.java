/*
 * Adapts IdentityRepoModule.provideRemoteRepos to Factory so the component can resolve the list
 * bound under @Named("RemoteRepos").
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.matching.data.IIdentityRepo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class IdentityRepoModule_ProvideRemoteReposFactory implements Factory<List<IIdentityRepo>> {
  private final IdentityRepoModule module;

  public IdentityRepoModule_ProvideRemoteReposFactory(IdentityRepoModule module) {
    this.module = module;
  }

  @Override
  public List<IIdentityRepo> get() {
    // Only a null list is rejected, with NullPointerException; an empty list, or one holding null
    // elements, passes through unchanged to the injection site.
    return Preconditions.checkNotNull(module.provideRemoteRepos(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<List<IIdentityRepo>> create(IdentityRepoModule module) {
    return new IdentityRepoModule_ProvideRemoteReposFactory(module);
  }
}
