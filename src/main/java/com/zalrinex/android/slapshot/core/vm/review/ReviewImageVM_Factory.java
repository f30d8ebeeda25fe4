/*
 * Builds ReviewImageVM instances for Dagger from a context provider and a general-settings
 * provider. Each get() call asks both providers for values and constructs a new view model. create
 * is a static shortcut that returns the same factory typed as Factory.
 */
package com.zalrinex.android.slapshot.core.vm.review;

import android.content.Context;

import com.zalrinex.android.slapshot.core.settings.IGeneralSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReviewImageVM_Factory implements Factory<ReviewImageVM> {
  private final Provider<Context> contextProvider;

  private final Provider<IGeneralSettings> generalSettingsProvider;

  public ReviewImageVM_Factory(
      Provider<Context> contextProvider, Provider<IGeneralSettings> generalSettingsProvider) {
    this.contextProvider = contextProvider;
    this.generalSettingsProvider = generalSettingsProvider;
  }

  /**
   * Each call returns a separate ReviewImageVM. No instance is cached.
   */
  @Override
  public ReviewImageVM get() {
    return new ReviewImageVM(contextProvider.get(), generalSettingsProvider.get());
  }

  public static Factory<ReviewImageVM> create(
      Provider<Context> contextProvider, Provider<IGeneralSettings> generalSettingsProvider) {
    return new ReviewImageVM_Factory(contextProvider, generalSettingsProvider);
  }
}
