/*
 * Pairs an android.media.Image with a SequenceNumber, and offers recycle for releasing the frame.
 */
package com.zalrinex.android.slapshot.core.camera.capture;

import android.media.Image;

import app.camera.SequenceNumber;

public interface IPreviewCapturedImageFrame {
    Image getCapturedImage();
    SequenceNumber getCaptureScreenOrientation();
    void recycle();
}
