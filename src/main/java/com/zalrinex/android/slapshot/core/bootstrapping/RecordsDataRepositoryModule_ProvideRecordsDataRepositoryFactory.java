/*
 * Adapts RecordsDataRepositoryModule.provideRecordsDataRepository to Factory so the component can
 * supply IRecordsDataRepository.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.data.IRecordsDataRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RecordsDataRepositoryModule_ProvideRecordsDataRepositoryFactory implements Factory<IRecordsDataRepository> {
  private final RecordsDataRepositoryModule module;

  public RecordsDataRepositoryModule_ProvideRecordsDataRepositoryFactory(
      RecordsDataRepositoryModule module) {
    this.module = module;
  }

  @Override
  public IRecordsDataRepository get() {
    // This class does no scoping itself: every get() calls the module, which returns its stored
    // repository, and a null value throws NullPointerException with this message rather than being
    // injected.
    return Preconditions.checkNotNull(module.provideRecordsDataRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IRecordsDataRepository> create(RecordsDataRepositoryModule module) {
    return new RecordsDataRepositoryModule_ProvideRecordsDataRepositoryFactory(module);
  }
}
