/*
 * Dagger module that returns the environment helper it was given at construction, typed as
 * IEnvironmentHelper.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.core.helpers.IEnvironmentHelper;

import dagger.Module;
import dagger.Provides;

@Module
public class EnvironmentHelperModule {

    /**
     * Public and mutable, so reassigning it changes what later provisions return.
     */
    public IEnvironmentHelper mEnvironmentHelper;

    public EnvironmentHelperModule(IEnvironmentHelper environmentHelper) {
        this.mEnvironmentHelper = environmentHelper;
    }
    @Provides
    public IEnvironmentHelper provideEnvironmentHelper() {
        return mEnvironmentHelper;
    }

}
