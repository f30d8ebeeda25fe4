/*
 * Export result: the fingerprints and faces held for one capture identity.
 */
package com.zalrinex.android.slapshot.api.capture;

import java.util.List;

public interface IBiometricPayload {
  List<IFingerprint> getFingerprints();
  List<IFace> getFaces();
  ICaptureIdentity getCaptureIdentity();
}
