/*
 * Supplies one settings object from SettingsModule to the injector, calling the module's matching
 * getter every time get() runs. Only the module reference is held, so the factory adds no caching
 * or state of its own.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.settings.IInnovatricsSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsModule_GetInnovatricsSettingsFactory
    implements Factory<IInnovatricsSettings> {
  private final SettingsModule module;

  public SettingsModule_GetInnovatricsSettingsFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public IInnovatricsSettings get() {
    // Preconditions turns a null module result into a NullPointerException with this message, so
    // callers are never handed a null settings value.
    return Preconditions.checkNotNull(module.getInnovatricsSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IInnovatricsSettings> create(SettingsModule module) {
    return new SettingsModule_GetInnovatricsSettingsFactory(module);
  }
}
