/*
 * The two user modes that a capture request sequence carries, set through its builder.
 */
package com.zalrinex.android.slapshot.api.capture;

public enum UserMode {
  SelfCapture,
  AdministeredCapture
}
