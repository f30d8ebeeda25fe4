/*
 * Crop calculator that keeps the whole frame and ignores the request and dpi: a 1920 by 1080 image
 * gives Rect(0, 0, 1920, 1080).
 */
package com.zalrinex.android.slapshot.core.service.capturedFrame;

import android.graphics.Rect;
import android.graphics.YuvImage;

import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;

public class DefaultCapturedFrameCropCalculator implements ICapturedFrameCropCalculator {
    @Override
    public Rect calculate(ICapturedFrame capturedFrame, ICaptureRequest captureRequest, float dpi) {
        YuvImage image = capturedFrame.getYuvImage();
        return new Rect(0, 0, image.getWidth(), image.getHeight());
    }

}
