/*
 * Adapts ServicesModule.provideCapturedFrameServiceFactory to Factory so the component can supply
 * ICapturedFrameServiceFactory to any class that injects it.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.service.capturedFrame.ICapturedFrameServiceFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServicesModule_ProvideCapturedFrameServiceFactoryFactory implements Factory<ICapturedFrameServiceFactory> {
  private final ServicesModule module;

  public ServicesModule_ProvideCapturedFrameServiceFactoryFactory(ServicesModule module) {
    this.module = module;
  }

  @Override
  public ICapturedFrameServiceFactory get() {
    // Each get() re-reads the module's final field, so all requests receive one shared instance;
    // null throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideCapturedFrameServiceFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ICapturedFrameServiceFactory> create(ServicesModule module) {
    return new ServicesModule_ProvideCapturedFrameServiceFactoryFactory(module);
  }
}
