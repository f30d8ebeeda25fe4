/*
 * Loads a license from bytes or a file path, then reports validity, error text, enabled state,
 * device id and name.
 */
package com.zalrinex.core.licensing;

public interface ILicenseManager {
    boolean IsValid();

    void SetLicenseFromData(byte[] licenseData);

    void SetLicenseFromFile(String filePath);

    String InvalidError();

    void setIsEnabled(boolean isEnalbed);

    boolean isEnabled();

    String getDeviceID();

    String getLicenseName();
}
