/*
 * The two engine modes, each with an int id; fromId maps 1 to AdministeredCapture and any other
 * id, known or not, to SelfCapture.
 */
package com.zalrinex.android.slapshot.api.capture;

public enum CaptureEngineMode {
  SelfCapture(0),
  AdministeredCapture(1);

  private int mId;
  CaptureEngineMode(int id) {
    mId = id;
  }
  public int getId() { return mId; }
  public static CaptureEngineMode fromId(int id)
  {
    if (id == AdministeredCapture.mId) return AdministeredCapture;

    return SelfCapture;
  }
}
