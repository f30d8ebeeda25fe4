/*
 * Adapts PluginsModule.provideRegressionFilter to Factory so the component can supply
 * IRegressionFitter.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.core.math.IRegressionFitter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PluginsModule_ProvideRegressionFilterFactory implements Factory<IRegressionFitter> {
  private final PluginsModule module;

  public PluginsModule_ProvideRegressionFilterFactory(PluginsModule module) {
    this.module = module;
  }

  @Override
  public IRegressionFitter get() {
    // Returns the module's stored fitter on every call; if the module was built with null, this
    // throws NullPointerException with this message instead.
    return Preconditions.checkNotNull(module.provideRegressionFilter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IRegressionFitter> create(PluginsModule module) {
    return new PluginsModule_ProvideRegressionFilterFactory(module);
  }
}
