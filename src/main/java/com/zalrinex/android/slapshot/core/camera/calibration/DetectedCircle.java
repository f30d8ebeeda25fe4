package com.zalrinex.android.slapshot.core.camera.calibration;

/**
 * A circle found by {@link DetectCircleTask#detectCircleFromYUV}, in frame pixels. The native
 * detector creates it and sets the fields; valid is false when no circle was found.
 */
public class DetectedCircle
{
    public int x, y, r;
    public boolean valid;
}
