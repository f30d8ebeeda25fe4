/*
 * Groups the ten settings interfaces behind one provider with one getter each, so callers reach
 * calibration, capture, export, matching and the other groups through a single object.
 */
package com.zalrinex.android.slapshot.core.settings;

public interface ISettingsProvider {

    ICalibrationSettings getCalibrationSettings();

    ICaptureSettings getCaptureSettings();

    IDigitalLiftSettings getDigitalLiftSettings();

    IDirectionsSettings getDirectionsSettings();

    IExportSettings getExportSettings();

    IGeneralSettings getGeneralSettings();

    IInnovatricsSettings getInnovatricsSettings();

    IMatchingSettings getMatchingSettings();

    ISMTSettings getSMTSettings();

    ISelfieSettings getSelfieSettings();
}
