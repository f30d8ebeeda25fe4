/*
 * Declares the last SMTMeta, stored and read back as one object.
 */
package com.zalrinex.android.slapshot.core.settings;

import com.zalrinex.android.slapshot.core.data.entities.SMTMeta;

public interface ISMTSettings {
    SMTMeta getLastSMTMeta();
    void setLastSMTMeta(SMTMeta value);
}
