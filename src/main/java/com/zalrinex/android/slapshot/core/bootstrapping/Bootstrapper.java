/*
 * Builds the app's dependency graph for the current configuration and hands it out from static
 * state guarded by mInstanceLock. init must run first to store the Context, because every rebuild
 * passes that Context to the helpers it creates. configure stores a BootstrapperConfig, drops the
 * current component and rebuilds at once. getBootstrapComponent rebuilds only when no component
 * exists. Each rebuild applies the config to fresh PreferenceSettings, wires the capture, scoring,
 * validation and liveness services from shared instances, and packs them into a Dagger component.
 * The first successful rebuild also runs process-wide setup, including loading the native library.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import android.content.Context;
import android.util.Log;

import app.calibration.CalibrationObjectCatalog;

import com.zalrinex.android.core.helpers.EnvironmentHelper;
import com.zalrinex.android.core.helpers.LocaleHelper;
import com.zalrinex.android.core.logging.AndroidLogger;
import com.zalrinex.android.core.reflection.ReflectionHelper;
import com.zalrinex.android.core.rxjava.RxJavaTaskFactory;
import com.zalrinex.android.core.serialization.JsonSerializable;
import com.zalrinex.android.core.util.PermissionsManager;
import com.zalrinex.android.slapshot.core.camera.capture.liveness.IFPLivenessDetector;
import com.zalrinex.android.slapshot.core.data.MockMetaFactory;
import com.zalrinex.android.slapshot.core.data.impl.RecordsAndProcessSlapsRepoSqliteImpl;
import com.zalrinex.android.slapshot.core.matching.FusionBiometricEngineFactory;
import com.zalrinex.android.slapshot.core.matching.IBiometricEngineFactory;
import com.zalrinex.android.slapshot.core.matching.ISSLicenseManager;
import com.zalrinex.android.slapshot.core.matching.IdentityFactory;
import com.zalrinex.android.slapshot.core.plugin.IFPQualityPlugin;
import com.zalrinex.android.slapshot.core.service.MockNotificationService;
import com.zalrinex.android.slapshot.core.service.NoOpProcessSlapService;
import com.zalrinex.android.slapshot.core.service.capturedFrame.CapturedFrameServiceFactory;
import com.zalrinex.android.slapshot.core.service.capturedFrame.CapturedFrameValidatorFactory;
import com.zalrinex.android.slapshot.core.service.detection.FPLocationBestFocusProcessFactory;
import com.zalrinex.android.slapshot.core.service.detection.FPQualityBasedSlapValidationProcess;
import com.zalrinex.android.slapshot.core.service.detection.FPQualityBasedSlapValidationProcessConfig;
import com.zalrinex.android.slapshot.core.service.detection.FingerDetectionProcess;
import com.zalrinex.android.slapshot.core.service.extraction.CaptureToAFISImageConverter;
import com.zalrinex.android.slapshot.core.service.extraction.FpQualityScorerPluginWrapper;
import com.zalrinex.android.slapshot.core.service.extraction.IFPQualityScorer;
import com.zalrinex.android.slapshot.core.service.extraction.NFIQScorer;
import com.zalrinex.android.slapshot.core.service.extraction.WaveletRidgeExtractor;
import com.zalrinex.core.location.MockLocationManager;
import com.zalrinex.core.logging.Logger;
import com.zalrinex.core.thirdparty.ApacheRegressionFitter;

import app.liveness.OrbLivenessDetector;

import app.liveness2.NoOpLivenessDetector;

import app.settings.PreferenceSettings;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

public class Bootstrapper {

    private static final String TAG = "Scio";

    /**
     * Set only by init, and read by every rebuild, so init must come before configure,
     * getBootstrapComponent or rebootstrap.
     */
    private static Context mContext;
    /**
     * Current graph; null before the first rebuild and again right after configure clears it,
     * which makes getBootstrapComponent rebuild on demand.
     */
    private static BootstrapComponent mBootstrapComponent;
    /**
     * Config applied on each rebuild; when null, rebuilds leave PreferenceSettings as loaded and
     * fall back to fixed slap thresholds and the built-in NFIQ scorer.
     */
    private static BootstrapperConfig mConfig;

    /**
     * Turned on after the process-wide setup in rebootstrap, so later rebuilds skip the annotation
     * scan, native library load and catalog initialization.
     */
    private static boolean mInitOnce;
    /**
     * Guards mBootstrapComponent and mConfig; configure and getBootstrapComponent hold it across
     * the whole rebuild.
     */
    private static final Object mInstanceLock = new Object();

    /**
     * Receives the component about to be replaced and only logs when one exists.
     */
    private static void cleanupPreviousComponent(BootstrapComponent previous) {
        if (previous != null) {
            Log.i(TAG, "cleanupPreviousComponent enter");
        }
   }



    /**
     * The component is cleared before rebuilding, so if rebootstrap throws it stays null and the
     * next getBootstrapComponent call tries again with the stored config.
     */
    public static void configure(BootstrapperConfig pConfig) {
        synchronized (mInstanceLock) {

            mConfig = pConfig;

            mBootstrapComponent = null;
            rebootstrap();
        }
    }

    /**
     * Rebuilds under the lock, so when several threads call this at the same time only the first
     * builds and the others get that component.
     */
    public static BootstrapComponent getBootstrapComponent() {
        synchronized (mInstanceLock) {
            if (mBootstrapComponent == null) {
                Log.i(TAG, "getDataRepositoriesComponent null, rebootstrap");
                rebootstrap();
            }
            return mBootstrapComponent;
        }
    }


    public static void init(Context pContext) {
        mContext = pContext;
    }

    /**
     * Holds mInstanceLock itself only for the cleanup step, but when reached from configure or
     * getBootstrapComponent the caller already holds that reentrant monitor for the entire build.
     */
    public static void rebootstrap() {

        synchronized (mInstanceLock) {

            cleanupPreviousComponent(mBootstrapComponent);
        }
        
        // one-time process-wide initialization
        if (! mInitOnce) {
            ReflectionHelper.loadClassesWithAnnotation(mContext, "com.zalrinex", JsonSerializable.class);
            System.loadLibrary("native-lib-slapshot");
            LocaleHelper.init(mContext);
            CalibrationObjectCatalog.initialize(mContext);

            // The Android-backed Logger is installed here, before any of the services below are
            // constructed.
            Logger.setInstance(new AndroidLogger());
            // Set last, so if any setup step throws, the next rebuild repeats the whole block.
            mInitOnce = true;
        }


        // A new EnvironmentHelper and PreferenceSettings are created on every rebuild, so the
        // config values are written again onto freshly loaded settings each time.
        EnvironmentHelper environmentHelper = new EnvironmentHelper(mContext, "Slapshot");

        PreferenceSettings settings = new PreferenceSettings(mContext, environmentHelper);

        // Fast uses 3 initial captures, raises the initial DPI lower bound to 525, skips both
        // second-stage passes and takes 1 validation capture. Accurate uses 5 initial captures, 6
        // above and 4 below in the second stage and 3 validation captures, leaving the DPI bound
        // as stored. A null calibration type skips both branches, but the rest of the config is
        // still applied.
        if (mConfig != null) {
            if (mConfig.getCalibrationType() == CalibrationType.Fast) {
                settings.setInitialCalibrationCaptureCount(3);
                settings.setInitialCalibrationBoundsDpiMin(525.0F);
                settings.set2ndStageCalibrationCaptureCountAbove(0);
                settings.set2ndStageCalibrationCaptureCountBelow(0);
                settings.setNumberOfValidationCaptures(1);
                settings.setCalibrationFileName("calibration.fast.sci");
            }
            else if (mConfig.getCalibrationType() == CalibrationType.Accurate) {
                settings.setInitialCalibrationCaptureCount(5);
                settings.set2ndStageCalibrationCaptureCountAbove(6);
                settings.set2ndStageCalibrationCaptureCountBelow(4);
                settings.setNumberOfValidationCaptures(3);
                settings.setCalibrationFileName("calibration.accurate.sci");
            }
            // The retry count becomes the number of retakes allowed before an accept override; the
            // config default is 3.
            settings.setNumberOfRetakesBeforeAcceptOverride(mConfig.getNumberOfRetriesForSlapCapture());
            settings.setEnforceFingerSpread(mConfig.getEnforceFingerSpreadingForSlapCapture());
            settings.setShowFingersSpread(mConfig.getShowFingersSpread());

            // The review-time flag drives the settings' finger quality validation switch.
            settings.setValidateFingerQuality(mConfig.getEnforceFingerValidationOnReview());

            settings.setAllowFingerPositionAndSizeEditing(mConfig.getAllowFingerPositionAndSizeEditing());
            settings.setTriggerCaptureByScreenTap(mConfig.getAllowCaptureInitByTap());

            settings.setTargetFaceWidthPercent(mConfig.getTargetFaceWidthPercent());
        }

        MockNotificationService notificationService = new MockNotificationService();
        NoOpProcessSlapService processSlapService = new NoOpProcessSlapService();



        MockMetaFactory metaFactory = new MockMetaFactory();
        MockLocationManager locationManager = new MockLocationManager();
        PermissionsManager permissionsManager = new PermissionsManager(mContext);


        RecordsAndProcessSlapsRepoSqliteImpl repo = new RecordsAndProcessSlapsRepoSqliteImpl(mContext, environmentHelper, processSlapService, metaFactory, locationManager);

        // Both lists are passed empty, so the fusion factory gets no engine factories and no
        // license managers from here.
        ArrayList<IBiometricEngineFactory> factories = new ArrayList<IBiometricEngineFactory>();

        ArrayList<ISSLicenseManager> licenseManagers = new ArrayList<ISSLicenseManager>();

        FusionBiometricEngineFactory factory = new FusionBiometricEngineFactory(factories, licenseManagers);


        // These instances are shared: the same detection process, focus factory and converter go
        // to IdentityFactory, the frame validator factory and CaptureModule.
        FingerDetectionProcess fingerDetectionProcess = new FingerDetectionProcess();
        WaveletRidgeExtractor extractor = new WaveletRidgeExtractor();
        FPLocationBestFocusProcessFactory locationFocusProcessFactory = new FPLocationBestFocusProcessFactory(settings);
        CaptureToAFISImageConverter afisImageConverter = new CaptureToAFISImageConverter(fingerDetectionProcess, extractor, locationFocusProcessFactory);

        // Fallbacks used only without a config; they equal the BootstrapperConfig constructor
        // defaults, so a default config gives the same thresholds.
        int inclusiveThreshold = 4;
        int threshold4Slap = 3;
        int validFingersRequireForAccept2Slap = 1;

        if (mConfig != null) {
            inclusiveThreshold = mConfig.getInclusiveFingerprintQualityThreshold();
            threshold4Slap = mConfig.getNumberOfValidFingersRequiredToAccept4Slap();
            validFingersRequireForAccept2Slap = mConfig.getNumberOfValidFingersRequiredToAccept2Slap();
        }


        // This one validation process instance goes to IdentityFactory, the frame validator
        // factory and CaptureModule.
        FPQualityBasedSlapValidationProcessConfig slapValidationProcessConfig = new FPQualityBasedSlapValidationProcessConfig(inclusiveThreshold, threshold4Slap, validFingersRequireForAccept2Slap);
        FPQualityBasedSlapValidationProcess process = new FPQualityBasedSlapValidationProcess(slapValidationProcessConfig);

        IdentityFactory identityFactory = new IdentityFactory(afisImageConverter, process);

        IFPQualityScorer nfiqScorer;
        // A configured plugin class replaces NFIQScorer; it needs a public constructor taking a
        // Context, and the object it creates must implement IFPQualityPlugin.
        Class<?> fpQualityPluginClass = mConfig != null ? mConfig.getFPQualityPluginClass() : null;
        if (fpQualityPluginClass != null) {
            try {
                Constructor<?> scorerConstructor = fpQualityPluginClass.getConstructor(Context.class);
                Object scorerPlugin = scorerConstructor.newInstance(mContext);
                if (!(scorerPlugin instanceof IFPQualityPlugin)) {
                    throw new Exception("Finger quality plugin is not valid!");
                }
                nfiqScorer = new FpQualityScorerPluginWrapper((IFPQualityPlugin) scorerPlugin);
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        } else {
            nfiqScorer = new NFIQScorer();
        }

        // OrbLivenessDetector is used only when the settings enable liveness, and it is told
        // whether to expose its score; otherwise a no-op detector fills the slot.
        IFPLivenessDetector livenessDetector = settings.getRunLiveness() ? new OrbLivenessDetector(settings.getExposeLivenessScore()) : new NoOpLivenessDetector();
        RxJavaTaskFactory taskFactory = new RxJavaTaskFactory();
        CapturedFrameServiceFactory frameServiceFactory = new CapturedFrameServiceFactory(settings);
        // settings fills two separate parameters of the validator factory.
        CapturedFrameValidatorFactory perCorrectFrameProcessingFactory = new CapturedFrameValidatorFactory(
                taskFactory, fingerDetectionProcess, locationFocusProcessFactory, afisImageConverter, nfiqScorer, settings, settings, process
        );


        // Each module receives instances built above. CaptureModule, ContextModule and
        // EnvironmentHelperModule return the exact objects they hold, so injections of those types
        // share them. The regression fitter is created fresh on each rebuild.
        mBootstrapComponent = DaggerBootstrapComponent.builder()
                .contextModule(new ContextModule(mContext))
                .settingsModule(new SettingsModule(settings))
                .recordsDataRepositoryModule(new RecordsDataRepositoryModule(repo))
                .environmentHelperModule(new EnvironmentHelperModule(environmentHelper))
                .notificationsServiceModule(new NotificationsServiceModule(notificationService))
                .managersModule(new ManagersModule(permissionsManager, locationManager))
                .biometricEngineFactoryModule(new BiometricEngineFactoryModule(factory))
                .pluginsModule(new PluginsModule(new ApacheRegressionFitter()))
                .captureModule(new CaptureModule(fingerDetectionProcess, locationFocusProcessFactory, nfiqScorer, process, afisImageConverter))
                .identityFactoryModule(new IdentityFactoryModule(identityFactory))
                .servicesModule(new ServicesModule(livenessDetector, taskFactory, frameServiceFactory, perCorrectFrameProcessingFactory))
                .build();
    }


    
}
