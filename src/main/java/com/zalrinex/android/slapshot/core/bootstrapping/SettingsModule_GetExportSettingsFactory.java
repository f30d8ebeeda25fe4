/*
 * Provides the export settings object to the injector by calling SettingsModule each time get()
 * runs. Nothing is cached here, so any sharing of the instance depends on the module's own method.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.settings.IExportSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsModule_GetExportSettingsFactory
    implements Factory<IExportSettings> {
  private final SettingsModule module;

  public SettingsModule_GetExportSettingsFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public IExportSettings get() {
    // A null return from the module is stopped here: Preconditions throws a NullPointerException
    // with this message.
    return Preconditions.checkNotNull(module.getExportSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IExportSettings> create(SettingsModule module) {
    return new SettingsModule_GetExportSettingsFactory(module);
  }
}
