/*
 * Declares four public integer constants with fixed values zero through three.
 */
package com.zalrinex.android.slapshot.core;

public class BR {
    public static final int _all = 0;
    public static final int motionEventForwarder = 1;
    public static final int self = 2;
    public static final int vm = 3;
}
