/*
 * Dagger members injector for DirectionsFragment. It holds a ViewModelFactory provider, and on
 * each injectMembers call it takes a factory from that provider and assigns it to the fragment's
 * public viewModelFactory field.
 */
package com.zalrinex.android.slapshot.core.activity.directions;

import com.zalrinex.android.slapshot.core.bootstrapping.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DirectionsFragment_MembersInjector implements MembersInjector<DirectionsFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public DirectionsFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DirectionsFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new DirectionsFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DirectionsFragment instance) {
    // get() is called once per injected fragment; whether it returns a shared factory depends on
    // how the provider is bound.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(
      DirectionsFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
