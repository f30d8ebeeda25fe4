/*
 * One captured frame: its YUV image, frame number and the parameters used, plus focus distance in
 * diopters. The autofocus and lens states are boxed Integers, so either can be null.
 */
package com.zalrinex.android.slapshot.core.camera.capture;

import android.graphics.YuvImage;

import app.camera.CaptureParams;

public interface ICapturedFrame {
    YuvImage getYuvImage();
    long getFrameNumber();
    CaptureParams getCaptureParams();
    float getActualFocusDistanceInDiopters();
    Integer getAutoFocusState();
    Integer getLensState();
}
