/*
 * Builds a capture sequence from a user mode, an existing capture identity and requests added one
 * per addCaptureRequest call.
 */
package com.zalrinex.android.slapshot.api.capture;

public interface ICaptureRequestSequenceBuilder {
  ICaptureRequestSequenceBuilder setUserMode(UserMode userMode);
  ICaptureRequestSequenceBuilder setExistingCaptureIdentity(ICaptureIdentity existingCaptureIdentity);
  ICaptureRequestSequenceBuilder addCaptureRequest(ICaptureRequest captureRequest);
  ICaptureRequestSequence build();
}
