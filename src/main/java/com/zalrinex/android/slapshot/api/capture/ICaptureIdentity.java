/*
 * Handle to one stored capture, identified by a string id.
 */
package com.zalrinex.android.slapshot.api.capture;

public interface ICaptureIdentity {
  String getId();
}
