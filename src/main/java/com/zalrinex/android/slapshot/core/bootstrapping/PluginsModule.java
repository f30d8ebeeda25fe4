/*
 * Dagger module that provides one caller-supplied IRegressionFitter.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.core.math.IRegressionFitter;

import dagger.Provides;

/**
 *
 * Dagger Module for plugins
 *
 */

@dagger.Module
public class PluginsModule {

    private IRegressionFitter mRegressionFilter;

    /**
     * The parameter shadows the field of the same name, so this. is required; without it the
     * assignment would leave the field null.
     */
    public PluginsModule(IRegressionFitter mRegressionFilter) {
        this.mRegressionFilter = mRegressionFilter;
    }

    @Provides
    public IRegressionFitter provideRegressionFilter() {
        return mRegressionFilter;
    }
}
