/*
 * Declares the identity metadata of the last selfie, stored and read back as one
 * IdentityMetaModel.
 */
package com.zalrinex.android.slapshot.core.settings;

import com.zalrinex.android.slapshot.core.model.verification.IdentityMetaModel;

public interface ISelfieSettings {

    IdentityMetaModel getLastSelfieIdentity();
    void setLastSelfieIdentity(IdentityMetaModel value);

}
