/*
 * One hit from a matcher: the matched identity, its score and the matcher's identifier. It is
 * comparable and JSON-serializable.
 */
package com.zalrinex.android.slapshot.core.matching;

import com.zalrinex.android.core.serialization.IJsonSerializable;

public interface IBiometricMatchResult extends IJsonSerializable, Comparable<IBiometricMatchResult> {
    float getMatchScore();

    IIdentity getMatchedIdentity();

    String getMatcherIdentifier();
}
