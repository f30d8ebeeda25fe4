/*
 * Builds PointAndShootCaptureSessionVM instances for dependency injection under the Dagger Factory
 * contract. It keeps one Provider per constructor argument. get asks each provider for a value and
 * calls the constructor, so every call yields a new view model, and any sharing of dependencies is
 * up to the providers. The static create method just wraps the constructor and returns the result
 * typed as a Factory.
 */
package com.zalrinex.android.slapshot.core.vm.capture_session;

import android.content.Context;

import com.zalrinex.android.slapshot.core.service.INotificationService;
import com.zalrinex.android.slapshot.core.service.capturedFrame.ICapturedFrameServiceFactory;
import com.zalrinex.android.slapshot.core.service.capturedFrame.ICapturedFrameValidatorFactory;
import com.zalrinex.android.slapshot.core.settings.ICaptureSettings;
import com.zalrinex.core.helpers.IEnvironmentHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PointAndShootCaptureSessionVM_Factory implements Factory<PointAndShootCaptureSessionVM> {
  /**
   * Providers are stored, not resolved, so no dependency is fetched until get runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ICaptureSettings> captureSettingsProvider;

  private final Provider<INotificationService> notificationServiceProvider;

  private final Provider<ICapturedFrameServiceFactory> capturedFrameServiceFactoryProvider;

  private final Provider<ICapturedFrameValidatorFactory> capturedFrameValidatorFactoryProvider;

  private final Provider<IEnvironmentHelper> environmentHelperProvider;

  public PointAndShootCaptureSessionVM_Factory(
      Provider<Context> contextProvider,
      Provider<ICaptureSettings> captureSettingsProvider,
      Provider<INotificationService> notificationServiceProvider,
      Provider<ICapturedFrameServiceFactory> capturedFrameServiceFactoryProvider,
      Provider<ICapturedFrameValidatorFactory> capturedFrameValidatorFactoryProvider,
      Provider<IEnvironmentHelper> environmentHelperProvider) {
    this.contextProvider = contextProvider;
    this.captureSettingsProvider = captureSettingsProvider;
    this.notificationServiceProvider = notificationServiceProvider;
    this.capturedFrameServiceFactoryProvider = capturedFrameServiceFactoryProvider;
    this.capturedFrameValidatorFactoryProvider = capturedFrameValidatorFactoryProvider;
    this.environmentHelperProvider = environmentHelperProvider;
  }

  @Override
  public PointAndShootCaptureSessionVM get() {
    // Values go to the constructor in its declared order: context, capture settings, notification
    // service, frame service factory, validator factory, environment helper. Each provider is
    // called once per get.
    return new PointAndShootCaptureSessionVM(
        contextProvider.get(),
        captureSettingsProvider.get(),
        notificationServiceProvider.get(),
        capturedFrameServiceFactoryProvider.get(),
        capturedFrameValidatorFactoryProvider.get(),
        environmentHelperProvider.get());
  }

  /**
   * Returns the factory typed as the interface, so callers depend only on get.
   */
  public static Factory<PointAndShootCaptureSessionVM> create(
      Provider<Context> contextProvider,
      Provider<ICaptureSettings> captureSettingsProvider,
      Provider<INotificationService> notificationServiceProvider,
      Provider<ICapturedFrameServiceFactory> capturedFrameServiceFactoryProvider,
      Provider<ICapturedFrameValidatorFactory> capturedFrameValidatorFactoryProvider,
      Provider<IEnvironmentHelper> environmentHelperProvider) {
    return new PointAndShootCaptureSessionVM_Factory(
        contextProvider,
        captureSettingsProvider,
        notificationServiceProvider,
        capturedFrameServiceFactoryProvider,
        capturedFrameValidatorFactoryProvider,
        environmentHelperProvider);
  }
}
