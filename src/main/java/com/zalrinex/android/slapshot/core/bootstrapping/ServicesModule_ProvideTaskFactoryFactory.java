/*
 * Adapts ServicesModule.provideTaskFactory to Factory so the component can supply ITaskFactory on
 * request.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.core.async.ITaskFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServicesModule_ProvideTaskFactoryFactory implements Factory<ITaskFactory> {
  private final ServicesModule module;

  public ServicesModule_ProvideTaskFactoryFactory(ServicesModule module) {
    this.module = module;
  }

  @Override
  public ITaskFactory get() {
    // Returns the module's final stored task factory on every call; null throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideTaskFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ITaskFactory> create(ServicesModule module) {
    return new ServicesModule_ProvideTaskFactoryFactory(module);
  }
}
