/*
 * Sets the viewModelFactory field of a DirectionsActivity from the provider given at construction;
 * injectMembers fetches a factory on each call and assigns it through the static
 * injectViewModelFactory, which also accepts a factory already in hand.
 */
package com.zalrinex.android.slapshot.core.activity.directions;

import com.zalrinex.android.slapshot.core.bootstrapping.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger member injector that sets the public viewModelFactory field of a DirectionsActivity.
 */
public final class DirectionsActivity_MembersInjector implements MembersInjector<DirectionsActivity> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public DirectionsActivity_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DirectionsActivity> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new DirectionsActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DirectionsActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(
      DirectionsActivity instance, ViewModelFactory viewModelFactory) {
    // A plain field write, so the activity's viewModelFactory must be reachable from this package,
    // and a second injection replaces the first factory.
    instance.viewModelFactory = viewModelFactory;
  }
}
