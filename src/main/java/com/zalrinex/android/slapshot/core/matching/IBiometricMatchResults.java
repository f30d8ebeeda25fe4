/*
 * A query's collected hits and error messages, with access to the best hit.
 */
package com.zalrinex.android.slapshot.core.matching;

import java.util.List;

public interface IBiometricMatchResults {
    IBiometricMatchResult getBest();

    boolean getHasErrors();

    List<String> getMatchErrors();

    List<IBiometricMatchResult> getMatchResults();
}
