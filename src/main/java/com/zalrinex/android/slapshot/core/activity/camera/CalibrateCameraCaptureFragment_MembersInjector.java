/*
 * Fills every injected field of CalibrateCameraCaptureFragment, inherited ones included, through
 * Dagger's MembersInjector contract. It holds one provider per dependency; injectMembers draws
 * from each in turn and hands the values to the static setters of CameraCaptureFragment's
 * injector, then SlapshotCameraCaptureFragment's, then this class's own. Calibration settings are
 * drawn twice: once for the base class field and once for the field this fragment declares itself.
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

public final class CalibrateCameraCaptureFragment_MembersInjector implements MembersInjector<CalibrateCameraCaptureFragment> {
  /**
   * Each provider is kept and asked for a value at every injection, so a fresh or shared instance
   * depends on the binding behind it.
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
   * Parameter order must match create and the order the providers are stored in, since they share
   * types only by position.
   */
  public CalibrateCameraCaptureFragment_MembersInjector(
      Provider<ViewModelFactory> mViewModelFactoryProvider, Provider<Context> contextProvider,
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
   * Static factory that just forwards to the constructor with the providers in the same order.
   */
  public static MembersInjector<CalibrateCameraCaptureFragment> create(
      Provider<ViewModelFactory> mViewModelFactoryProvider, Provider<Context> contextProvider,
      Provider<INotificationService> notificationServiceProvider,
      Provider<IPermissionsManager> permissionsManagerProvider,
      Provider<IRegressionFitter> regressionFitterProvider,
      Provider<ICalibrationSettings> calibrationSettingsProvider,
      Provider<IFingerDetectionProcess> fingerDetectionProcessProvider,
      Provider<ICaptureSettings> captureSettingsProvider,
      Provider<IFPLivenessDetector> fpLivenessDetectorProvider) {
    return new CalibrateCameraCaptureFragment_MembersInjector(mViewModelFactoryProvider, contextProvider, notificationServiceProvider, permissionsManagerProvider, regressionFitterProvider, calibrationSettingsProvider, fingerDetectionProcessProvider, captureSettingsProvider, fpLivenessDetectorProvider)
;
  }

  @Override
  public void injectMembers(CalibrateCameraCaptureFragment instance) {
    // Outermost base class fields are set first, then SlapshotCameraCaptureFragment's, then this
    // class's.
    CameraCaptureFragment_MembersInjector.injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
    CameraCaptureFragment_MembersInjector.injectContext(instance, contextProvider.get());
    CameraCaptureFragment_MembersInjector.injectNotificationService(instance, notificationServiceProvider.get());
    CameraCaptureFragment_MembersInjector.injectPermissionsManager(instance, permissionsManagerProvider.get());
    SlapshotCameraCaptureFragment_MembersInjector.injectRegressionFitter(instance, regressionFitterProvider.get());
    SlapshotCameraCaptureFragment_MembersInjector.injectCalibrationSettings(instance, calibrationSettingsProvider.get());
    SlapshotCameraCaptureFragment_MembersInjector.injectFingerDetectionProcess(instance, fingerDetectionProcessProvider.get());
    SlapshotCameraCaptureFragment_MembersInjector.injectCaptureSettings(instance, captureSettingsProvider.get());
    SlapshotCameraCaptureFragment_MembersInjector.injectFpLivenessDetector(instance, fpLivenessDetectorProvider.get());
    // A second get() call for this class's own field; both fields refer to one instance only if
    // the provider returns the same one.
    injectCalibrationSettings(instance, calibrationSettingsProvider.get());
  }

  /**
   * Static so that injectors of further subclasses can set this field directly.
   */
  public static void injectCalibrationSettings(CalibrateCameraCaptureFragment instance,
      ICalibrationSettings calibrationSettings) {
    instance.calibrationSettings = calibrationSettings;
  }
}
