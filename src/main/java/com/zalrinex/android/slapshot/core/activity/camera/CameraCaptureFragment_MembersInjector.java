/*
 * Dagger members injector for the four fields CameraCaptureFragment declares: view model factory,
 * context, notification service and permissions manager. The constructor stores one provider per
 * field, and injectMembers asks each provider for a value and writes it in that order. The static
 * inject methods are reused by subclass injectors, such as the face fragment's, because the fields
 * live on this base class.
 */
package com.zalrinex.android.slapshot.core.activity.camera;

import android.content.Context;

import com.zalrinex.android.core.util.IPermissionsManager;
import com.zalrinex.android.slapshot.core.bootstrapping.ViewModelFactory;
import com.zalrinex.android.slapshot.core.service.INotificationService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CameraCaptureFragment_MembersInjector implements MembersInjector<CameraCaptureFragment> {
  private final Provider<ViewModelFactory> mViewModelFactoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<INotificationService> notificationServiceProvider;

  private final Provider<IPermissionsManager> permissionsManagerProvider;

  /**
   * Providers are only stored here; no value is requested until injectMembers runs.
   */
  public CameraCaptureFragment_MembersInjector(
      Provider<ViewModelFactory> mViewModelFactoryProvider,
      Provider<Context> contextProvider,
      Provider<INotificationService> notificationServiceProvider,
      Provider<IPermissionsManager> permissionsManagerProvider) {
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
    this.contextProvider = contextProvider;
    this.notificationServiceProvider = notificationServiceProvider;
    this.permissionsManagerProvider = permissionsManagerProvider;
  }

  public static MembersInjector<CameraCaptureFragment> create(
      Provider<ViewModelFactory> mViewModelFactoryProvider,
      Provider<Context> contextProvider,
      Provider<INotificationService> notificationServiceProvider,
      Provider<IPermissionsManager> permissionsManagerProvider) {
    return new CameraCaptureFragment_MembersInjector(
        mViewModelFactoryProvider, contextProvider, notificationServiceProvider, permissionsManagerProvider);
  }

  /**
   * Each call asks all four providers again, so two injections may yield different instances,
   * depending on the providers' bindings. The factory is written first, and the base fragment
   * reads it in onCreateView.
   */
  @Override
  public void injectMembers(CameraCaptureFragment instance) {
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
    injectContext(instance, contextProvider.get());
    injectNotificationService(instance, notificationServiceProvider.get());
    injectPermissionsManager(instance, permissionsManagerProvider.get());
  }

  /**
   * Assigns the field directly and accepts an instance of any CameraCaptureFragment subclass.
   */
  public static void injectMViewModelFactory(CameraCaptureFragment instance,
      ViewModelFactory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }

  public static void injectContext(CameraCaptureFragment instance, Context context) {
    instance.context = context;
  }

  public static void injectNotificationService(CameraCaptureFragment instance,
      INotificationService notificationService) {
    instance.notificationService = notificationService;
  }

  public static void injectPermissionsManager(CameraCaptureFragment instance,
      IPermissionsManager permissionsManager) {
    instance.permissionsManager = permissionsManager;
  }
}
