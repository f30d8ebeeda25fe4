/*
 * Supplies ReviewSlapVM instances to a Dagger graph by holding one javax.inject Provider per
 * view-model dependency and resolving all nine only when get() is called. The constructor and the
 * static create() both just store the providers, so building the factory resolves nothing and has
 * no side effects. Each get() call pulls a value from every provider and constructs a fresh
 * ReviewSlapVM, so whether two view models share a dependency is decided by that provider's scope,
 * not here.
 */
package com.zalrinex.android.slapshot.core.vm.review;

import android.content.Context;

import com.zalrinex.android.slapshot.core.service.detection.IFPImagingProcessFactory;
import com.zalrinex.android.slapshot.core.service.detection.IFingerDetectionProcess;
import com.zalrinex.android.slapshot.core.service.detection.ISlapValidationProcess;
import com.zalrinex.android.slapshot.core.service.extraction.IFPQualityScorer;
import com.zalrinex.android.slapshot.core.service.extraction.IFingerToAFISImageConverter;
import com.zalrinex.android.slapshot.core.settings.ICalibrationSettings;
import com.zalrinex.android.slapshot.core.settings.ICaptureSettings;
import com.zalrinex.android.slapshot.core.settings.IGeneralSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReviewSlapVM_Factory implements Factory<ReviewSlapVM> {
  /**
   * One provider per ReviewSlapVM constructor parameter, kept in the order get() passes them; none
   * are null-checked here.
   */
  private final Provider<Context> contextProvider;

  private final Provider<IFingerDetectionProcess> fingerDetectionProcessProvider;

  private final Provider<ICalibrationSettings> calibrationSettingsProvider;

  private final Provider<IFPImagingProcessFactory> fpImagingProcessFactoryProvider;

  private final Provider<IGeneralSettings> generalSettingsProvider;

  private final Provider<ICaptureSettings> captureSettingsProvider;

  /**
   * Supplies the IFPQualityScorer passed as the seventh constructor argument.
   */
  private final Provider<IFPQualityScorer> nfiqScorerProvider;

  private final Provider<ISlapValidationProcess> slapValidationProcessProvider;

  private final Provider<IFingerToAFISImageConverter> fingerToAFISImageConverterProvider;

  /**
   * Only assigns fields; a provider that cannot be satisfied fails later, on a get() call, not
   * here.
   */
  public ReviewSlapVM_Factory(
      Provider<Context> contextProvider,
      Provider<IFingerDetectionProcess> fingerDetectionProcessProvider,
      Provider<ICalibrationSettings> calibrationSettingsProvider,
      Provider<IFPImagingProcessFactory> fpImagingProcessFactoryProvider,
      Provider<IGeneralSettings> generalSettingsProvider,
      Provider<ICaptureSettings> captureSettingsProvider,
      Provider<IFPQualityScorer> nfiqScorerProvider,
      Provider<ISlapValidationProcess> slapValidationProcessProvider,
      Provider<IFingerToAFISImageConverter> fingerToAFISImageConverterProvider) {
    this.contextProvider = contextProvider;
    this.fingerDetectionProcessProvider = fingerDetectionProcessProvider;
    this.calibrationSettingsProvider = calibrationSettingsProvider;
    this.fpImagingProcessFactoryProvider = fpImagingProcessFactoryProvider;
    this.generalSettingsProvider = generalSettingsProvider;
    this.captureSettingsProvider = captureSettingsProvider;
    this.nfiqScorerProvider = nfiqScorerProvider;
    this.slapValidationProcessProvider = slapValidationProcessProvider;
    this.fingerToAFISImageConverterProvider = fingerToAFISImageConverterProvider;
  }

  @Override
  public ReviewSlapVM get() {
    // Providers are invoked left to right in argument order, so if one throws, the earlier ones
    // have already been resolved and no view model is returned.
    return new ReviewSlapVM(
        contextProvider.get(),
        fingerDetectionProcessProvider.get(),
        calibrationSettingsProvider.get(),
        fpImagingProcessFactoryProvider.get(),
        generalSettingsProvider.get(),
        captureSettingsProvider.get(),
        nfiqScorerProvider.get(),
        slapValidationProcessProvider.get(),
        fingerToAFISImageConverterProvider.get());
  }

  /**
   * Static entry point with the same parameters as the constructor; it returns the factory typed
   * as Factory<ReviewSlapVM> so callers depend only on the interface.
   */
  public static Factory<ReviewSlapVM> create(
      Provider<Context> contextProvider,
      Provider<IFingerDetectionProcess> fingerDetectionProcessProvider,
      Provider<ICalibrationSettings> calibrationSettingsProvider,
      Provider<IFPImagingProcessFactory> fpImagingProcessFactoryProvider,
      Provider<IGeneralSettings> generalSettingsProvider,
      Provider<ICaptureSettings> captureSettingsProvider,
      Provider<IFPQualityScorer> nfiqScorerProvider,
      Provider<ISlapValidationProcess> slapValidationProcessProvider,
      Provider<IFingerToAFISImageConverter> fingerToAFISImageConverterProvider) {
    return new ReviewSlapVM_Factory(
        contextProvider,
        fingerDetectionProcessProvider,
        calibrationSettingsProvider,
        fpImagingProcessFactoryProvider,
        generalSettingsProvider,
        captureSettingsProvider,
        nfiqScorerProvider,
        slapValidationProcessProvider,
        fingerToAFISImageConverterProvider);
  }
}
