/*
 * An identification query, defined by the single identity to search for.
 */
package com.zalrinex.android.slapshot.core.matching;

public interface IBiometricMatchQuery {
    IIdentity getIdentityToMatch();
}
