package com.zalrinex.android.slapshot.core.camera.capture;

import java.util.List;

public interface ISlapshotCaptureRoutineConfig extends ICaptureRoutineConfig {

    /**
     * Returns whether the capture routine is supposed to capture automatically or not
     */
    boolean getCaptureAutomatically();

    boolean getDetectFps();

    /**
     * Missing fingers can be changed on the config after it is built.
     */
    void setMissingFingers(List<Integer> missingFingers);

    List<Integer> getMissingFingers();
}
