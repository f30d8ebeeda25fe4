/*
 * Adapts SettingsModule.getCalibrationSettings to Factory so the component can supply
 * ICalibrationSettings on request.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.settings.ICalibrationSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsModule_GetCalibrationSettingsFactory implements Factory<ICalibrationSettings> {
  private final SettingsModule module;

  public SettingsModule_GetCalibrationSettingsFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public ICalibrationSettings get() {
    // Each call goes through the module to ISettingsProvider.getCalibrationSettings, so the result
    // is whatever the provider returns now; null throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.getCalibrationSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ICalibrationSettings> create(SettingsModule module) {
    return new SettingsModule_GetCalibrationSettingsFactory(module);
  }
}
