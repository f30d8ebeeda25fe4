/*
 * Gives the injector the ISMTSettings value returned by SettingsModule, calling the module on
 * every get() call. The factory stores only the module and keeps none of the results.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.settings.ISMTSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsModule_GetSMTSettingsFactory
    implements Factory<ISMTSettings> {
  private final SettingsModule module;

  public SettingsModule_GetSMTSettingsFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public ISMTSettings get() {
    // A null value from the module is rejected with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.getSMTSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ISMTSettings> create(SettingsModule module) {
    return new SettingsModule_GetSMTSettingsFactory(module);
  }
}
