/*
 * Dagger factory that builds a new SSLicenseVM on each get call, taking the context and license
 * manager from their providers at that moment. The static create method wraps the two providers in
 * a factory.
 */
package com.zalrinex.android.slapshot.core.vm;

import android.content.Context;

import com.zalrinex.android.slapshot.core.matching.ISSLicenseManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SSLicenseVM_Factory implements Factory<SSLicenseVM> {
  private final Provider<Context> contextProvider;

  private final Provider<ISSLicenseManager> licenseManagerProvider;

  public SSLicenseVM_Factory(Provider<Context> contextProvider,
      Provider<ISSLicenseManager> licenseManagerProvider) {
    this.contextProvider = contextProvider;
    this.licenseManagerProvider = licenseManagerProvider;
  }

  @Override
  public SSLicenseVM get() {
    // Every call constructs a fresh VM, which at once runs its license check and the rebootstrap.
    return new SSLicenseVM(contextProvider.get(), licenseManagerProvider.get());
  }

  public static Factory<SSLicenseVM> create(Provider<Context> contextProvider,
      Provider<ISSLicenseManager> licenseManagerProvider) {
    return new SSLicenseVM_Factory(contextProvider, licenseManagerProvider);
  }
}
