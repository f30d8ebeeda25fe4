/*
 * Hands the injector the digital lift settings from SettingsModule. The constructor and the static
 * create method both just wrap the module, and get() calls the module again on every request
 * without storing what it returns.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.settings.IDigitalLiftSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsModule_GetDigitalLiftSettingsFactory
    implements Factory<IDigitalLiftSettings> {
  private final SettingsModule module;

  public SettingsModule_GetDigitalLiftSettingsFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public IDigitalLiftSettings get() {
    // A null result becomes a NullPointerException with this message here, so consumers see the
    // failure at lookup time rather than on first use.
    return Preconditions.checkNotNull(module.getDigitalLiftSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IDigitalLiftSettings> create(SettingsModule module) {
    return new SettingsModule_GetDigitalLiftSettingsFactory(module);
  }
}
