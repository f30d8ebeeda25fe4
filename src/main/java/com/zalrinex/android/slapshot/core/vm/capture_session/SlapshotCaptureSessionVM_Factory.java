/*
 * Creates SlapshotCaptureSessionVM instances through the Dagger Factory contract and holds a
 * Provider for each of the seven constructor arguments. Unlike the point-and-shoot factory, it
 * also supplies calibration settings, passed right after the capture settings. Each get resolves
 * every provider and constructs a new view model; create is a static shortcut for the constructor.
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

public final class SlapshotCaptureSessionVM_Factory implements Factory<SlapshotCaptureSessionVM> {
  private final Provider<Context> contextProvider;

  private final Provider<ICaptureSettings> captureSettingsProvider;

  /**
   * The one dependency this factory adds beyond the point-and-shoot set; its value is fetched only
   * when get builds the view model.
   */
  private final Provider<ICalibrationSettings> calibrationSettingsProvider;

  private final Provider<INotificationService> notificationServiceProvider;

  private final Provider<ICapturedFrameServiceFactory> capturedFrameServiceFactoryProvider;

  private final Provider<ICapturedFrameValidatorFactory> capturedFrameValidatorFactoryProvider;

  private final Provider<IEnvironmentHelper> environmentHelperProvider;

  /**
   * Keeps the providers as given and calls none of them, so dependencies are only obtained later,
   * in get.
   */
  public SlapshotCaptureSessionVM_Factory(
      Provider<Context> contextProvider,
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
  public SlapshotCaptureSessionVM get() {
    // Calls each of the seven providers once, in constructor order. If a provider builds new
    // objects, this view model gets its own instances of them.
    return new SlapshotCaptureSessionVM(
        contextProvider.get(),
        captureSettingsProvider.get(),
        calibrationSettingsProvider.get(),
        notificationServiceProvider.get(),
        capturedFrameServiceFactoryProvider.get(),
        capturedFrameValidatorFactoryProvider.get(),
        environmentHelperProvider.get());
  }

  /**
   * Static entry that wraps the constructor. Its argument order matches the constructor and get,
   * with calibration settings third.
   */
  public static Factory<SlapshotCaptureSessionVM> create(
      Provider<Context> contextProvider,
      Provider<ICaptureSettings> captureSettingsProvider,
      Provider<ICalibrationSettings> calibrationSettingsProvider,
      Provider<INotificationService> notificationServiceProvider,
      Provider<ICapturedFrameServiceFactory> capturedFrameServiceFactoryProvider,
      Provider<ICapturedFrameValidatorFactory> capturedFrameValidatorFactoryProvider,
      Provider<IEnvironmentHelper> environmentHelperProvider) {
    return new SlapshotCaptureSessionVM_Factory(
        contextProvider,
        captureSettingsProvider,
        calibrationSettingsProvider,
        notificationServiceProvider,
        capturedFrameServiceFactoryProvider,
        capturedFrameValidatorFactoryProvider,
        environmentHelperProvider);
  }
}
