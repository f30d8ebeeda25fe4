/*
 * Dagger members injector for CameraActivity. It holds one provider per injected field, and
 * injectMembers pulls a value from each provider and writes it into the matching field of the
 * activity. Each static inject method sets one field, so a caller that already holds a value can
 * use it directly.
 */
package com.zalrinex.android.slapshot.core.activity.camera;

import com.zalrinex.android.slapshot.core.bootstrapping.ViewModelFactory;
import com.zalrinex.android.slapshot.core.data.IRecordsDataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CameraActivity_MembersInjector implements MembersInjector<CameraActivity> {
  private final Provider<ViewModelFactory> mViewModelFactoryProvider;

  private final Provider<IRecordsDataRepository> recordsDataRepositoryProvider;

  public CameraActivity_MembersInjector(
      Provider<ViewModelFactory> mViewModelFactoryProvider,
      Provider<IRecordsDataRepository> recordsDataRepositoryProvider) {
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
    this.recordsDataRepositoryProvider = recordsDataRepositoryProvider;
  }

  public static MembersInjector<CameraActivity> create(
      Provider<ViewModelFactory> mViewModelFactoryProvider,
      Provider<IRecordsDataRepository> recordsDataRepositoryProvider) {
    return new CameraActivity_MembersInjector(mViewModelFactoryProvider, recordsDataRepositoryProvider);
  }

  /**
   * Calls get() on each provider on every injection, so whether the activity gets a fresh or a
   * shared instance depends on how the provider is bound, not on this class. The view model
   * factory is assigned before the records repository.
   */
  @Override
  public void injectMembers(CameraActivity instance) {
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
    injectRecordsDataRepository(instance, recordsDataRepositoryProvider.get());
  }

  public static void injectMViewModelFactory(CameraActivity instance,
      ViewModelFactory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }

  public static void injectRecordsDataRepository(CameraActivity instance,
      IRecordsDataRepository recordsDataRepository) {
    instance.recordsDataRepository = recordsDataRepository;
  }
}
