/*
 * Builds ReviewFaceVM instances for Dagger. It holds one Provider for each constructor argument.
 * Each get() call pulls a value from every provider in constructor order and returns a new view
 * model, so a provider's own scope decides whether instances share their dependencies. create is a
 * static shortcut that wraps the same four providers in a factory.
 */
package com.zalrinex.android.slapshot.core.vm.review;

import android.content.Context;

import com.zalrinex.android.slapshot.core.matching.IBiometricEngineFactory;
import com.zalrinex.android.slapshot.core.settings.IGeneralSettings;
import com.zalrinex.android.slapshot.core.settings.IMatchingSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReviewFaceVM_Factory implements Factory<ReviewFaceVM> {
  private final Provider<Context> contextProvider;

  private final Provider<IMatchingSettings> matchingSettingsProvider;

  private final Provider<IBiometricEngineFactory> biometricEngineFactoryProvider;

  private final Provider<IGeneralSettings> generalSettingsProvider;

  public ReviewFaceVM_Factory(
      Provider<Context> contextProvider,
      Provider<IMatchingSettings> matchingSettingsProvider,
      Provider<IBiometricEngineFactory> biometricEngineFactoryProvider,
      Provider<IGeneralSettings> generalSettingsProvider) {
    this.contextProvider = contextProvider;
    this.matchingSettingsProvider = matchingSettingsProvider;
    this.biometricEngineFactoryProvider = biometricEngineFactoryProvider;
    this.generalSettingsProvider = generalSettingsProvider;
  }

  /**
   * Each call constructs a separate ReviewFaceVM. Nothing is cached here.
   */
  @Override
  public ReviewFaceVM get() {
    return new ReviewFaceVM(
        contextProvider.get(),
        matchingSettingsProvider.get(),
        biometricEngineFactoryProvider.get(),
        generalSettingsProvider.get());
  }

  /**
   * Same as the constructor, but typed as the Factory interface for the dependency graph to
   * consume.
   */
  public static Factory<ReviewFaceVM> create(
      Provider<Context> contextProvider,
      Provider<IMatchingSettings> matchingSettingsProvider,
      Provider<IBiometricEngineFactory> biometricEngineFactoryProvider,
      Provider<IGeneralSettings> generalSettingsProvider) {
    return new ReviewFaceVM_Factory(contextProvider, matchingSettingsProvider, biometricEngineFactoryProvider, generalSettingsProvider);
  }
}
