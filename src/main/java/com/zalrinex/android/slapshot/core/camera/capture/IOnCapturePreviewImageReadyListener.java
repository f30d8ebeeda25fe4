/*
 * Callback handed an IPreviewCapturedImageFrame when one is ready.
 */
package com.zalrinex.android.slapshot.core.camera.capture;

public interface IOnCapturePreviewImageReadyListener {
    void onCapturePreviewFrameReady(IPreviewCapturedImageFrame previewFrame);
}
