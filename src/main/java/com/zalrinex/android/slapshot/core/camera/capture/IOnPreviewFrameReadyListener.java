/*
 * Receives a preview frame when one is ready, or a signal that a frame failed.
 */
package com.zalrinex.android.slapshot.core.camera.capture;

public interface IOnPreviewFrameReadyListener {
    void onPreviewFrameReady(IPreviewFrame previewFrame);
    void onPreviewFrameFailed();
}
