/*
 * Dagger members injector for ReviewImageActivity. It keeps a ViewModelFactory provider and, on
 * each injectMembers call, assigns a newly requested factory to the activity's mViewModelFactory
 * field.
 */
package com.zalrinex.android.slapshot.core.activity.review;

import com.zalrinex.android.slapshot.core.bootstrapping.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReviewImageActivity_MembersInjector implements MembersInjector<ReviewImageActivity> {
  private final Provider<ViewModelFactory> mViewModelFactoryProvider;

  public ReviewImageActivity_MembersInjector(Provider<ViewModelFactory> mViewModelFactoryProvider) {
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
  }

  public static MembersInjector<ReviewImageActivity> create(
      Provider<ViewModelFactory> mViewModelFactoryProvider) {
    return new ReviewImageActivity_MembersInjector(mViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ReviewImageActivity instance) {
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
  }

  /**
   * Static, so a caller that already has a factory can set the field without building an injector
   * or going through a provider.
   */
  public static void injectMViewModelFactory(
      ReviewImageActivity instance, ViewModelFactory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }
}
