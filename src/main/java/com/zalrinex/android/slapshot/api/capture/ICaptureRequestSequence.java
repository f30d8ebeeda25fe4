/*
 * A user mode, an existing capture identity and the list of capture requests to run.
 */
package com.zalrinex.android.slapshot.api.capture;

import java.util.List;

public interface ICaptureRequestSequence {
  UserMode getUserMode();
  ICaptureIdentity getExistingCaptureIdentity();
  List<ICaptureRequest> getCaptureRequests();
}
