/*
 * Groups the integer constants 0 to 6 that identify user modes; the class holds no state or
 * behaviour.
 */
package com.zalrinex.android.slapshot.core.data.entities;

public class UserMode {
    public static final int ADMINISTRATOR = 0;
    public static final int SELF = 1;
    public static final int SELF_ENROLL = 2;
    public static final int BABY_FEET = 3;
    public static final int DIGITAL_LIFT = 4;
    public static final int ADMINISTRATOR_VERIFY = 5;
    public static final int ADMINISTRATOR_VERIFY_ENROLL = 6;
}
