/*
 * Provides the matching settings to the injector by asking SettingsModule on each get() call. The
 * module passed to the constructor or to create is the only state and is never replaced.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.settings.IMatchingSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsModule_GetMatchingSettingsFactory
    implements Factory<IMatchingSettings> {
  private final SettingsModule module;

  public SettingsModule_GetMatchingSettingsFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public IMatchingSettings get() {
    // If the module yields null, a NullPointerException with this message is thrown here rather
    // than passing null on.
    return Preconditions.checkNotNull(module.getMatchingSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IMatchingSettings> create(SettingsModule module) {
    return new SettingsModule_GetMatchingSettingsFactory(module);
  }
}
