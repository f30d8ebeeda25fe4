/*
 * A verification request that pairs a probe identity with a reference identity.
 */
package com.zalrinex.android.slapshot.core.matching;

public interface IBiometricVerifyQuery {
    IIdentity getProbe();

    IIdentity getReference();
}
