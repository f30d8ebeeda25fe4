package com.zalrinex.android.core.util;

/**
 * Enum for defining types of permissions
 */
public enum Permissions {


    /**
     * Enable the camera
     */
    Camera,
    /**
     * Store data on the local device
     */
    Storage

}
