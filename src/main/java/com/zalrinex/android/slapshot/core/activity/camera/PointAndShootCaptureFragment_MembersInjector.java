/*
 * Fills the four dependencies that PointAndShootCaptureFragment inherits from
 * CameraCaptureFragment: the view model factory, context, notification service and permissions
 * manager. The constructor and create only store providers, and nothing is resolved until
 * injectMembers receives a fragment. It then calls get once on each provider and passes each value
 * to the base class's static setter.
 */
package com.zalrinex.android.slapshot.core.activity.camera;

import android.content.Context;

import com.zalrinex.android.core.util.IPermissionsManager;
import com.zalrinex.android.slapshot.core.bootstrapping.ViewModelFactory;
import com.zalrinex.android.slapshot.core.service.INotificationService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PointAndShootCaptureFragment_MembersInjector implements MembersInjector<PointAndShootCaptureFragment> {
  private final Provider<ViewModelFactory> mViewModelFactoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<INotificationService> notificationServiceProvider;

  private final Provider<IPermissionsManager> permissionsManagerProvider;

  public PointAndShootCaptureFragment_MembersInjector(
      Provider<ViewModelFactory> mViewModelFactoryProvider,
      Provider<Context> contextProvider,
      Provider<INotificationService> notificationServiceProvider,
      Provider<IPermissionsManager> permissionsManagerProvider) {
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
    this.contextProvider = contextProvider;
    this.notificationServiceProvider = notificationServiceProvider;
    this.permissionsManagerProvider = permissionsManagerProvider;
  }

  /**
   * Each call returns a new injector over the given providers; the injector holds no other state.
   */
  public static MembersInjector<PointAndShootCaptureFragment> create(
      Provider<ViewModelFactory> mViewModelFactoryProvider,
      Provider<Context> contextProvider,
      Provider<INotificationService> notificationServiceProvider,
      Provider<IPermissionsManager> permissionsManagerProvider) {
    return new PointAndShootCaptureFragment_MembersInjector(
        mViewModelFactoryProvider,
        contextProvider,
        notificationServiceProvider,
        permissionsManagerProvider);
  }

  @Override
  public void injectMembers(PointAndShootCaptureFragment instance) {
    // Each injectMembers call asks every provider again, so an unscoped provider can give each
    // fragment its own instance. All values go through CameraCaptureFragment_MembersInjector
    // because each field belongs to the base class.
    CameraCaptureFragment_MembersInjector.injectMViewModelFactory(
        instance, mViewModelFactoryProvider.get());
    CameraCaptureFragment_MembersInjector.injectContext(instance, contextProvider.get());
    CameraCaptureFragment_MembersInjector.injectNotificationService(
        instance, notificationServiceProvider.get());
    CameraCaptureFragment_MembersInjector.injectPermissionsManager(
        instance, permissionsManagerProvider.get());
  }
}
