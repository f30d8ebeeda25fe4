/*
 * Constant integer ids, zero through three, naming four bindable properties.
 */
package com.zalrinex.android.core;

public class BR {
  public static final int _all = 0;
  public static final int motionEventForwarder = 1;
  public static final int self = 2;
  public static final int vm = 3;
}
