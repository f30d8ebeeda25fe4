/*
 * Gives the injector the directions settings by delegating to SettingsModule.getDirectionsSettings
 * on each get() call. The only state is the final module reference that is set when the factory is
 * built.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.settings.IDirectionsSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsModule_GetDirectionsSettingsFactory
    implements Factory<IDirectionsSettings> {
  private final SettingsModule module;

  public SettingsModule_GetDirectionsSettingsFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public IDirectionsSettings get() {
    // Preconditions rejects a null from the module with a NullPointerException and this message,
    // so null never leaves this method as a directions settings value.
    return Preconditions.checkNotNull(module.getDirectionsSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IDirectionsSettings> create(SettingsModule module) {
    return new SettingsModule_GetDirectionsSettingsFactory(module);
  }
}
