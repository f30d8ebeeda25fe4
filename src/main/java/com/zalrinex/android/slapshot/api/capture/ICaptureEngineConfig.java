/*
 * Read-only engine settings: mode, tap-to-start, quality plugin class, finger spreading and review
 * checks, editing, a quality threshold, a retry count and valid-finger minimums for 4- and
 * 2-finger slaps.
 */
package com.zalrinex.android.slapshot.api.capture;

public interface ICaptureEngineConfig {
  CaptureEngineMode getCaptureEngineMode();

  boolean getAllowCaptureInitByTap();

  Class<?> getFPQualityPluginClass();

  boolean getEnforceFingerSpreadingForSlapCapture();

  boolean getShowFingersSpread();

  boolean getEnforceFingerValidationOnReview();

  boolean getAllowFingerPositionAndSizeEditing();

  int getInclusiveFingerprintQualityThreshold();

  int getNumberOfRetriesForSlapCapture();

  int getNumberOfValidFingersRequiredToAccept4Slap();

  int getNumberOfValidFingersRequiredToAccept2Slap();
}
