/*
 * A JSON-serializable switch that turns one biometric type on or off within a matcher config.
 */
package com.zalrinex.android.slapshot.core.matching;

import com.zalrinex.android.core.serialization.IJsonSerializable;

public interface IBiometricOptions extends IJsonSerializable {
    BiometricType getBiometricType();

    boolean getEnabled();

    void setEnabled(boolean enabled);
}
