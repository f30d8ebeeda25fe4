/*
 * Receives the results of a callback-style match query when it finishes.
 */
package com.zalrinex.android.slapshot.core.matching;

public interface IBiometricMatchCallback {
    void onComplete(IBiometricMatchResults results);
}
