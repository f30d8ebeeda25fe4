/*
 * Dagger module exposing four caller-supplied repository bindings: one unqualified IIdentityRepo
 * and three @Named ones for the watchlist, encounter and remote repos. Only the names keep the
 * three IIdentityRepo bindings apart, so an injection site must use the exact same string to get
 * the intended repo.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.matching.data.IIdentityRepo;

import dagger.Provides;

import java.util.List;

import javax.inject.Named;

/**
 *
 * Dagger Module class for identity repos;
 *
 * Provides the local identity, watchlist and encounter repos and the remote identity repos
 *
 */

@dagger.Module
public class IdentityRepoModule {

    private IIdentityRepo mIdentityRepo;
    private IIdentityRepo mWatchlistRepo;
    private IIdentityRepo mEncounterRepo;
    /**
     * Returned as the same list reference the constructor received, so changes made to that list
     * elsewhere are seen by every holder.
     */
    private List<IIdentityRepo> mRemoteRepos;


    public IdentityRepoModule(IIdentityRepo identityRepo, IIdentityRepo watchlistRepo, IIdentityRepo encounterRepo, List<IIdentityRepo> remoteRepos) {
        mIdentityRepo = identityRepo;
        mWatchlistRepo = watchlistRepo;
        mEncounterRepo = encounterRepo;
        mRemoteRepos = remoteRepos;
    }

    @Provides
    public IIdentityRepo provideIdentityRepo() {
        return mIdentityRepo;
    }

    @Provides
    @Named("WatchlistRepo")
    public IIdentityRepo provideWatchlistRepo() {
        return mWatchlistRepo;
    }

    @Provides
    @Named("EncounterRepo")
    public IIdentityRepo provideEncounterRepo() {
        return mEncounterRepo;
    }

    @Provides
    @Named("RemoteRepos")
    public List<IIdentityRepo> provideRemoteRepos() {
        return mRemoteRepos;
    }
}
