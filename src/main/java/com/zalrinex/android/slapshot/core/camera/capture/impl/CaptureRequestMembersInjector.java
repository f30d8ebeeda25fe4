/*
 * Dagger members injector for CaptureRequest. It holds one provider per dependency, and on
 * injectMembers it takes a value from each and assigns it straight to the instance's fields, the
 * repository first and then the environment helper. The static inject methods do the same field
 * writes with values passed in directly.
 */
package com.zalrinex.android.slapshot.core.camera.capture.impl;

import com.zalrinex.android.slapshot.core.data.IRecordsDataRepository;
import com.zalrinex.core.helpers.IEnvironmentHelper;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class CaptureRequestMembersInjector implements MembersInjector<CaptureRequest> {
  private final Provider<IRecordsDataRepository> recordsDataRepositoryProvider;

  private final Provider<IEnvironmentHelper> environmentHelperProvider;

  public CaptureRequestMembersInjector(
      Provider<IRecordsDataRepository> recordsDataRepositoryProvider,
      Provider<IEnvironmentHelper> environmentHelperProvider) {
    this.recordsDataRepositoryProvider = recordsDataRepositoryProvider;
    this.environmentHelperProvider = environmentHelperProvider;
  }

  @Override
  public void injectMembers(CaptureRequest instance) {
    // The providers are asked again on every call, so whether instances are shared depends on how
    // the providers are scoped.
    injectRecordsDataRepository(instance, recordsDataRepositoryProvider.get());
    injectEnvironmentHelper(instance, environmentHelperProvider.get());
  }

  public static void injectRecordsDataRepository(
      CaptureRequest instance, IRecordsDataRepository recordsDataRepository) {
    instance.recordsDataRepository = recordsDataRepository;
  }

  public static void injectEnvironmentHelper(
      CaptureRequest instance, IEnvironmentHelper environmentHelper) {
    instance.environmentHelper = environmentHelper;
  }
}
