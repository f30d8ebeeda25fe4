/*
 * Fills every injected field of SlapshotCameraCaptureFragment from stored providers: four
 * inherited from CameraCaptureFragment and five declared by the fragment itself. Construction only
 * stores the providers. injectMembers resolves each provider with a single get call and assigns
 * the results, first the base fields through CameraCaptureFragment_MembersInjector, then the
 * fragment's own fields through this class's static setters. Those setters write the fragment's
 * public fields directly, so making those fields private would break them.
 */
package com.zalrinex.android.slapshot.core.activity.camera;

import android.content.Context;

import com.zalrinex.android.core.util.IPermissionsManager;
import com.zalrinex.android.slapshot.core.bootstrapping.ViewModelFactory;
import com.zalrinex.android.slapshot.core.camera.capture.liveness.IFPLivenessDetector;
import com.zalrinex.android.slapshot.core.service.INotificationService;
import com.zalrinex.android.slapshot.core.service.detection.IFingerDetectionProcess;
import com.zalrinex.android.slapshot.core.settings.ICalibrationSettings;
import com.zalrinex.android.slapshot.core.settings.ICaptureSettings;
import com.zalrinex.core.math.IRegressionFitter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SlapshotCameraCaptureFragment_MembersInjector
    implements MembersInjector<SlapshotCameraCaptureFragment> {
  /**
   * There is one provider per injected field. The constructor and create pass all nine by
   * position, so their parameter order must stay the same.
   */
  private final Provider<ViewModelFactory> mViewModelFactoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<INotificationService> notificationServiceProvider;

  private final Provider<IPermissionsManager> permissionsManagerProvider;

  private final Provider<IRegressionFitter> regressionFitterProvider;

  private final Provider<ICalibrationSettings> calibrationSettingsProvider;

  private final Provider<IFingerDetectionProcess> fingerDetectionProcessProvider;

  private final Provider<ICaptureSettings> captureSettingsProvider;

  private final Provider<IFPLivenessDetector> fpLivenessDetectorProvider;

  /**
   * The constructor only stores providers and never calls get, so building the injector creates no
   * dependency.
   */
  public SlapshotCameraCaptureFragment_MembersInjector(
      Provider<ViewModelFactory> mViewModelFactoryProvider,
      Provider<Context> contextProvider,
      Provider<INotificationService> notificationServiceProvider,
      Provider<IPermissionsManager> permissionsManagerProvider,
      Provider<IRegressionFitter> regressionFitterProvider,
      Provider<ICalibrationSettings> calibrationSettingsProvider,
      Provider<IFingerDetectionProcess> fingerDetectionProcessProvider,
      Provider<ICaptureSettings> captureSettingsProvider,
      Provider<IFPLivenessDetector> fpLivenessDetectorProvider) {
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
    this.contextProvider = contextProvider;
    this.notificationServiceProvider = notificationServiceProvider;
    this.permissionsManagerProvider = permissionsManagerProvider;
    this.regressionFitterProvider = regressionFitterProvider;
    this.calibrationSettingsProvider = calibrationSettingsProvider;
    this.fingerDetectionProcessProvider = fingerDetectionProcessProvider;
    this.captureSettingsProvider = captureSettingsProvider;
    this.fpLivenessDetectorProvider = fpLivenessDetectorProvider;
  }

  /**
   * Each call returns a new injector and passes the nine providers through in constructor order.
   */
  public static MembersInjector<SlapshotCameraCaptureFragment> create(
      Provider<ViewModelFactory> mViewModelFactoryProvider,
      Provider<Context> contextProvider,
      Provider<INotificationService> notificationServiceProvider,
      Provider<IPermissionsManager> permissionsManagerProvider,
      Provider<IRegressionFitter> regressionFitterProvider,
      Provider<ICalibrationSettings> calibrationSettingsProvider,
      Provider<IFingerDetectionProcess> fingerDetectionProcessProvider,
      Provider<ICaptureSettings> captureSettingsProvider,
      Provider<IFPLivenessDetector> fpLivenessDetectorProvider) {
    return new SlapshotCameraCaptureFragment_MembersInjector(
        mViewModelFactoryProvider,
        contextProvider,
        notificationServiceProvider,
        permissionsManagerProvider,
        regressionFitterProvider,
        calibrationSettingsProvider,
        fingerDetectionProcessProvider,
        captureSettingsProvider,
        fpLivenessDetectorProvider);
  }

  /**
   * Each call resolves all nine providers again, so an unscoped provider gives this fragment a new
   * instance on each injection.
   */
  @Override
  public void injectMembers(SlapshotCameraCaptureFragment instance) {
    CameraCaptureFragment_MembersInjector.injectMViewModelFactory(
        instance, mViewModelFactoryProvider.get());
    CameraCaptureFragment_MembersInjector.injectContext(instance, contextProvider.get());
    CameraCaptureFragment_MembersInjector.injectNotificationService(
        instance, notificationServiceProvider.get());
    CameraCaptureFragment_MembersInjector.injectPermissionsManager(
        instance, permissionsManagerProvider.get());
    // The fragment's own fields are set after the inherited ones. No setter reads another field,
    // so this order does not change the resulting values.
    injectRegressionFitter(instance, regressionFitterProvider.get());
    injectCalibrationSettings(instance, calibrationSettingsProvider.get());
    injectFingerDetectionProcess(instance, fingerDetectionProcessProvider.get());
    injectCaptureSettings(instance, captureSettingsProvider.get());
    injectFpLivenessDetector(instance, fpLivenessDetectorProvider.get());
  }

  /**
   * Each static setter is a single field assignment with no null check, so a null from a provider
   * is stored as is.
   */
  public static void injectRegressionFitter(
      SlapshotCameraCaptureFragment instance, IRegressionFitter regressionFitter) {
    instance.regressionFitter = regressionFitter;
  }

  public static void injectCalibrationSettings(
      SlapshotCameraCaptureFragment instance, ICalibrationSettings calibrationSettings) {
    instance.calibrationSettings = calibrationSettings;
  }

  public static void injectFingerDetectionProcess(
      SlapshotCameraCaptureFragment instance, IFingerDetectionProcess fingerDetectionProcess) {
    instance.fingerDetectionProcess = fingerDetectionProcess;
  }

  public static void injectCaptureSettings(
      SlapshotCameraCaptureFragment instance, ICaptureSettings captureSettings) {
    instance.captureSettings = captureSettings;
  }

  public static void injectFpLivenessDetector(
      SlapshotCameraCaptureFragment instance, IFPLivenessDetector fpLivenessDetector) {
    instance.fpLivenessDetector = fpLivenessDetector;
  }
}
