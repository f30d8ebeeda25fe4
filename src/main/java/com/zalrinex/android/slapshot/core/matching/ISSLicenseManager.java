/*
 * A license manager that can also supply default matcher configurations.
 */
package com.zalrinex.android.slapshot.core.matching;

import com.zalrinex.core.licensing.ILicenseManager;

public interface ISSLicenseManager extends ILicenseManager, IProvidesDetaultBiometricMatcherConfigs {
}
