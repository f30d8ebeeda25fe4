/*
 * Fills the dataRepository field of a ProcessSlapContext from a Provider. injectMembers asks the
 * provider for a value on each call and passes it to the static injectDataRepository, which
 * callers can also use to set the field directly.
 */
package com.zalrinex.android.slapshot.core.service;

import com.zalrinex.android.slapshot.core.data.IRecordsDataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProcessSlapContext_MembersInjector implements MembersInjector<ProcessSlapContext> {
  private final Provider<IRecordsDataRepository> dataRepositoryProvider;

  public ProcessSlapContext_MembersInjector(
      Provider<IRecordsDataRepository> dataRepositoryProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  public static MembersInjector<ProcessSlapContext> create(
      Provider<IRecordsDataRepository> dataRepositoryProvider) {
    return new ProcessSlapContext_MembersInjector(dataRepositoryProvider);
  }

  @Override
  public void injectMembers(ProcessSlapContext instance) {
    injectDataRepository(instance, dataRepositoryProvider.get());
  }

  /**
   * A plain field assignment, possible only because dataRepository is public.
   */
  public static void injectDataRepository(
      ProcessSlapContext instance, IRecordsDataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }
}
