/*
 * Dagger factory that supplies ISlapValidationProcess by asking CaptureModule on every get call;
 * it keeps only the module reference.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.service.detection.ISlapValidationProcess;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CaptureModule_ProvideSlapValidationProcessFactory implements Factory<ISlapValidationProcess> {
  private final CaptureModule module;

  public CaptureModule_ProvideSlapValidationProcessFactory(CaptureModule module) {
    this.module = module;
  }

  @Override
  public ISlapValidationProcess get() {
    // A null from the module throws immediately with this message, so null is never injected.
    return Preconditions.checkNotNull(
        module.provideSlapValidationProcess(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ISlapValidationProcess> create(CaptureModule module) {
    return new CaptureModule_ProvideSlapValidationProcessFactory(module);
  }
}
