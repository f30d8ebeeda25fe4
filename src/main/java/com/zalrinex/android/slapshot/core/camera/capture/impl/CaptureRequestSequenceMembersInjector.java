/*
 * Dagger members injector for CaptureRequestSequence. On each injectMembers call it assigns the
 * repository from its provider to the instance's field; the static method does the same assignment
 * with a value passed in directly.
 */
package com.zalrinex.android.slapshot.core.camera.capture.impl;

import com.zalrinex.android.slapshot.core.data.IRecordsDataRepository;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class CaptureRequestSequenceMembersInjector implements MembersInjector<CaptureRequestSequence> {
  private final Provider<IRecordsDataRepository> recordsDataRepositoryProvider;

  public CaptureRequestSequenceMembersInjector(
      Provider<IRecordsDataRepository> recordsDataRepositoryProvider) {
    this.recordsDataRepositoryProvider = recordsDataRepositoryProvider;
  }

  @Override
  public void injectMembers(CaptureRequestSequence instance) {
    // The provider is asked once per injected instance.
    injectRecordsDataRepository(instance, recordsDataRepositoryProvider.get());
  }

  public static void injectRecordsDataRepository(
      CaptureRequestSequence instance, IRecordsDataRepository recordsDataRepository) {
    instance.recordsDataRepository = recordsDataRepository;
  }
}
