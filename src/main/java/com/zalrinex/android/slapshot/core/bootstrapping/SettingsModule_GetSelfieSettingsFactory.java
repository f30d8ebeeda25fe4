/*
 * Hands the injector the selfie settings by forwarding each get() call to SettingsModule. The
 * stored module is final, and create builds the same wrapper as the constructor.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.settings.ISelfieSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsModule_GetSelfieSettingsFactory
    implements Factory<ISelfieSettings> {
  private final SettingsModule module;

  public SettingsModule_GetSelfieSettingsFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public ISelfieSettings get() {
    // Preconditions throws a NullPointerException with this message when the module returns null,
    // so no null selfie settings escape.
    return Preconditions.checkNotNull(module.getSelfieSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ISelfieSettings> create(SettingsModule module) {
    return new SettingsModule_GetSelfieSettingsFactory(module);
  }
}
