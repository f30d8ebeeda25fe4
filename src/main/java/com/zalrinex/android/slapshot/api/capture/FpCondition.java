/*
 * Fingerprint conditions with int ids; fromId returns Missing for 1, CannotImage for 2, and Normal
 * for 0 or any other id.
 */
package com.zalrinex.android.slapshot.api.capture;

public enum FpCondition {
  Normal(0),
  Missing(1),
  CannotImage(2);

  private int mId;
  FpCondition(int id) {
    mId = id;
  }
  public int getId() { return mId; }
  public static FpCondition fromId(int id)
  {
    if (id == Missing.mId) return Missing;
    if (id == CannotImage.mId) return CannotImage;

    return Normal;
  }
}
