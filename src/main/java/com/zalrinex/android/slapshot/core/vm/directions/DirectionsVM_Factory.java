/*
 * Dagger factory for DirectionsVM: create returns one shared, stateless factory instance, and each
 * get builds a fresh view model.
 */
package com.zalrinex.android.slapshot.core.vm.directions;

import dagger.internal.Factory;

public final class DirectionsVM_Factory implements Factory<DirectionsVM> {
  private static final DirectionsVM_Factory INSTANCE = new DirectionsVM_Factory();

  public static Factory<DirectionsVM> create() {
    return INSTANCE;
  }

  @Override
  public DirectionsVM get() {
    return new DirectionsVM();
  }
}
