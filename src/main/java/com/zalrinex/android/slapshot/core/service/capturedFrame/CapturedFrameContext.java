/*
 * Orientation flags that decide the EXIF rotation written for a saved frame.
 */
package com.zalrinex.android.slapshot.core.service.capturedFrame;

public class CapturedFrameContext {

    public boolean isLandscape;
    public boolean isBackFacing;

}
