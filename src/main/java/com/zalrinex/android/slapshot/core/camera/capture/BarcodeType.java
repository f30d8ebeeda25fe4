/*
 * Barcode kinds with integer ids; fromId maps an id back to its constant.
 */
package com.zalrinex.android.slapshot.core.camera.capture;

public enum BarcodeType {

  UNKNOWN(0),
  LICENSE(1),
  PASSPORT(2);

  private int mId;

  BarcodeType(int id) {
    mId = id;
  }

  /**
   * Any id other than those of LICENSE or PASSPORT, for example 7, gives UNKNOWN.
   */
  public BarcodeType fromId(int id) {
    if (id == LICENSE.getId())
      return LICENSE;
    if (id == PASSPORT.getId())
      return PASSPORT;
    return UNKNOWN;
  }

  public int getId() {
    return mId;
  }

}
