/*
 * Computes the rectangle of a captured frame to keep when it is compressed to JPEG, given the
 * request and dpi.
 */
package com.zalrinex.android.slapshot.core.service.capturedFrame;

import android.graphics.Rect;

import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;

public interface ICapturedFrameCropCalculator {
    public Rect calculate(ICapturedFrame frame, ICaptureRequest request, float dpi);
}
