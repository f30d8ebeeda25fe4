/*
 * Dagger factory that supplies IFingerToAFISImageConverter by asking CaptureModule on each get
 * call; it stores only the module and builds no converter itself.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.service.extraction.IFingerToAFISImageConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CaptureModule_ProvideFingerToAFISImageConverterFactory implements Factory<IFingerToAFISImageConverter> {
  private final CaptureModule module;

  public CaptureModule_ProvideFingerToAFISImageConverterFactory(CaptureModule module) {
    this.module = module;
  }

  @Override
  public IFingerToAFISImageConverter get() {
    // A null from the module throws immediately with this message, so null is never injected.
    return Preconditions.checkNotNull(
        module.provideFingerToAFISImageConverter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IFingerToAFISImageConverter> create(CaptureModule module) {
    return new CaptureModule_ProvideFingerToAFISImageConverterFactory(module);
  }
}
