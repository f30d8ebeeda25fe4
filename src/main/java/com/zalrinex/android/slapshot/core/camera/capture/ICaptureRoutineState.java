/*
 * Two flags a capture routine reports: whether the target is valid and whether capture may
 * proceed.
 */
package com.zalrinex.android.slapshot.core.camera.capture;

public interface ICaptureRoutineState {
    boolean getIsValidTarget();
    boolean getCanCapture();
}
