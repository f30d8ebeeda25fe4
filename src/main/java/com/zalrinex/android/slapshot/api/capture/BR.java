package com.zalrinex.android.slapshot.api.capture;

/**
 * A generated class to hold data binding variable identifiers.
 */
public class BR {
  /**
   * Values are plain ints; the other ids follow _all in name order.
   */
  public static final int _all = 0;
  public static final int motionEventForwarder = 1;
  public static final int self = 2;
  public static final int vm = 3;
}
