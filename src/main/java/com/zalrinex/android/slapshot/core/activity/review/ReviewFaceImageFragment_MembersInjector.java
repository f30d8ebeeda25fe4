/*
 * Dagger members injector for ReviewFaceImageFragment. Whenever injectMembers is called, it fills
 * both the inherited factory field and the notification service field, each from its own provider.
 */
package com.zalrinex.android.slapshot.core.activity.review;

import com.zalrinex.android.slapshot.core.bootstrapping.ViewModelFactory;
import com.zalrinex.android.slapshot.core.service.INotificationService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReviewFaceImageFragment_MembersInjector implements MembersInjector<ReviewFaceImageFragment> {
  private final Provider<ViewModelFactory> mViewModelFactoryProvider;

  private final Provider<INotificationService> notificationServiceProvider;

  public ReviewFaceImageFragment_MembersInjector(
      Provider<ViewModelFactory> mViewModelFactoryProvider,
      Provider<INotificationService> notificationServiceProvider) {
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
    this.notificationServiceProvider = notificationServiceProvider;
  }

  public static MembersInjector<ReviewFaceImageFragment> create(
      Provider<ViewModelFactory> mViewModelFactoryProvider,
      Provider<INotificationService> notificationServiceProvider) {
    return new ReviewFaceImageFragment_MembersInjector(
        mViewModelFactoryProvider, notificationServiceProvider);
  }

  @Override
  public void injectMembers(ReviewFaceImageFragment instance) {
    // The inherited mViewModelFactory field is set through the base fragment injector's static
    // helper, so that assignment lives in one place.
    ReviewImageFragment_MembersInjector.injectMViewModelFactory(
        instance, mViewModelFactoryProvider.get());
    // The factory is set first and the notification service second, with one provider lookup each
    // per injected instance.
    injectNotificationService(instance, notificationServiceProvider.get());
  }

  public static void injectNotificationService(
      ReviewFaceImageFragment instance,
      INotificationService notificationService) {
    instance.notificationService = notificationService;
  }
}
