package com.zalrinex.android.slapshot.core.matching.data;

import androidx.lifecycle.LiveData;

import com.zalrinex.android.slapshot.core.matching.IBiometricEngineFactory;
import com.zalrinex.android.slapshot.core.matching.IIdentity;
import com.zalrinex.android.slapshot.core.matching.IIdentityRepoConfig;
import com.zalrinex.core.util.ICallback;
import com.zalrinex.core.util.ICursor;

import java.util.List;

/**
 * Identity storage with synchronous calls and asynchronous ones that report through LiveData or
 * ICallback. Failure reporting differs by method: some return null or 0 on error, while others
 * throw, so callers must check each method's contract.
 */
public interface IIdentityRepo
{
    void Initialize( IBiometricEngineFactory config );

    /**
     * @param id
     * @return null if id not found or on error
     */
    IIdentity GetIdentity( String id );

    /**
     * @return 0 on error
     */
    int GetIdentityCount();

    /**
     * Will use Identity.getId if present. Will create new Id if not present.
     *
     * @param identity
     * @throws IllegalArgumentException if identity is null
     * @throws Exception                if failed to insert identity
     */
    IIdentity InsertIdentity( IIdentity identity ) throws Exception;

    boolean MergeIdentities( IIdentity identity, IIdentity other ) throws Exception;

    /**
     * Throws on failure, unlike the getters that return null or 0.
     */
    void deleteIdentity( IIdentity identity ) throws Exception;

    void deleteIdentities( List<IIdentity> identities ) throws Exception;

    /**
     * Will delete all identities. Use with caution
     */
    void deleteAllIdentities();

    /**
     * @param filters
     * @return null if fetch failed
     */
    ICursor getMetaCursor( final boolean caseSensitive, final String filters );

    /**
     * For asynchronous data loading.
     *
     * Gets the cursor async and publishes it through the returned observable.
     *
     * @param filter
     * @return
     */
    LiveData<ICursor> getMetaCursorObservable( final boolean caseSensitive, final String filter );

    /**
     * True if the cursor is loading
     * @return
     */
    LiveData<Boolean> getMetaCursorLoading();

    /**
     * @param fuzzySearch
     * @return null if fetch failed
     */
    ICursor getIdentities( String fuzzySearch );

    /**
     * LiveData counterpart of GetIdentityCount, for observers that need later values rather than a
     * single read.
     */
    LiveData<Integer> getIdentityCount();

    /**
     * Gets identity given some cursor position and ui layout. May fetch more data from out-of-viewport cursor position
     * in background thread to prevent UI lock.
     *
     * @param identityCallback
     * @param cursor
     * @param pos
     */
    void getIdentity( ICallback<IIdentity> identityCallback, ICursor cursor, int pos );

    /**
     * Gets fully loaded biometric identity models async.
     *
     * @param callback
     * @param identityUUIDs
     */
    void getIdentities( ICallback<ICursor> callback, List<String> identityUUIDs );

    byte[] getIdentityMeta( IIdentity identity );


    /**
     * Gets a byte array of a smaller thumbnail jPEG if possible, returns null if no thumbnail.
     *
     * @return byte[] representing thumbnail image, or null if no thumbnail image.
     */
    byte[] getIdentityProfileThumbnail( IIdentity identity );

    /**
     * True if the records can be edited
     * @return
     */
    boolean isMutable();

    IIdentityRepoConfig getConfig();

    void setConfig(IIdentityRepoConfig config);

    String getName();

    /**
     * Close any open connections
     */
    void close();
}
