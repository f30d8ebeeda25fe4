/*
 * Dagger members injector for FaceCameraCaptureFragment. The face fragment declares no injected
 * fields of its own, so injectMembers fills only the four fields inherited from
 * CameraCaptureFragment. It delegates each one to that class's static inject methods, with a value
 * freshly requested from the matching provider.
 */
package com.zalrinex.android.slapshot.core.activity.camera;

import android.content.Context;

import com.zalrinex.android.core.util.IPermissionsManager;
import com.zalrinex.android.slapshot.core.bootstrapping.ViewModelFactory;
import com.zalrinex.android.slapshot.core.service.INotificationService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FaceCameraCaptureFragment_MembersInjector implements MembersInjector<FaceCameraCaptureFragment> {
  private final Provider<ViewModelFactory> mViewModelFactoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<INotificationService> notificationServiceProvider;

  private final Provider<IPermissionsManager> permissionsManagerProvider;

  /**
   * Takes the same four providers, in the same order, as the base fragment's injector, and only
   * stores them until injection.
   */
  public FaceCameraCaptureFragment_MembersInjector(
      Provider<ViewModelFactory> mViewModelFactoryProvider,
      Provider<Context> contextProvider,
      Provider<INotificationService> notificationServiceProvider,
      Provider<IPermissionsManager> permissionsManagerProvider) {
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
    this.contextProvider = contextProvider;
    this.notificationServiceProvider = notificationServiceProvider;
    this.permissionsManagerProvider = permissionsManagerProvider;
  }

  public static MembersInjector<FaceCameraCaptureFragment> create(
      Provider<ViewModelFactory> mViewModelFactoryProvider,
      Provider<Context> contextProvider,
      Provider<INotificationService> notificationServiceProvider,
      Provider<IPermissionsManager> permissionsManagerProvider) {
    return new FaceCameraCaptureFragment_MembersInjector(
        mViewModelFactoryProvider, contextProvider, notificationServiceProvider, permissionsManagerProvider);
  }

  /**
   * Order matches the base injector: factory, context, notification service, permissions manager.
   * It must run before the base class's onCreateView, which reads the factory.
   */
  @Override
  public void injectMembers(FaceCameraCaptureFragment instance) {
    CameraCaptureFragment_MembersInjector.injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
    CameraCaptureFragment_MembersInjector.injectContext(instance, contextProvider.get());
    CameraCaptureFragment_MembersInjector.injectNotificationService(instance, notificationServiceProvider.get());
    CameraCaptureFragment_MembersInjector.injectPermissionsManager(instance, permissionsManagerProvider.get());
  }
}
