/*
 * Chained builder for ICaptureEngineConfig: each setter returns the builder so calls can be strung
 * together, and build yields the config that the engine's configure method takes.
 */
package com.zalrinex.android.slapshot.api.capture;

public interface ICaptureEngineConfigBuilder {
  ICaptureEngineConfigBuilder setMode(CaptureEngineMode mode);

  /**
   * Takes a Class object, not an instance, matching getFPQualityPluginClass on the config.
   */
  ICaptureEngineConfigBuilder setFPQualityPluginClass(Class<?> qualityPloginClass);

  ICaptureEngineConfigBuilder setAllowCaptureInitByTap(boolean allow);

  ICaptureEngineConfigBuilder setEnforceFingerSpreadingForSlapCapture(boolean enforce);

  /**
   * Sets the value that the config exposes as getShowFingersSpread, whose name differs from this
   * setter's.
   */
  ICaptureEngineConfigBuilder setShowFingersSpreadForSlapCapture(boolean show);

  ICaptureEngineConfigBuilder setEnforceFingerValidationOnReview(boolean allow);

  ICaptureEngineConfigBuilder setAllowFingerPositionAndSizeEditing(boolean allow);

  ICaptureEngineConfigBuilder setInclusiveFingerprintQualityThreshold(int threshold);

  ICaptureEngineConfigBuilder setNumberOfRetriesForSlapCapture(int numRequired);

  ICaptureEngineConfigBuilder setNumberOfValidFingersRequiredToAccept4Slap(int numRequired);

  ICaptureEngineConfigBuilder setNumberOfValidFingersRequiredToAccept2Slap(int numRequired);

  ICaptureEngineConfig build();
}
