/*
 * Capture routines with integer ids from -1 to 4; get turns a stored id back into its constant.
 */
package com.zalrinex.android.slapshot.core.camera.capture;

public enum CaptureRoutine {

  Other(-1),
  Slapshot(0),
  PointAndShoot(1),
  Voice(2),
  Meta(3),
  Calibrate(4);

  private final int id;

  private CaptureRoutine(int id) {
    this.id = id;
  }

  /**
   * Any id without a match, including -1 itself and 5, returns Other, so Other also serves as the
   * fallback for unknown values.
   */
  public static CaptureRoutine get(int v) {
    if (v == Slapshot.id) {
      return Slapshot;
    } else if (v == PointAndShoot.id) {
      return PointAndShoot;
    } else if (v == Voice.id) {
      return Voice;
    } else if (v == Meta.id) {
      return Meta;
    } else if (v == Calibrate.id) {
      return Calibrate;
    }
    return Other;
  }

  public int getID() {
    return id;
  }

}
