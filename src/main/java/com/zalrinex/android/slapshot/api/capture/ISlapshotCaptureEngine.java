/*
 * Non-UI engine contract: calibration status and reset, direction prompt reset, configuration,
 * builders for requests, sequences and exports, and stored capture identities that can be listed,
 * fetched by id, deleted one by one or all at once, or exported to a biometric payload.
 */
package com.zalrinex.android.slapshot.api.capture;

import com.zalrinex.core.util.SlapshotException;

import java.util.List;

public interface ISlapshotCaptureEngine {
  String getVersion();

  boolean getIsCalibrated() throws SlapshotException;

  void resetCalibration() throws SlapshotException;

  void resetDirectionPrompts() throws SlapshotException;

  ICaptureEngineConfigBuilder createNewCaptureEngineConfigBuilder();

  void configure(ICaptureEngineConfig config) throws SlapshotException;

  ICaptureRequestBuilder createNewCaptureRequestBuilder();

  ICaptureRequestSequenceBuilder createNewCaptureRequestSequenceBuilder();

  /**
   * The identity is supplied only here, because the export builder has no setter for it; the built
   * request then goes to exportCaptureIdentity.
   */
  IExportCaptureRequestBuilder createNewExportCaptureRequestBuilder(ICaptureIdentity captureIdentity);

  List<ICaptureIdentity> getAllCaptureIdentities() throws SlapshotException;

  ICaptureIdentity getCaptureIdentity(String captureIdentityId) throws SlapshotException;

  void deleteCaptureIdentity(ICaptureIdentity captureIdentity) throws SlapshotException;

  void deleteAllCaptureIdentities() throws SlapshotException;

  IBiometricPayload exportCaptureIdentity(IExportCaptureRequest exportCaptureRequest) throws SlapshotException;

  void close();
}
