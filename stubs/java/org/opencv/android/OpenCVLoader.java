/*
 * STAND-IN for OpenCV's Android-only org.opencv.android.OpenCVLoader (from the OpenCV Android
 * SDK): initDebug() loads Debian's OpenCV Java binding (libopencv_java460.so from
 * libopencv406-jni, found through java.library.path, which holds /usr/lib/jni).
 */
package org.opencv.android;

import org.opencv.core.Core;

public class OpenCVLoader {

    private static boolean loaded;

    /**
     * Loads the OpenCV native library once; returns false if it cannot be loaded.
     */
    public static synchronized boolean initDebug() {
        if (!loaded) {
            try {
                System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
                loaded = true;
            } catch (UnsatisfiedLinkError e) {
                return false;
            }
        }
        return true;
    }
}
