/*
 * Dagger module that provides one caller-supplied IRecordsDataRepository as a @Singleton-scoped
 * binding.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.data.IRecordsDataRepository;

import dagger.Provides;

import javax.inject.Singleton;

/**
 *
 * Dagger Module class for providing a RecordsDataRepository
 *
 */

@dagger.Module
public class RecordsDataRepositoryModule {

    public IRecordsDataRepository mDataRepository;

    public RecordsDataRepositoryModule(IRecordsDataRepository dataRepository) {
        mDataRepository = dataRepository;
    }

    @Provides
    @Singleton
    public IRecordsDataRepository provideRecordsDataRepository() {
        return mDataRepository;
    }
}
