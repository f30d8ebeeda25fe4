/*
 * Builds an identity from a stored record under either the record's own identifier or an explicit
 * one, guided by a creation context. Both forms can throw.
 */
package com.zalrinex.android.slapshot.core.matching;

import com.zalrinex.android.slapshot.core.data.entities.Record;

public interface IIdentityFactory {
    IIdentity CreateIdentityFromRecord(Record record, CreateIdentityContext context) throws Exception;

    IIdentity CreateIdentityFromRecord(Record record, String identifier, CreateIdentityContext context) throws Exception;
}
