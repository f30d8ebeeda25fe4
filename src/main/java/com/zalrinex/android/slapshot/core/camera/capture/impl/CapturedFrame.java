package com.zalrinex.android.slapshot.core.camera.capture.impl;

import android.graphics.YuvImage;

import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;

import app.camera.CaptureParams;

/**
 * Value holder built once a frame's image data is processed. The fields are public and writable.
 * The YuvImage's data array can be the session's capture buffer, which retainCaptureFrame decides
 * whether to keep.
 */
public final class CapturedFrame implements ICapturedFrame {

  /**
* The underlying image data
*/
  public YuvImage yuvImage;

  /**
* The capture params requested for this frame
*/
  public CaptureParams captureParams;

  /**
* The actual focus distance in diopters for this frame.
*/
  public float actualFocusDiopters;

  /**
* The frame number for this frame
*/
  public long frameNumber;

  /**
* The auto focus state
*/
  public Integer autoFocusState;

  /**
* The lens state
*/
  public Integer lensState;

  /**
* Create a CapturedFrame specifying the internal data for this frame.
* @param yuvImage The image data
* @param captureParams The capture params used for this frame
* @param actualFocusDiopters The actual focus distance
* @param frameNumber The framenumber of this captured frame.
* @param autoFocusState The auto focus state
* @param lensState The lens state (stationary vs. moving)
*/
  public CapturedFrame(YuvImage yuvImage, CaptureParams captureParams,
      float actualFocusDiopters, long frameNumber, Integer autoFocusState,
      Integer lensState) {
    this .yuvImage = yuvImage;
    this .captureParams = captureParams;
    this .actualFocusDiopters = actualFocusDiopters;
    this .frameNumber = frameNumber;
    this .autoFocusState = autoFocusState;
    this .lensState = lensState;
  }

  @Override
  public final float getActualFocusDistanceInDiopters() {
    return actualFocusDiopters;
  }

  @Override
  public final Integer getAutoFocusState() {
    return autoFocusState;
  }

  @Override
  public final CaptureParams getCaptureParams() {
    return captureParams;
  }

  @Override
  public final long getFrameNumber() {
    return frameNumber;
  }

  @Override
  public final Integer getLensState() {
    return lensState;
  }

  @Override
  public final YuvImage getYuvImage() {
    return yuvImage;
  }
}
