/*
 * Read-only license fields, all returned as strings: name parts, gender, street address parts,
 * birth, issue and expiry dates, license number and issuing country.
 */
package com.zalrinex.android.slapshot.core.camera.capture;

public interface ILicenseData {
    String getFirstName();
    String getMiddleName();
    String getLastName();
    String getGender();
    String getAddressStreet();
    String getAddressCity();
    String getAddressState();
    String getAddressZip();
    String getBirthDate();
    String getIssueDate();
    String getExpiryDate();
    String getLicenseNumber();
    String getIssuingCountry();
}
