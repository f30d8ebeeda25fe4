/*
 * Computes a sweep of focus values in diopters from calibration data and turns each into
 * CaptureParams carrying the settings' ROI and torch state. The top is 0.25 below the near focal
 * distance, lowered to the stable max DPI bound's distance plus 1 when bounds exist. The bottom is
 * the stable min bound's distance minus 1, floored at 0; without bounds it is the distance for the
 * top's DPI minus 600, floored at 400 DPI.
 */
package com.zalrinex.android.slapshot.core.camera.capture.impl;

import com.zalrinex.android.slapshot.core.camera.calibration.Calibration;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureSession;

import java.util.ArrayList;

import app.camera.CaptureParams;
import app.camera.CaptureSettings;

/**
 * Plans the focus distances of a full resolution capture sweep from the calibration.
 */
public final class FocusSweepPlanner {

  /**
   * Subtracts 500, then keeps the result in 250..450; e.g. 800 gives 300, 600 gives 250 and 1200
   * gives 450.
   */
  public static float clampFocusDpi(float focusDpi) {
    return Math.min(450.0f, Math.max(250.0f, focusDpi - 500.0f));
  }

  public static ArrayList planFocusSweep(ICaptureSession session, CaptureSettings captureSettings, Calibration calibration) {
    ArrayList captureRequestParamsList = new ArrayList();
    float upperBoundDiopter = calibration.getNearFocalDistance() - 0.25f;
    if (calibration.hasStableFocusBounds()) {
      upperBoundDiopter = Math.min(calibration.CalculateFocalDistanceFromDpi(calibration.getStableFocusBoundsMax()) + 1.0f, upperBoundDiopter);
    }

    float lowerBoundDiopter = calibration.hasStableFocusBounds() ?
        Math.max(0.0f, calibration.CalculateFocalDistanceFromDpi(calibration.getStableFocusBoundsMin()) - 1.0f) :
        calibration.CalculateFocalDistanceFromDpi(Math.max(400.0f, calibration.CalculateDPIBasedOnFocalDistance(upperBoundDiopter) - 600.0f));

    int captureFrameBufferCount = session.getCaptureFrameBufferCount();

    float totalDiff = upperBoundDiopter-lowerBoundDiopter;
    // Yields bufferCount+1 evenly spaced values with both ends exact; e.g. bounds 2.0..6.0 with 4
    // buffers give 2, 3, 4, 5, 6. With a count of 0, only the lower bound is added, and an
    // inverted range gives an empty list.
    for (int i = 0; i <= captureFrameBufferCount && lowerBoundDiopter <= upperBoundDiopter; i++) {
      float focusDiopter = i == 0 ? lowerBoundDiopter :
          (i == captureFrameBufferCount ? upperBoundDiopter : lowerBoundDiopter + totalDiff * i / captureFrameBufferCount);
      captureRequestParamsList.add(
          new CaptureParams(
              focusDiopter,
              captureSettings.roi,
              captureSettings.torchState));
    }
    return captureRequestParamsList;
  }
}
