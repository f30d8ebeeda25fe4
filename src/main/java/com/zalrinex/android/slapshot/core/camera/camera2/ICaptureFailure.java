/*
 * Describes a failed capture: the frame number it affected and an integer reason code.
 */
package com.zalrinex.android.slapshot.core.camera.camera2;

public interface ICaptureFailure {

  long getFrameNumber();
  int getReason();
}
