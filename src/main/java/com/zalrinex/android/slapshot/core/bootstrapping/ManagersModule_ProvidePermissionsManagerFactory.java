/*
 * Adapts ManagersModule.providePermissionsManager to the Factory interface so the component can
 * supply IPermissionsManager wherever it is injected.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.core.util.IPermissionsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ManagersModule_ProvidePermissionsManagerFactory implements Factory<IPermissionsManager> {
  private final ManagersModule module;

  public ManagersModule_ProvidePermissionsManagerFactory(ManagersModule module) {
    this.module = module;
  }

  @Override
  public IPermissionsManager get() {
    // No caching happens here; the module method runs on every get() and returns its stored
    // manager, and a null value throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.providePermissionsManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IPermissionsManager> create(ManagersModule module) {
    return new ManagersModule_ProvidePermissionsManagerFactory(module);
  }
}
