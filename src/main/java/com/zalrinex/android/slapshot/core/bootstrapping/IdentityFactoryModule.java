/*
 * Dagger module that hands out one IIdentityFactory supplied by the caller, so the graph reuses an
 * instance built outside it.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.matching.IIdentityFactory;

import dagger.Provides;

/**
 *
 * Dagger Module class for providing an IdentityFactory
 *
 */

@dagger.Module
public class IdentityFactoryModule {

    private IIdentityFactory mIdentityFactory;

    /**
     * Null is not rejected here; it fails only when the binding is requested.
     */
    public IdentityFactoryModule(IIdentityFactory identityFactory) {
        mIdentityFactory = identityFactory;
    }

    @Provides
    public IIdentityFactory getIdentityFactory() {
        return mIdentityFactory;
    }
}
