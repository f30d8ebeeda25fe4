/*
 * Supplies the general settings to the injector by forwarding each get() call to
 * SettingsModule.getGeneralSettings. The module reference is fixed at construction, and create is
 * a static shortcut to the same constructor.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.settings.IGeneralSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsModule_GetGeneralSettingsFactory
    implements Factory<IGeneralSettings> {
  private final SettingsModule module;

  public SettingsModule_GetGeneralSettingsFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public IGeneralSettings get() {
    // A null from the module fails here as a NullPointerException with this text, before any
    // caller can receive it.
    return Preconditions.checkNotNull(module.getGeneralSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IGeneralSettings> create(SettingsModule module) {
    return new SettingsModule_GetGeneralSettingsFactory(module);
  }
}
