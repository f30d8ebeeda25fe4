/*
 * Supplies the capture settings object to the injector by asking SettingsModule for it each time
 * get() runs. The factory keeps only the module, never the result, so every call reaches the
 * module again.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.settings.ICaptureSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsModule_GetCaptureSettingsFactory
    implements Factory<ICaptureSettings> {
  private final SettingsModule module;

  public SettingsModule_GetCaptureSettingsFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public ICaptureSettings get() {
    // If the module returns null, Preconditions throws a NullPointerException carrying this
    // message, so a null value never reaches the code that asked for it.
    return Preconditions.checkNotNull(module.getCaptureSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ICaptureSettings> create(SettingsModule module) {
    return new SettingsModule_GetCaptureSettingsFactory(module);
  }
}
