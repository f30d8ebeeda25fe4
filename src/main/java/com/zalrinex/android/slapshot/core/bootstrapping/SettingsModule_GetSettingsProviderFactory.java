/*
 * Supplies the settings provider object to the injector by calling
 * SettingsModule.getSettingsProvider each time get() runs. Holding only the module means any reuse
 * of the result depends on the module's own method.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.settings.ISettingsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsModule_GetSettingsProviderFactory
    implements Factory<ISettingsProvider> {
  private final SettingsModule module;

  public SettingsModule_GetSettingsProviderFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public ISettingsProvider get() {
    // A null from the module is turned into a NullPointerException with this message instead of
    // being returned.
    return Preconditions.checkNotNull(module.getSettingsProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ISettingsProvider> create(SettingsModule module) {
    return new SettingsModule_GetSettingsProviderFactory(module);
  }
}
