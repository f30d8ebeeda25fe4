/*
 * Builds the app's dependency graph with Dagger and hands its objects to screens and capture
 * objects. A Builder collects eleven module instances, and all of them are required. build()
 * checks that each is set, then constructs the component, whose initialize step chains
 * module-backed Providers into view-model factories. Callers then either pull single objects
 * through the accessor methods or pass an activity, fragment, capture request or slap context to
 * an inject overload, which fills its fields through per-class MembersInjector calls. Only the
 * records data repository is memoized. Every other provider and accessor asks its module again on
 * each request, and each injection builds a new ViewModelFactory over the same set of view-model
 * providers.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import android.content.Context;

import com.zalrinex.android.slapshot.core.activity.camera.CalibrateCameraCaptureFragment;
import com.zalrinex.android.slapshot.core.activity.camera.CalibrateCameraCaptureFragment_MembersInjector;
import com.zalrinex.android.slapshot.core.activity.camera.CameraActivity;
import com.zalrinex.android.slapshot.core.activity.camera.CameraActivity_MembersInjector;
import com.zalrinex.android.slapshot.core.activity.camera.CameraCaptureFragment_MembersInjector;
import com.zalrinex.android.slapshot.core.activity.camera.FaceCameraCaptureFragment;
import com.zalrinex.android.slapshot.core.activity.camera.PointAndShootCaptureFragment;
import com.zalrinex.android.slapshot.core.activity.camera.SlapshotCameraCaptureFragment;
import com.zalrinex.android.slapshot.core.activity.camera.SlapshotCameraCaptureFragment_MembersInjector;
import com.zalrinex.android.slapshot.core.activity.directions.DirectionsActivity;
import com.zalrinex.android.slapshot.core.activity.directions.DirectionsActivity_MembersInjector;
import com.zalrinex.android.slapshot.core.activity.directions.DirectionsFragment;
import com.zalrinex.android.slapshot.core.activity.directions.DirectionsFragment_MembersInjector;
import com.zalrinex.android.slapshot.core.activity.review.ReviewFaceImageFragment;
import com.zalrinex.android.slapshot.core.activity.review.ReviewFaceImageFragment_MembersInjector;
import com.zalrinex.android.slapshot.core.activity.review.ReviewImageActivity;
import com.zalrinex.android.slapshot.core.activity.review.ReviewImageActivity_MembersInjector;
import com.zalrinex.android.slapshot.core.activity.review.ReviewImageFragment;
import com.zalrinex.android.slapshot.core.activity.review.ReviewImageFragment_MembersInjector;
import com.zalrinex.android.slapshot.core.camera.capture.impl.CaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.impl.CaptureRequestSequence;
import com.zalrinex.android.slapshot.core.camera.capture.impl.CaptureRequestSequenceMembersInjector;
import com.zalrinex.android.slapshot.core.camera.capture.impl.CaptureRequestMembersInjector;
import com.zalrinex.android.slapshot.core.data.IRecordsDataRepository;
import com.zalrinex.android.slapshot.core.matching.IBiometricEngineFactory;
import com.zalrinex.android.slapshot.core.matching.IIdentityFactory;
import com.zalrinex.android.slapshot.core.service.INotificationService;
import com.zalrinex.android.slapshot.core.service.ProcessSlapContext;
import com.zalrinex.android.slapshot.core.service.ProcessSlapContext_MembersInjector;
import com.zalrinex.android.slapshot.core.service.capturedFrame.ICapturedFrameServiceFactory;
import com.zalrinex.android.slapshot.core.service.capturedFrame.ICapturedFrameValidatorFactory;
import com.zalrinex.android.slapshot.core.service.detection.IFPImagingProcessFactory;
import com.zalrinex.android.slapshot.core.service.detection.IFingerDetectionProcess;
import com.zalrinex.android.slapshot.core.service.detection.ISlapValidationProcess;
import com.zalrinex.android.slapshot.core.service.extraction.IFPQualityScorer;
import com.zalrinex.android.slapshot.core.service.extraction.IFingerToAFISImageConverter;
import com.zalrinex.android.slapshot.core.settings.ICalibrationSettings;
import com.zalrinex.android.slapshot.core.settings.ICaptureSettings;
import com.zalrinex.android.slapshot.core.settings.IDigitalLiftSettings;
import com.zalrinex.android.slapshot.core.settings.IDirectionsSettings;
import com.zalrinex.android.slapshot.core.settings.IGeneralSettings;
import com.zalrinex.android.slapshot.core.settings.IMatchingSettings;
import com.zalrinex.android.slapshot.core.vm.capture_session.CalibrationCaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.CalibrationCaptureSessionVM_Factory;
import com.zalrinex.android.slapshot.core.vm.capture_session.DigitalLiftCaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.DigitalLiftCaptureSessionVM_Factory;
import com.zalrinex.android.slapshot.core.vm.capture_session.FaceCaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.FaceCaptureSessionVM_Factory;
import com.zalrinex.android.slapshot.core.vm.capture_session.PointAndShootCaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.PointAndShootCaptureSessionVM_Factory;
import com.zalrinex.android.slapshot.core.vm.capture_session.SlapshotCaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.SlapshotCaptureSessionVM_Factory;
import com.zalrinex.android.slapshot.core.vm.directions.DirectionsVM_Factory;
import com.zalrinex.android.slapshot.core.vm.review.ReviewFaceVM;
import com.zalrinex.android.slapshot.core.vm.review.ReviewFaceVM_Factory;
import com.zalrinex.android.slapshot.core.vm.review.ReviewImageVM;
import com.zalrinex.android.slapshot.core.vm.review.ReviewImageVM_Factory;
import com.zalrinex.android.slapshot.core.vm.review.ReviewSlapVM;
import com.zalrinex.android.slapshot.core.vm.review.ReviewSlapVM_Factory;
import com.zalrinex.core.helpers.IEnvironmentHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Instances come only from builder().build(), because the constructor is private. The constructor
 * runs initialize before returning, so every built component already has all provider and module
 * fields assigned before any accessor or inject overload can be called.
 */
public final class DaggerBootstrapComponent implements BootstrapComponent {
  /**
   * Kept for getContext(), which the four camera fragment helpers also call when they inject a
   * Context.
   */
  private ContextModule contextModule;

  /**
   * Kept so injectCaptureRequest can call provideEnvironmentHelper directly. The capture
   * view-models instead reach the same module through provideEnvironmentHelperProvider.
   */
  private EnvironmentHelperModule environmentHelperModule;

  /**
   * Backs the calibration, capture and directions settings accessors. Directions settings are
   * reached only through this field, since initialize wraps no provider around them.
   */
  private SettingsModule settingsModule;

  /**
   * Read only by getIdentityFactory; initialize passes this module to no provider.
   */
  private IdentityFactoryModule identityFactoryModule;

  /**
   * The fragment helpers use this to get a notification service straight from the module. The
   * capture view-models get theirs through provideNotiicationServiceProvider, which wraps the same
   * module.
   */
  private NotificationsServiceModule notificationsServiceModule;

  /**
   * Supplies the liveness detector to the slapshot and calibrate fragment helpers. Both
   * captured-frame factories come from this module through providers.
   */
  private ServicesModule servicesModule;

  /**
   * Supplies the permissions manager to each of the four camera capture fragment helpers.
   */
  private ManagersModule managersModule;

  /**
   * Supplies the regression object to the slapshot and calibrate fragment helpers only.
   */
  private PluginsModule pluginsModule;

  /**
   * The fragment helpers call this module directly for finger detection, separately from the five
   * capture-module providers wired into the slap review view-model.
   */
  private CaptureModule captureModule;

  /**
   * Wrapped in DoubleCheck, so the first get() builds the repository. Every later get(), from the
   * accessor or from any inject helper, returns that same instance for the life of this component.
   */
  private Provider<IRecordsDataRepository> provideRecordsDataRepositoryProvider;

  /**
   * This provider and the others below, apart from the repository one, are unscoped. Each get()
   * calls the module method again, so any reuse of objects is decided by the module, not by this
   * component.
   */
  private Provider<Context> provideContextProvider;

  private Provider<ICaptureSettings> getCaptureSettingsProvider;

  private Provider<INotificationService> provideNotiicationServiceProvider;

  private Provider<ICapturedFrameServiceFactory> provideCapturedFrameServiceFactoryProvider;

  private Provider<ICapturedFrameValidatorFactory> provideCapturedFrameValidatorFactoryProvider;

  private Provider<IEnvironmentHelper> provideEnvironmentHelperProvider;

  /**
   * Each view-model provider is built from the module-backed providers above. All of them are
   * handed unchanged to every ViewModelFactory this component creates.
   */
  private Provider<PointAndShootCaptureSessionVM> pointAndShootCaptureSessionVMProvider;

  private Provider<FaceCaptureSessionVM> faceCaptureSessionVMProvider;

  /**
   * Shared by the slapshot, calibration and digital lift capture view-models and by the slap
   * review view-model.
   */
  private Provider<ICalibrationSettings> getCalibrationSettingsProvider;

  private Provider<SlapshotCaptureSessionVM> slapshotCaptureSessionVMProvider;

  private Provider<CalibrationCaptureSessionVM> calibrationCaptureSessionVMProvider;

  private Provider<IDigitalLiftSettings> getDigitalLiftSettingsProvider;

  private Provider<DigitalLiftCaptureSessionVM> digitalLiftCaptureSessionVMProvider;

  /**
   * Matching settings and the biometric engine factory provider are consumed only by the face
   * review view-model.
   */
  private Provider<IMatchingSettings> getMatchingSettingsProvider;

  private Provider<IBiometricEngineFactory> provideBiometricEngineFactoryProvider;

  /**
   * General settings feed all three review view-models: face, image and slap.
   */
  private Provider<IGeneralSettings> getGeneralSettingsProvider;

  private Provider<ReviewFaceVM> reviewFaceVMProvider;

  private Provider<ReviewImageVM> reviewImageVMProvider;

  private Provider<IFingerDetectionProcess> provideFingerDetectionProcessProvider;

  private Provider<IFPImagingProcessFactory> provideFpImagingProcessFactoryProvider;

  private Provider<IFPQualityScorer> provideNFIQScorerProvider;

  private Provider<ISlapValidationProcess> provideSlapValidationProcessProvider;

  private Provider<IFingerToAFISImageConverter> provideFingerToAFISImageConverterProvider;

  private Provider<ReviewSlapVM> reviewSlapVMProvider;

  /**
   * The only caller is Builder.build(), which runs after all eleven modules have been checked
   * non-null.
   */
  private DaggerBootstrapComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * A provider field must be assigned before any later create call reads it. The current value is
   * passed at call time, so reading a field too early would pass null into that factory. For
   * example, getCalibrationSettingsProvider is assigned just before the slapshot factory that
   * needs it.
   */
  private void initialize(final Builder builder) {

    // Stored first for getContext(). The context provider below reads builder.contextModule
    // directly, so it does not depend on this assignment.
    this.contextModule = builder.contextModule;
    // The records repository module is never kept as a field. This memoizing provider is the only
    // path to it.
    this.provideRecordsDataRepositoryProvider =
        DoubleCheck.provider(
            RecordsDataRepositoryModule_ProvideRecordsDataRepositoryFactory.create(
                builder.recordsDataRepositoryModule));
    // The context provider is the first argument of every view-model factory created below.
    this.provideContextProvider = ContextModule_ProvideContextFactory.create(builder.contextModule);
    this.getCaptureSettingsProvider =
        SettingsModule_GetCaptureSettingsFactory.create(builder.settingsModule);
    this.provideNotiicationServiceProvider =
        NotificationsServiceModule_ProvideNotiicationServiceFactory.create(
            builder.notificationsServiceModule);
    this.provideCapturedFrameServiceFactoryProvider =
        ServicesModule_ProvideCapturedFrameServiceFactoryFactory.create(builder.servicesModule);
    this.provideCapturedFrameValidatorFactoryProvider =
        ServicesModule_ProvideCapturedFrameValidatorFactoryFactory.create(builder.servicesModule);
    this.provideEnvironmentHelperProvider =
        EnvironmentHelperModule_ProvideEnvironmentHelperFactory.create(
            builder.environmentHelperModule);
    // The point-and-shoot and face capture view-models take the same six providers in the same
    // order: context, capture settings, notification service, frame service factory, frame
    // validator factory, environment helper.
    this.pointAndShootCaptureSessionVMProvider =
        PointAndShootCaptureSessionVM_Factory.create(
            provideContextProvider,
            getCaptureSettingsProvider,
            provideNotiicationServiceProvider,
            provideCapturedFrameServiceFactoryProvider,
            provideCapturedFrameValidatorFactoryProvider,
            provideEnvironmentHelperProvider);
    this.faceCaptureSessionVMProvider =
        FaceCaptureSessionVM_Factory.create(
            provideContextProvider,
            getCaptureSettingsProvider,
            provideNotiicationServiceProvider,
            provideCapturedFrameServiceFactoryProvider,
            provideCapturedFrameValidatorFactoryProvider,
            provideEnvironmentHelperProvider);
    // Assigned here, before its first reader (the slapshot factory), to keep the ordering rule of
    // initialize.
    this.getCalibrationSettingsProvider =
        SettingsModule_GetCalibrationSettingsFactory.create(builder.settingsModule);
    // Same dependencies as point-and-shoot, plus calibration settings inserted as the third
    // argument, giving seven.
    this.slapshotCaptureSessionVMProvider =
        SlapshotCaptureSessionVM_Factory.create(
            provideContextProvider,
            getCaptureSettingsProvider,
            getCalibrationSettingsProvider,
            provideNotiicationServiceProvider,
            provideCapturedFrameServiceFactoryProvider,
            provideCapturedFrameValidatorFactoryProvider,
            provideEnvironmentHelperProvider);
    // The calibration view-model takes exactly the slapshot view-model's seven providers, in the
    // same order.
    this.calibrationCaptureSessionVMProvider =
        CalibrationCaptureSessionVM_Factory.create(
            provideContextProvider,
            getCaptureSettingsProvider,
            getCalibrationSettingsProvider,
            provideNotiicationServiceProvider,
            provideCapturedFrameServiceFactoryProvider,
            provideCapturedFrameValidatorFactoryProvider,
            provideEnvironmentHelperProvider);
    // Assigned just before the digital lift factory, its only reader.
    this.getDigitalLiftSettingsProvider =
        SettingsModule_GetDigitalLiftSettingsFactory.create(builder.settingsModule);
    // Eight providers: the slapshot set plus digital lift settings placed right after the
    // notification service.
    this.digitalLiftCaptureSessionVMProvider =
        DigitalLiftCaptureSessionVM_Factory.create(
            provideContextProvider,
            getCaptureSettingsProvider,
            getCalibrationSettingsProvider,
            provideNotiicationServiceProvider,
            getDigitalLiftSettingsProvider,
            provideCapturedFrameServiceFactoryProvider,
            provideCapturedFrameValidatorFactoryProvider,
            provideEnvironmentHelperProvider);
    this.getMatchingSettingsProvider =
        SettingsModule_GetMatchingSettingsFactory.create(builder.settingsModule);
    // The biometric engine factory module is read only here, from the builder. No field keeps it.
    this.provideBiometricEngineFactoryProvider =
        BiometricEngineFactoryModule_ProvideBiometricEngineFactoryFactory.create(
            builder.biometricEngineFactoryModule);
    this.getGeneralSettingsProvider =
        SettingsModule_GetGeneralSettingsFactory.create(builder.settingsModule);
    // The face review view-model combines context, matching settings, the biometric engine factory
    // and general settings.
    this.reviewFaceVMProvider =
        ReviewFaceVM_Factory.create(
            provideContextProvider,
            getMatchingSettingsProvider,
            provideBiometricEngineFactoryProvider,
            getGeneralSettingsProvider);
    // Image review needs only context and general settings, the smallest dependency list here.
    this.reviewImageVMProvider =
        ReviewImageVM_Factory.create(provideContextProvider, getGeneralSettingsProvider);
    // These five capture-module providers are read only by reviewSlapVMProvider. The camera
    // fragments call captureModule directly instead.
    this.provideFingerDetectionProcessProvider =
        CaptureModule_ProvideFingerDetectionProcessFactory.create(builder.captureModule);
    this.provideFpImagingProcessFactoryProvider =
        CaptureModule_ProvideFpImagingProcessFactoryFactory.create(builder.captureModule);
    this.provideNFIQScorerProvider =
        CaptureModule_ProvideNFIQScorerFactory.create(builder.captureModule);
    this.provideSlapValidationProcessProvider =
        CaptureModule_ProvideSlapValidationProcessFactory.create(builder.captureModule);
    this.provideFingerToAFISImageConverterProvider =
        CaptureModule_ProvideFingerToAFISImageConverterFactory.create(builder.captureModule);
    // Slap review takes nine providers, mixing the capture-module processes with calibration,
    // general and capture settings.
    this.reviewSlapVMProvider =
        ReviewSlapVM_Factory.create(
            provideContextProvider,
            provideFingerDetectionProcessProvider,
            getCalibrationSettingsProvider,
            provideFpImagingProcessFactoryProvider,
            getGeneralSettingsProvider,
            getCaptureSettingsProvider,
            provideNFIQScorerProvider,
            provideSlapValidationProcessProvider,
            provideFingerToAFISImageConverterProvider);

    // The remaining module references are stored last. Only accessors and inject helpers read
    // them, and those cannot run until the constructor returns, so their place after the provider
    // wiring has no effect.
    this.settingsModule = builder.settingsModule;
    this.identityFactoryModule = builder.identityFactoryModule;
    this.notificationsServiceModule = builder.notificationsServiceModule;
    this.managersModule = builder.managersModule;
    this.pluginsModule = builder.pluginsModule;
    this.captureModule = builder.captureModule;
    this.servicesModule = builder.servicesModule;
    this.environmentHelperModule = builder.environmentHelperModule;
  }

  /**
   * Asks the settings module on every call. Preconditions.checkNotNull throws NullPointerException
   * with the given message if the module returns null, so a caller never receives null. The
   * slapshot and calibrate fragment helpers also call this.
   */
  @Override
  public ICalibrationSettings getCalibrationSettings() {
    return Preconditions.checkNotNull(
        settingsModule.getCalibrationSettings(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same per-call module lookup and null check as getCalibrationSettings. The slapshot and
   * calibrate fragment helpers inject its result.
   */
  @Override
  public ICaptureSettings getCaptureSettings() {
    return Preconditions.checkNotNull(
        settingsModule.getCaptureSettings(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Calls contextModule directly rather than going through provideContextProvider, with the same
   * non-null guarantee as the other accessors.
   */
  @Override
  public Context getContext() {
    return Preconditions.checkNotNull(
        contextModule.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The only way out for directions settings. No view-model provider in initialize depends on
   * them.
   */
  @Override
  public IDirectionsSettings getDirectionsSettings() {
    return Preconditions.checkNotNull(
        settingsModule.getDirectionsSettings(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The identity factory is exposed here and nowhere else in this component.
   */
  @Override
  public IIdentityFactory getIdentityFactory() {
    return Preconditions.checkNotNull(
        identityFactoryModule.getIdentityFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Has no null check, unlike the other accessors. It returns the single memoized repository,
   * which is also the instance injected into CameraActivity, CaptureRequest,
   * CaptureRequestSequence and ProcessSlapContext.
   */
  @Override
  public IRecordsDataRepository getRecordsDataRepository() {
    return provideRecordsDataRepositoryProvider.get();
  }

  /**
   * Each call returns a new ViewModelFactory, but all of them share the same view-model providers,
   * and DirectionsVM_Factory.create() takes no dependencies. Two calls therefore give distinct
   * factory objects wired identically.
   */
  @Override
  public ViewModelFactory getViewModelFactory() {
    return new ViewModelFactory(
        pointAndShootCaptureSessionVMProvider,
        faceCaptureSessionVMProvider,
        slapshotCaptureSessionVMProvider,
        calibrationCaptureSessionVMProvider,
        reviewFaceVMProvider,
        reviewSlapVMProvider,
        DirectionsVM_Factory.create(),
        digitalLiftCaptureSessionVMProvider,
        reviewImageVMProvider);
  }

  /**
   * Each inject overload delegates to a private helper that sets fields and returns the same
   * instance. That return value is dropped here, so injection works only by mutating the object
   * passed in.
   */
  @Override
  public void inject(CameraActivity cameraActivity) {
    injectCameraActivity(cameraActivity);
  }

  @Override
  public void inject(final ReviewImageActivity reviewImageActivity) {
    injectReviewImageActivity(reviewImageActivity);
  }

  @Override
  public void inject(SlapshotCameraCaptureFragment slapshotCameraCaptureFragment) {
    injectSlapshotCameraCaptureFragment(slapshotCameraCaptureFragment);
  }

  @Override
  public void inject(CalibrateCameraCaptureFragment calibrateCameraCaptureFragment) {
    injectCalibrateCameraCaptureFragment(calibrateCameraCaptureFragment);
  }

  @Override
  public void inject(PointAndShootCaptureFragment pointAndShootCaptureFragment) {
    injectPointAndShootCaptureFragment(pointAndShootCaptureFragment);
  }

  @Override
  public void inject(FaceCameraCaptureFragment faceCameraCaptureFragment) {
    injectFaceCameraCaptureFragment(faceCameraCaptureFragment);
  }

  @Override
  public void inject(ReviewImageFragment reviewImageFragment) {
    injectReviewImageFragment(reviewImageFragment);
  }

  @Override
  public void inject(ReviewFaceImageFragment reviewFaceImageFragment) {
    injectReviewFaceImageFragment(reviewFaceImageFragment);
  }

  @Override
  public void inject(DirectionsFragment directionsFragment) {
    injectDirectionsFragment(directionsFragment);
  }

  @Override
  public void inject(DirectionsActivity directionsActivity) {
    injectDirectionsActivity(directionsActivity);
  }

  /**
   * CaptureRequest receives the memoized repository plus an environment helper.
   * CaptureRequestSequence and ProcessSlapContext below receive only the repository.
   */
  @Override
  public void inject(CaptureRequest captureRequest) {
    injectCaptureRequest(captureRequest);
  }

  @Override
  public void inject(CaptureRequestSequence captureRequestSequence) {
    injectCaptureRequestSequence(captureRequestSequence);
  }

  @Override
  public void inject(ProcessSlapContext processSlapContext) {
    injectProcessSlapContext(processSlapContext);
  }

  /**
   * Same nine-argument ViewModelFactory construction as getViewModelFactory(). Keep the argument
   * order identical in every helper below, since the constructor is positional.
   */
  private CameraActivity injectCameraActivity(CameraActivity instance) {
    // The view-model factory is set first and the repository second; the two writes go to separate
    // fields and do not depend on each other.
    CameraActivity_MembersInjector.injectMViewModelFactory(
        instance,
        new ViewModelFactory(
            pointAndShootCaptureSessionVMProvider,
            faceCaptureSessionVMProvider,
            slapshotCaptureSessionVMProvider,
            calibrationCaptureSessionVMProvider,
            reviewFaceVMProvider,
            reviewSlapVMProvider,
            DirectionsVM_Factory.create(),
            digitalLiftCaptureSessionVMProvider,
            reviewImageVMProvider));
    CameraActivity_MembersInjector.injectRecordsDataRepository(
        instance, provideRecordsDataRepositoryProvider.get());
    return instance;
  }

  /**
   * ReviewImageActivity receives only a view-model factory and no repository.
   */
  private ReviewImageActivity injectReviewImageActivity(ReviewImageActivity instance) {
    ReviewImageActivity_MembersInjector.injectMViewModelFactory(
        instance, new ViewModelFactory(
            pointAndShootCaptureSessionVMProvider,
            faceCaptureSessionVMProvider,
            slapshotCaptureSessionVMProvider,
            calibrationCaptureSessionVMProvider,
            reviewFaceVMProvider,
            reviewSlapVMProvider,
            DirectionsVM_Factory.create(),
            digitalLiftCaptureSessionVMProvider,
            reviewImageVMProvider));
    return instance;
  }

  /**
   * The repository is set before the environment helper. If the module's environment helper is
   * null, the check throws after the repository field has already been written.
   */
  private CaptureRequest injectCaptureRequest(CaptureRequest instance) {
    CaptureRequestMembersInjector.injectRecordsDataRepository(
        instance, provideRecordsDataRepositoryProvider.get());
    // Takes the helper straight from the module with a null check, rather than from
    // provideEnvironmentHelperProvider used by the capture view-models.
    CaptureRequestMembersInjector.injectEnvironmentHelper(
        instance,
        Preconditions.checkNotNull(
            environmentHelperModule.provideEnvironmentHelper(),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  /**
   * Only the shared memoized repository is injected, the same object CaptureRequest and
   * CameraActivity receive.
   */
  private CaptureRequestSequence injectCaptureRequestSequence(CaptureRequestSequence instance) {
    CaptureRequestSequenceMembersInjector.injectRecordsDataRepository(
        instance, provideRecordsDataRepositoryProvider.get());
    return instance;
  }

  /**
   * ProcessSlapContext gets the repository through an injector method named injectDataRepository;
   * the instance is still the memoized one.
   */
  private ProcessSlapContext injectProcessSlapContext(ProcessSlapContext instance) {
    ProcessSlapContext_MembersInjector.injectDataRepository(
        instance, provideRecordsDataRepositoryProvider.get());
    return instance;
  }

  /**
   * Base camera-fragment fields are set first: factory, context, notification service and
   * permissions manager. The slapshot-specific ones follow. Each module call is null-checked, and
   * a failure leaves every earlier field already set.
   */
  private SlapshotCameraCaptureFragment injectSlapshotCameraCaptureFragment(
      SlapshotCameraCaptureFragment instance) {
    CameraCaptureFragment_MembersInjector.injectMViewModelFactory(
        instance,
        new ViewModelFactory(
            pointAndShootCaptureSessionVMProvider,
            faceCaptureSessionVMProvider,
            slapshotCaptureSessionVMProvider,
            calibrationCaptureSessionVMProvider,
            reviewFaceVMProvider,
            reviewSlapVMProvider,
            DirectionsVM_Factory.create(),
            digitalLiftCaptureSessionVMProvider,
            reviewImageVMProvider));
    // getContext() performs its own null check, so no extra check wraps it here.
    CameraCaptureFragment_MembersInjector.injectContext(instance, getContext());
    CameraCaptureFragment_MembersInjector.injectNotificationService(
        instance,
        Preconditions.checkNotNull(
            notificationsServiceModule.provideNotiicationService(),
            "Cannot return null from a non-@Nullable @Provides method"));
    // The permissions manager is fetched from the module on each injection. No provider caches it.
    CameraCaptureFragment_MembersInjector.injectPermissionsManager(
        instance,
        Preconditions.checkNotNull(
            managersModule.providePermissionsManager(),
            "Cannot return null from a non-@Nullable @Provides method"));
    SlapshotCameraCaptureFragment_MembersInjector.injectRegressionFitter(
        instance,
        Preconditions.checkNotNull(
            pluginsModule.provideRegressionFilter(),
            "Cannot return null from a non-@Nullable @Provides method"));
    // Calibration and capture settings go through the accessors, which already apply the null
    // check.
    SlapshotCameraCaptureFragment_MembersInjector.injectCalibrationSettings(
        instance, getCalibrationSettings());
    // Finger detection comes from captureModule directly, not from
    // provideFingerDetectionProcessProvider that feeds the slap review view-model.
    SlapshotCameraCaptureFragment_MembersInjector.injectFingerDetectionProcess(
        instance,
        Preconditions.checkNotNull(
            captureModule.provideFingerDetectionProcess(),
            "Cannot return null from a non-@Nullable @Provides method"));
    SlapshotCameraCaptureFragment_MembersInjector.injectCaptureSettings(instance, getCaptureSettings());
    // The liveness detector comes from the services module with the same null check as the other
    // direct module calls.
    SlapshotCameraCaptureFragment_MembersInjector.injectFpLivenessDetector(instance,
        Preconditions.checkNotNull(
            servicesModule.provideFpLivenessDetector(),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  /**
   * The calibrate fragment receives everything the slapshot fragment does, through the same
   * injector calls. It then gets one more calibration settings write, so the settings module is
   * asked for calibration settings twice per injection.
   */
  private CalibrateCameraCaptureFragment injectCalibrateCameraCaptureFragment(
      CalibrateCameraCaptureFragment instance) {
    CameraCaptureFragment_MembersInjector.injectMViewModelFactory(
        instance,
        new ViewModelFactory(
            pointAndShootCaptureSessionVMProvider,
            faceCaptureSessionVMProvider,
            slapshotCaptureSessionVMProvider,
            calibrationCaptureSessionVMProvider,
            reviewFaceVMProvider,
            reviewSlapVMProvider,
            DirectionsVM_Factory.create(),
            digitalLiftCaptureSessionVMProvider,
            reviewImageVMProvider));
    CameraCaptureFragment_MembersInjector.injectContext(instance, getContext());
    CameraCaptureFragment_MembersInjector.injectNotificationService(
        instance,
        Preconditions.checkNotNull(
            notificationsServiceModule.provideNotiicationService(),
            "Cannot return null from a non-@Nullable @Provides method"));
    CameraCaptureFragment_MembersInjector.injectPermissionsManager(
        instance,
        Preconditions.checkNotNull(
            managersModule.providePermissionsManager(),
            "Cannot return null from a non-@Nullable @Provides method"));
    SlapshotCameraCaptureFragment_MembersInjector.injectRegressionFitter(
        instance,
        Preconditions.checkNotNull(
            pluginsModule.provideRegressionFilter(),
            "Cannot return null from a non-@Nullable @Provides method"));
    SlapshotCameraCaptureFragment_MembersInjector.injectCalibrationSettings(
        instance, getCalibrationSettings());
    SlapshotCameraCaptureFragment_MembersInjector.injectFingerDetectionProcess(
        instance,
        Preconditions.checkNotNull(
            captureModule.provideFingerDetectionProcess(),
            "Cannot return null from a non-@Nullable @Provides method"));
    SlapshotCameraCaptureFragment_MembersInjector.injectCaptureSettings(instance, getCaptureSettings());
    SlapshotCameraCaptureFragment_MembersInjector.injectFpLivenessDetector(instance,
        Preconditions.checkNotNull(
            servicesModule.provideFpLivenessDetector(),
            "Cannot return null from a non-@Nullable @Provides method"));
    // This last write uses the calibrate fragment's own injector and runs after all shared fields
    // are set.
    CalibrateCameraCaptureFragment_MembersInjector.injectCalibrationSettings(
        instance, getCalibrationSettings());
    return instance;
  }

  /**
   * The point-and-shoot fragment gets only the four base camera-fragment fields: factory, context,
   * notification service and permissions manager.
   */
  private PointAndShootCaptureFragment injectPointAndShootCaptureFragment(
      PointAndShootCaptureFragment instance) {
    CameraCaptureFragment_MembersInjector.injectMViewModelFactory(
        instance,
        new ViewModelFactory(
            pointAndShootCaptureSessionVMProvider,
            faceCaptureSessionVMProvider,
            slapshotCaptureSessionVMProvider,
            calibrationCaptureSessionVMProvider,
            reviewFaceVMProvider,
            reviewSlapVMProvider,
            DirectionsVM_Factory.create(),
            digitalLiftCaptureSessionVMProvider,
            reviewImageVMProvider));
    CameraCaptureFragment_MembersInjector.injectContext(instance, getContext());
    CameraCaptureFragment_MembersInjector.injectNotificationService(
        instance,
        Preconditions.checkNotNull(
            notificationsServiceModule.provideNotiicationService(),
            "Cannot return null from a non-@Nullable @Provides method"));
    CameraCaptureFragment_MembersInjector.injectPermissionsManager(
        instance,
        Preconditions.checkNotNull(
            managersModule.providePermissionsManager(),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  /**
   * The face fragment gets the same four base camera-fragment fields as point-and-shoot, and
   * nothing else.
   */
  private FaceCameraCaptureFragment injectFaceCameraCaptureFragment(
      FaceCameraCaptureFragment instance) {
    CameraCaptureFragment_MembersInjector.injectMViewModelFactory(
        instance,
        new ViewModelFactory(
            pointAndShootCaptureSessionVMProvider,
            faceCaptureSessionVMProvider,
            slapshotCaptureSessionVMProvider,
            calibrationCaptureSessionVMProvider,
            reviewFaceVMProvider,
            reviewSlapVMProvider,
            DirectionsVM_Factory.create(),
            digitalLiftCaptureSessionVMProvider,
            reviewImageVMProvider));
    CameraCaptureFragment_MembersInjector.injectContext(instance, getContext());
    CameraCaptureFragment_MembersInjector.injectNotificationService(
        instance,
        Preconditions.checkNotNull(
            notificationsServiceModule.provideNotiicationService(),
            "Cannot return null from a non-@Nullable @Provides method"));
    CameraCaptureFragment_MembersInjector.injectPermissionsManager(
        instance,
        Preconditions.checkNotNull(
            managersModule.providePermissionsManager(),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  /**
   * The image review fragment receives only a view-model factory.
   */
  private ReviewImageFragment injectReviewImageFragment(ReviewImageFragment instance) {
    ReviewImageFragment_MembersInjector.injectMViewModelFactory(
        instance,
        new ViewModelFactory(
            pointAndShootCaptureSessionVMProvider,
            faceCaptureSessionVMProvider,
            slapshotCaptureSessionVMProvider,
            calibrationCaptureSessionVMProvider,
            reviewFaceVMProvider,
            reviewSlapVMProvider,
            DirectionsVM_Factory.create(),
            digitalLiftCaptureSessionVMProvider,
            reviewImageVMProvider));
    return instance;
  }

  /**
   * The face review fragment uses the ReviewImageFragment injector for its factory. It then adds a
   * notification service, null-checked and taken straight from the module, through its own
   * injector.
   */
  private ReviewFaceImageFragment injectReviewFaceImageFragment(ReviewFaceImageFragment instance) {
    ReviewImageFragment_MembersInjector.injectMViewModelFactory(
        instance,
        new ViewModelFactory(
            pointAndShootCaptureSessionVMProvider,
            faceCaptureSessionVMProvider,
            slapshotCaptureSessionVMProvider,
            calibrationCaptureSessionVMProvider,
            reviewFaceVMProvider,
            reviewSlapVMProvider,
            DirectionsVM_Factory.create(),
            digitalLiftCaptureSessionVMProvider,
            reviewImageVMProvider));
    ReviewFaceImageFragment_MembersInjector.injectNotificationService(
        instance,
        Preconditions.checkNotNull(
            notificationsServiceModule.provideNotiicationService(),
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  /**
   * The directions screens use injectViewModelFactory rather than injectMViewModelFactory, but
   * receive the same nine-provider factory as every other screen.
   */
  private DirectionsActivity injectDirectionsActivity(DirectionsActivity instance) {
    DirectionsActivity_MembersInjector.injectViewModelFactory(
        instance,
        new ViewModelFactory(
            pointAndShootCaptureSessionVMProvider,
            faceCaptureSessionVMProvider,
            slapshotCaptureSessionVMProvider,
            calibrationCaptureSessionVMProvider,
            reviewFaceVMProvider,
            reviewSlapVMProvider,
            DirectionsVM_Factory.create(),
            digitalLiftCaptureSessionVMProvider,
            reviewImageVMProvider));
    return instance;
  }

  /**
   * Like the directions activity, the fragment gets only a view-model factory and no other
   * dependencies.
   */
  private DirectionsFragment injectDirectionsFragment(DirectionsFragment instance) {
    DirectionsFragment_MembersInjector.injectViewModelFactory(
        instance,
        new ViewModelFactory(
            pointAndShootCaptureSessionVMProvider,
            faceCaptureSessionVMProvider,
            slapshotCaptureSessionVMProvider,
            calibrationCaptureSessionVMProvider,
            reviewFaceVMProvider,
            reviewSlapVMProvider,
            DirectionsVM_Factory.create(),
            digitalLiftCaptureSessionVMProvider,
            reviewImageVMProvider));
    return instance;
  }

  /**
   * Each setter rejects null immediately with NullPointerException and returns this for chaining.
   * Calling a setter twice keeps the last module, and setter order does not matter because build()
   * checks all eleven fields together.
   */
  public static final class Builder {
    private ContextModule contextModule;

    private SettingsModule settingsModule;

    private IdentityFactoryModule identityFactoryModule;

    private NotificationsServiceModule notificationsServiceModule;

    private RecordsDataRepositoryModule recordsDataRepositoryModule;

    private BiometricEngineFactoryModule biometricEngineFactoryModule;

    private ServicesModule servicesModule;

    private EnvironmentHelperModule environmentHelperModule;

    private CaptureModule captureModule;

    private ManagersModule managersModule;

    private PluginsModule pluginsModule;

    /**
     * Private, so a builder is obtained only through DaggerBootstrapComponent.builder().
     */
    private Builder() {}

    /**
     * The biometric engine module is stored only here and read once, by the provider wiring in
     * initialize.
     */
    public Builder biometricEngineFactoryModule(
        BiometricEngineFactoryModule biometricEngineFactoryModule) {
      this.biometricEngineFactoryModule =
          Preconditions.checkNotNull(biometricEngineFactoryModule);
      return this;
    }

    public Builder captureModule(CaptureModule captureModule) {
      this.captureModule = Preconditions.checkNotNull(captureModule);
      return this;
    }

    @Deprecated
    public Builder identityRepoModule(IdentityRepoModule identityRepoModule) {
      Preconditions.checkNotNull(identityRepoModule);
      return this;
    }

    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public Builder environmentHelperModule(EnvironmentHelperModule environmentHelperModule) {
      this.environmentHelperModule = Preconditions.checkNotNull(environmentHelperModule);
      return this;
    }

    public Builder identityFactoryModule(IdentityFactoryModule identityFactoryModule) {
      this.identityFactoryModule = Preconditions.checkNotNull(identityFactoryModule);
      return this;
    }

    public Builder managersModule(ManagersModule managersModule) {
      this.managersModule = Preconditions.checkNotNull(managersModule);
      return this;
    }

    public Builder notificationsServiceModule(
        NotificationsServiceModule notificationsServiceModule) {
      this.notificationsServiceModule = Preconditions.checkNotNull(notificationsServiceModule);
      return this;
    }

    public Builder pluginsModule(PluginsModule pluginsModule) {
      this.pluginsModule = Preconditions.checkNotNull(pluginsModule);
      return this;
    }

    /**
     * The records repository module is checked in build() right after the context module and is
     * read once, to create the memoized provider.
     */
    public Builder recordsDataRepositoryModule(
        RecordsDataRepositoryModule recordsDataRepositoryModule) {
      this.recordsDataRepositoryModule = Preconditions.checkNotNull(recordsDataRepositoryModule);
      return this;
    }

    public Builder servicesModule(ServicesModule servicesModule) {
      this.servicesModule = Preconditions.checkNotNull(servicesModule);
      return this;
    }

    public Builder settingsModule(SettingsModule settingsModule) {
      this.settingsModule = Preconditions.checkNotNull(settingsModule);
      return this;
    }

    /**
     * Checks run in a fixed order, and the first missing module decides the exception. With both
     * context and settings unset, the message names ContextModule by its canonical class name
     * followed by must be set.
     */
    public BootstrapComponent build() {
      if (contextModule == null) {
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
      }
      if (recordsDataRepositoryModule == null) {
        throw new IllegalStateException(
            RecordsDataRepositoryModule.class.getCanonicalName() + " must be set");
      }
      if (settingsModule == null) {
        throw new IllegalStateException(SettingsModule.class.getCanonicalName() + " must be set");
      }
      if (notificationsServiceModule == null) {
        throw new IllegalStateException(
            NotificationsServiceModule.class.getCanonicalName() + " must be set");
      }
      if (servicesModule == null) {
        throw new IllegalStateException(ServicesModule.class.getCanonicalName() + " must be set");
      }
      if (environmentHelperModule == null) {
        throw new IllegalStateException(
            EnvironmentHelperModule.class.getCanonicalName() + " must be set");
      }
      if (biometricEngineFactoryModule == null) {
        throw new IllegalStateException(
            BiometricEngineFactoryModule.class.getCanonicalName() + " must be set");
      }
      if (captureModule == null) {
        throw new IllegalStateException(CaptureModule.class.getCanonicalName() + " must be set");
      }
      if (identityFactoryModule == null) {
        throw new IllegalStateException(
            IdentityFactoryModule.class.getCanonicalName() + " must be set");
      }
      if (managersModule == null) {
        throw new IllegalStateException(ManagersModule.class.getCanonicalName() + " must be set");
      }
      if (pluginsModule == null) {
        throw new IllegalStateException(PluginsModule.class.getCanonicalName() + " must be set");
      }
      // The component reads the modules from this builder during construction, so later setter
      // calls do not change it. A second build() gives another component with its own memoizing
      // provider, so the repository is created separately unless the module returns a shared
      // object.
      return new DaggerBootstrapComponent(this);
    }
  }
}
