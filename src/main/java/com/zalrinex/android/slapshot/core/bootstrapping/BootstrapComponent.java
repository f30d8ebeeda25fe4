/*
 * Dagger component that wires the app's objects from the listed modules. Its getter methods hand
 * out shared services, such as settings, the records repository and the view model factory, to
 * code that asks for them directly. Each inject method fills the injected fields of an activity,
 * fragment or capture object created elsewhere. Singleton scope means that bindings marked
 * singleton are created once per component instance and are shared by every getter and injection.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import android.content.Context;

import com.zalrinex.android.slapshot.core.activity.camera.CalibrateCameraCaptureFragment;
import com.zalrinex.android.slapshot.core.activity.camera.CameraActivity;
import com.zalrinex.android.slapshot.core.activity.camera.FaceCameraCaptureFragment;
import com.zalrinex.android.slapshot.core.activity.camera.PointAndShootCaptureFragment;
import com.zalrinex.android.slapshot.core.activity.camera.SlapshotCameraCaptureFragment;
import com.zalrinex.android.slapshot.core.activity.directions.DirectionsActivity;
import com.zalrinex.android.slapshot.core.activity.directions.DirectionsFragment;
import com.zalrinex.android.slapshot.core.activity.review.ReviewFaceImageFragment;
import com.zalrinex.android.slapshot.core.activity.review.ReviewImageActivity;
import com.zalrinex.android.slapshot.core.activity.review.ReviewImageFragment;
import com.zalrinex.android.slapshot.core.camera.capture.impl.CaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.impl.CaptureRequestSequence;
import com.zalrinex.android.slapshot.core.data.IRecordsDataRepository;
import com.zalrinex.android.slapshot.core.matching.IIdentityFactory;
import com.zalrinex.android.slapshot.core.service.ProcessSlapContext;
import com.zalrinex.android.slapshot.core.settings.ICalibrationSettings;
import com.zalrinex.android.slapshot.core.settings.ICaptureSettings;
import com.zalrinex.android.slapshot.core.settings.IDirectionsSettings;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Modules that take constructor arguments, such as the engine factory module, have to be supplied
 * to the component's builder.
 */
@Singleton
@Component(modules = { ContextModule.class,
                       RecordsDataRepositoryModule.class,
                       NotificationsServiceModule.class,
                       EnvironmentHelperModule.class,
                       IdentityRepoModule.class,
                       SettingsModule.class,
                       ManagersModule.class,
                       BiometricEngineFactoryModule.class,
                       PluginsModule.class,
                       CaptureModule.class,
                       IdentityFactoryModule.class,
                       ServicesModule.class})
public interface BootstrapComponent {
  // Each getter returns whatever the bound module provides for that type, subject to that
  // binding's scope.
  Context getContext();
  IRecordsDataRepository getRecordsDataRepository();
  IDirectionsSettings getDirectionsSettings();
  ICaptureSettings getCaptureSettings();
  ViewModelFactory getViewModelFactory();
  IIdentityFactory getIdentityFactory();
  ICalibrationSettings getCalibrationSettings();

  // Members are injected according to the declared parameter type. A subclass passed to one of
  // these methods receives only the fields declared by that type and its superclasses, so a
  // subclass with injected fields of its own needs its own method.
  void inject(ReviewImageActivity activity);
  void inject(ReviewImageFragment fragment);
  void inject(ReviewFaceImageFragment fragment);
  void inject(CameraActivity activity);
  void inject(CalibrateCameraCaptureFragment fragment);
  void inject(PointAndShootCaptureFragment fragment);
  void inject(FaceCameraCaptureFragment fragment);
  void inject(SlapshotCameraCaptureFragment fragment);
  void inject(DirectionsActivity activity);
  void inject(DirectionsFragment fragment);
  // Non-UI objects are injected the same way; whoever creates one must call inject before its
  // injected fields are used.
  void inject(CaptureRequest captureRequest);
  void inject(CaptureRequestSequence captureRequestSequence);
  void inject(ProcessSlapContext processSlapContext);
 }
