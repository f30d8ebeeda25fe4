/*
 * Fixed integer ids, 0 to 3, one per bindable name below.
 */
package com.nortatec.slapshotpilot;

public class BR {
  public static final int _all = 0;

  public static final int motionEventForwarder = 1;

  public static final int self = 2;

  public static final int vm = 3;
}
