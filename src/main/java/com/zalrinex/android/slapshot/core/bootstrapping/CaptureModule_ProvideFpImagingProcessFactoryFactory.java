/*
 * Dagger factory that supplies the IFPImagingProcessFactory held by CaptureModule, asking the
 * module again on every get call instead of caching the result.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.service.detection.IFPImagingProcessFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CaptureModule_ProvideFpImagingProcessFactoryFactory implements Factory<IFPImagingProcessFactory> {
  private final CaptureModule module;

  public CaptureModule_ProvideFpImagingProcessFactoryFactory(CaptureModule module) {
    this.module = module;
  }

  @Override
  public IFPImagingProcessFactory get() {
    // A null from the module throws with this message, so null is never injected.
    return Preconditions.checkNotNull(
        module.provideFpImagingProcessFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IFPImagingProcessFactory> create(CaptureModule module) {
    return new CaptureModule_ProvideFpImagingProcessFactoryFactory(module);
  }
}
