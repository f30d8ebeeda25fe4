/*
 * Adapts ServicesModule.provideCapturedFrameValidatorFactory to Factory so the component can
 * supply ICapturedFrameValidatorFactory to any class that injects it.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.service.capturedFrame.ICapturedFrameValidatorFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServicesModule_ProvideCapturedFrameValidatorFactoryFactory implements Factory<ICapturedFrameValidatorFactory> {
  private final ServicesModule module;

  public ServicesModule_ProvideCapturedFrameValidatorFactoryFactory(ServicesModule module) {
    this.module = module;
  }

  @Override
  public ICapturedFrameValidatorFactory get() {
    // Each get() re-reads the module's final field, so all requests receive one shared validator
    // factory; null throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideCapturedFrameValidatorFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ICapturedFrameValidatorFactory> create(ServicesModule module) {
    return new ServicesModule_ProvideCapturedFrameValidatorFactoryFactory(module);
  }
}
