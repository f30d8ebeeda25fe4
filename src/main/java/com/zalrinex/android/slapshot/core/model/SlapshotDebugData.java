/*
 * Carries a show flag and an average finger-detection time as public mutable fields.
 */
package com.zalrinex.android.slapshot.core.model;

public class SlapshotDebugData {
    public boolean show;
    public long avgFingerDetectionTime;

    public SlapshotDebugData(boolean show, long avgFingerDetectionTime) {
        this.show = show;
        this.avgFingerDetectionTime = avgFingerDetectionTime;
    }
}
