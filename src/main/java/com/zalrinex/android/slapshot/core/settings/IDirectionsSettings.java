/*
 * Declares flags for whether the license, calibration and SS directions have been shown. The SS
 * flags are keyed by a slapOrder and captureType pair.
 */
package com.zalrinex.android.slapshot.core.settings;

public interface IDirectionsSettings {

    boolean hasLicenseDirectionsBeenShown();
    void setLicenseDirectionsHaveBeenShown(boolean value);

    boolean hasCalibrationDirectionsBeenShown();
    void setCalibrationDirectionsHaveBeenShown(boolean value);

    void resetDirectionsHaveBeenShown();

    boolean hasSSDirectionsBeenShown(int slapOrder, int captureType);
    void markSSDirectionsHaveBeenShown(int slapOrder, int captureType);
}
