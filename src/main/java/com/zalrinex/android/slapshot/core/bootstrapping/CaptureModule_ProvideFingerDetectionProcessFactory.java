/*
 * Dagger factory that supplies IFingerDetectionProcess by asking CaptureModule on every get call;
 * it holds no instance of its own and creates nothing.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.service.detection.IFingerDetectionProcess;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CaptureModule_ProvideFingerDetectionProcessFactory implements Factory<IFingerDetectionProcess> {
  private final CaptureModule module;

  public CaptureModule_ProvideFingerDetectionProcessFactory(CaptureModule module) {
    this.module = module;
  }

  @Override
  public IFingerDetectionProcess get() {
    // A null from the module throws immediately with this message, so null is never injected.
    return Preconditions.checkNotNull(
        module.provideFingerDetectionProcess(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IFingerDetectionProcess> create(CaptureModule module) {
    return new CaptureModule_ProvideFingerDetectionProcessFactory(module);
  }
}
