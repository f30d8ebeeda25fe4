/*
 * Creates a single SlapshotCaptureEngine at class load and returns that same object from both
 * getters, so calls through either interface share its state.
 */
package com.zalrinex.android.slapshot.api.capture;

import com.zalrinex.android.slapshot.api.capture.impl.SlapshotCaptureEngine;

public class SlapshotCaptureSDK {
  private static SlapshotCaptureEngine INSTANCE = new SlapshotCaptureEngine();

  public static ISlapshotCaptureEngine getEngine() {
    return INSTANCE;
  }

  public static ISlapshotCaptureEngineUI getUIEngine() {
    return INSTANCE;
  }
}
