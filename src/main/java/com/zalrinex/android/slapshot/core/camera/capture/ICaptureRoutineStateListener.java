/*
 * Callback through which a capture routine pushes an updated state to whoever set the listener.
 */
package com.zalrinex.android.slapshot.core.camera.capture;

public interface ICaptureRoutineStateListener {
    void onCaptureRoutineStateUpdated(ICaptureRoutineState captureRoutineState);
}
