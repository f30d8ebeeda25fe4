/*
 * Adapts ServicesModule.provideFpLivenessDetector to Factory so the component can supply
 * IFPLivenessDetector on request.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.camera.capture.liveness.IFPLivenessDetector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServicesModule_ProvideFpLivenessDetectorFactory implements Factory<IFPLivenessDetector> {
  private final ServicesModule module;

  public ServicesModule_ProvideFpLivenessDetectorFactory(ServicesModule module) {
    this.module = module;
  }

  @Override
  public IFPLivenessDetector get() {
    // The module returns its final stored detector on every call, so injections share it; a null
    // detector throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideFpLivenessDetector(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IFPLivenessDetector> create(ServicesModule module) {
    return new ServicesModule_ProvideFpLivenessDetectorFactory(module);
  }
}
