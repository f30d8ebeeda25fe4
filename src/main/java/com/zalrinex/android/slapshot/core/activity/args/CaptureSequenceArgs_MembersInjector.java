/*
 * Supplies the repository field of CaptureSequenceArgs through Dagger's MembersInjector contract:
 * create wraps a provider, and injectMembers pulls one repository from it and assigns it.
 */
package com.zalrinex.android.slapshot.core.activity.args;

import com.zalrinex.android.slapshot.core.data.IRecordsDataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CaptureSequenceArgs_MembersInjector implements MembersInjector<CaptureSequenceArgs> {
  private final Provider<IRecordsDataRepository> recordsDataRepositoryProvider;

  public CaptureSequenceArgs_MembersInjector(
      Provider<IRecordsDataRepository> recordsDataRepositoryProvider) {
    this.recordsDataRepositoryProvider = recordsDataRepositoryProvider;
  }

  public static MembersInjector<CaptureSequenceArgs> create(
      Provider<IRecordsDataRepository> recordsDataRepositoryProvider) {
    return new CaptureSequenceArgs_MembersInjector(recordsDataRepositoryProvider);
  }

  @Override
  public void injectMembers(CaptureSequenceArgs instance) {
    // A new get() runs on each injection, so whether instances share a repository depends on the
    // provider's binding.
    injectRecordsDataRepository(instance, recordsDataRepositoryProvider.get());
  }

  /**
   * Static so that injectors of subclasses can set this field without building this injector.
   */
  public static void injectRecordsDataRepository(CaptureSequenceArgs instance,
      IRecordsDataRepository recordsDataRepository) {
    instance.recordsDataRepository = recordsDataRepository;
  }
}
