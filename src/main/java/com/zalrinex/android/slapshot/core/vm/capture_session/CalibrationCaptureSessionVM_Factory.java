/*
 * A Dagger Factory that builds a new CalibrationCaptureSessionVM on every get() call. It takes one
 * value from each of seven providers and passes them in constructor order. The providers are
 * stored at construction and read only in get, so nothing is resolved until a view model is
 * requested. create is a static shortcut that returns the same factory as the constructor.
 */
package com.zalrinex.android.slapshot.core.vm.capture_session;

import android.content.Context;

import com.zalrinex.android.slapshot.core.service.INotificationService;
import com.zalrinex.android.slapshot.core.service.capturedFrame.ICapturedFrameServiceFactory;
import com.zalrinex.android.slapshot.core.service.capturedFrame.ICapturedFrameValidatorFactory;
import com.zalrinex.android.slapshot.core.settings.ICalibrationSettings;
import com.zalrinex.android.slapshot.core.settings.ICaptureSettings;
import com.zalrinex.core.helpers.IEnvironmentHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CalibrationCaptureSessionVM_Factory implements Factory<CalibrationCaptureSessionVM> {
  /**
   * Providers are held, not their values, so each get() call receives whatever each provider
   * yields at that moment.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ICaptureSettings> captureSettingsProvider;

  private final Provider<ICalibrationSettings> calibrationSettingsProvider;

  private final Provider<INotificationService> notificationServiceProvider;

  private final Provider<ICapturedFrameServiceFactory> capturedFrameServiceFactoryProvider;

  private final Provider<ICapturedFrameValidatorFactory> capturedFrameValidatorFactoryProvider;

  private final Provider<IEnvironmentHelper> environmentHelperProvider;

  public CalibrationCaptureSessionVM_Factory(Provider<Context> contextProvider,
      Provider<ICaptureSettings> captureSettingsProvider,
      Provider<ICalibrationSettings> calibrationSettingsProvider,
      Provider<INotificationService> notificationServiceProvider,
      Provider<ICapturedFrameServiceFactory> capturedFrameServiceFactoryProvider,
      Provider<ICapturedFrameValidatorFactory> capturedFrameValidatorFactoryProvider,
      Provider<IEnvironmentHelper> environmentHelperProvider) {
    this.contextProvider = contextProvider;
    this.captureSettingsProvider = captureSettingsProvider;
    this.calibrationSettingsProvider = calibrationSettingsProvider;
    this.notificationServiceProvider = notificationServiceProvider;
    this.capturedFrameServiceFactoryProvider = capturedFrameServiceFactoryProvider;
    this.capturedFrameValidatorFactoryProvider = capturedFrameValidatorFactoryProvider;
    this.environmentHelperProvider = environmentHelperProvider;
  }

  @Override
  public CalibrationCaptureSessionVM get() {
    return new CalibrationCaptureSessionVM(contextProvider.get(), captureSettingsProvider.get(), calibrationSettingsProvider.get(), notificationServiceProvider.get(), capturedFrameServiceFactoryProvider.get(), capturedFrameValidatorFactoryProvider.get(), environmentHelperProvider.get());
  }

  /**
   * Equivalent to calling the constructor with the same seven providers.
   */
  public static Factory<CalibrationCaptureSessionVM> create(Provider<Context> contextProvider,
      Provider<ICaptureSettings> captureSettingsProvider,
      Provider<ICalibrationSettings> calibrationSettingsProvider,
      Provider<INotificationService> notificationServiceProvider,
      Provider<ICapturedFrameServiceFactory> capturedFrameServiceFactoryProvider,
      Provider<ICapturedFrameValidatorFactory> capturedFrameValidatorFactoryProvider,
      Provider<IEnvironmentHelper> environmentHelperProvider) {
    return new CalibrationCaptureSessionVM_Factory(contextProvider, captureSettingsProvider, calibrationSettingsProvider, notificationServiceProvider, capturedFrameServiceFactoryProvider, capturedFrameValidatorFactoryProvider, environmentHelperProvider);
  }
}
