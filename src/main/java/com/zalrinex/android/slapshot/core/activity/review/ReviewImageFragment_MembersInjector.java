/*
 * Dagger members injector for ReviewImageFragment that sets the fragment's mViewModelFactory from
 * a provider on each injectMembers call.
 */
package com.zalrinex.android.slapshot.core.activity.review;

import com.zalrinex.android.slapshot.core.bootstrapping.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReviewImageFragment_MembersInjector implements MembersInjector<ReviewImageFragment> {
  private final Provider<ViewModelFactory> mViewModelFactoryProvider;

  public ReviewImageFragment_MembersInjector(
      Provider<ViewModelFactory> mViewModelFactoryProvider) {
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
  }

  public static MembersInjector<ReviewImageFragment> create(
      Provider<ViewModelFactory> mViewModelFactoryProvider) {
    return new ReviewImageFragment_MembersInjector(mViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ReviewImageFragment instance) {
    // One provider lookup is made per injected fragment.
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
  }

  /**
   * Public and static so the ReviewFaceImageFragment injector can reuse it to fill this inherited
   * field.
   */
  public static void injectMViewModelFactory(
      ReviewImageFragment instance, ViewModelFactory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }
}
