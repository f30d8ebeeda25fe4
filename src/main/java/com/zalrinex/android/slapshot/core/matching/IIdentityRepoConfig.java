/*
 * A named identity-repository setting with an enable flag that can be toggled and saved to JSON.
 */
package com.zalrinex.android.slapshot.core.matching;

import com.zalrinex.android.core.serialization.IJsonSerializable;

public interface IIdentityRepoConfig extends IJsonSerializable {
    boolean getIsEnabled();

    String getName();

    void setIsEnabled(boolean enabled);
}
