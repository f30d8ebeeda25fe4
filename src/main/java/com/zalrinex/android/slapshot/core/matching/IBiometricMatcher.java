/*
 * Matcher contract: identification as a blocking call or with a callback, and one-to-one
 * verification of a probe against a reference.
 */
package com.zalrinex.android.slapshot.core.matching;

public interface IBiometricMatcher {
    IBiometricMatchResults RunMatchQuery(IBiometricMatchQuery query);

    void RunMatchQuery(IBiometricMatchQuery query, IBiometricMatchCallback callback);

    IBiometricMatchResults RunVerifyQuery(IBiometricVerifyQuery query);
}
