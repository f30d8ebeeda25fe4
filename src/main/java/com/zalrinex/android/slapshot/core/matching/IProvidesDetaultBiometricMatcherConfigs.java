/*
 * Supplies a list of default matcher configurations.
 */
package com.zalrinex.android.slapshot.core.matching;

import java.util.List;

public interface IProvidesDetaultBiometricMatcherConfigs {
    List<IBiometricMatcherConfig> createDefaultConfigs();
}
