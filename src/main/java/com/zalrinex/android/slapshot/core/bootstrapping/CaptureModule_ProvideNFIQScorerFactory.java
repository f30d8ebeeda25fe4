/*
 * Dagger factory that supplies the quality scorer held by CaptureModule, asking the module on each
 * get call without caching anything.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.service.extraction.IFPQualityScorer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CaptureModule_ProvideNFIQScorerFactory implements Factory<IFPQualityScorer> {
  private final CaptureModule module;

  public CaptureModule_ProvideNFIQScorerFactory(CaptureModule module) {
    this.module = module;
  }

  @Override
  public IFPQualityScorer get() {
    // A null scorer from the module throws with this message, so null is never injected.
    return Preconditions.checkNotNull(
        module.provideNFIQScorer(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IFPQualityScorer> create(CaptureModule module) {
    return new CaptureModule_ProvideNFIQScorerFactory(module);
  }
}
