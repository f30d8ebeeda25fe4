/*
 * Dagger module that returns the Context it was constructed with; Bootstrapper passes the Context
 * stored by init.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

@Module
public class ContextModule {

    private Context mContext;

    public ContextModule(Context pContext) {
        this.mContext = pContext;
    }

    @Provides
    public Context provideContext() {

        return mContext;
    }

}
