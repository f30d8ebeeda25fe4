/*
 * Settings for one named matcher, holding per-biometric-type options. The config is serializable,
 * cloneable and JSON-serializable.
 */
package com.zalrinex.android.slapshot.core.matching;

import com.zalrinex.android.core.serialization.IJsonSerializable;

import java.io.Serializable;
import java.util.List;

public interface IBiometricMatcherConfig extends Serializable, Cloneable, IJsonSerializable {
    List<IBiometricOptions> getBiometricOptions();

    String getMatcherName();
}
