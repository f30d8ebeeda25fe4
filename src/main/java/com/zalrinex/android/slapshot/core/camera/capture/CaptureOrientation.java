/*
 * Four capture orientations with ids 0 to 3; get turns a stored id back into its constant.
 */
package com.zalrinex.android.slapshot.core.camera.capture;

public enum CaptureOrientation {

  UPRIGHT(0),
  CC90(1),
  UPSIDEDOWN(2),
  CW90(3);

  private final int id;

  private CaptureOrientation(int id) {
    this.id = id;
  }

  /**
   * Ids outside 1 to 3 fall back to UPRIGHT, so get(0) and get(9) both return UPRIGHT.
   */
  public static CaptureOrientation get(int v) {
    if (v == CC90.id) {
      return CC90;
    } else if (v == UPSIDEDOWN.id) {
      return UPSIDEDOWN;
    } else if (v == CW90.id) {
      return CW90;
    }
    return UPRIGHT;
  }

  public int getID() {
    return id;
  }

}
