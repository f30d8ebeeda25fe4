/*
 * Tracks preview autofocus and decides when to force a scan. Each preview request is set to
 * continuous focus, and it switches to an auto scan when one was requested or the captured-frame
 * focus has stayed identical long enough. Preview frames update the scanning flag and the last
 * settled focus, while captured-frame snapshots update the last frame focus and the run count.
 * getIsScanning combines these.
 */
package com.zalrinex.android.slapshot.core.camera.capture.impl;

import android.hardware.camera2.CaptureResult;
import android.util.Log;

import com.zalrinex.android.slapshot.core.camera.capture.FocusMode;
import com.zalrinex.android.slapshot.core.camera.capture.IPreviewFocusRoutine;
import com.zalrinex.android.slapshot.core.camera.capture.IPreviewFrame;

import app.camera.CaptureParams;

public final class PreviewFocusRoutine implements IPreviewFocusRoutine {
  /**
   * Starts and resets at 1, so a forced scan needs 19 matching frames in a row to reach 20, where
   * 20 % 20 == 0.
   */
  public int consecutiveSameFocusFrames = 1;
  /**
   * 8.0 until startPreviewFocus sets a midpoint or a captured frame reports its focus.
   */
  public float lastFocusDiopters = 8.0f;
  public float lastLockedDiopters = 8.0f;
  /**
   * Null until a preview frame arrives, and set back to null by any frame that reports no focus;
   * getCurrentFocusDistanceInDiopters then falls back to lastFocusDiopters.
   */
  public Float reportedFocusDiopters = null;
  public boolean focusScanning = false;
  public boolean scanRequested = false;

  public PreviewFocusRoutine() {
  }

  @Override public void setupNextCaptureParams(CaptureParams params) {
    // Changes the caller's params in place and resets focusMode on every call, so AUTO_SCAN
    // applies only to the one request where the condition holds.
    params.focusMode = FocusMode.CONTINUOUS;
    // Put camera in continuous mode and force an auto scan every 20 frames or
    // when a scan was requested.
    if (((consecutiveSameFocusFrames % 20) == 0) || scanRequested) {
      scanRequested = false;
      Log.d("Scio", "HardwarePreviewFocusRoutine forcing focus scan " + lastFocusDiopters);
      consecutiveSameFocusFrames = 1;
      focusScanning = true;
      params.focusMode = FocusMode.AUTO_SCAN;
    }
  }

  @Override public void onPreviewFrame(IPreviewFrame previewFrame) {
    // First check to see if we're still in the middle of scanning (afState
    // == passiveScan or activeScan).
    final Integer afState = previewFrame.getAutoFocusState();
    // Any other AF state, null included, counts as not scanning; this overwrites the true value
    // set when a scan was forced.
    focusScanning = (afState != null) && (afState == CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN
        || afState == CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN);
    Log.d("Scio", "onPreviewFrame focusScanning " + focusScanning + " afState " + afState + " focus " + previewFrame.getFocus());

    // Also record the last actual focus distance reported by the API. This
    // should be
    // equal to last focal distance when the focus scan is complete.
    final Float currentFocusDistance = previewFrame.getFocus();
    reportedFocusDiopters = currentFocusDistance;
    if (!focusScanning && currentFocusDistance != null) {
      lastLockedDiopters = currentFocusDistance;
    }
  }

  @Override public void onCaptureFrame(BaseCaptureRoutine.FocusSnapshot focusSnapshot) {
    // Exact float equality, so any change in frame focus, however small, restarts the count.
    if (focusSnapshot.getFrameDiopters() == lastFocusDiopters) {
      ++consecutiveSameFocusFrames;
    } else {
      consecutiveSameFocusFrames = 1;
    }
    lastFocusDiopters = focusSnapshot.getFrameDiopters();
  }

  @Override public void startPreviewFocus(float minDiopters, float maxDiopters) {
    consecutiveSameFocusFrames = 1;
    // e.g. 2 and 10 give 6.
    lastFocusDiopters = (minDiopters + maxDiopters) / 2.0f;
  }

  @Override public boolean getIsScanning() {
    Log.d("Scio", "getIsScanning mFocusScanning " + focusScanning
        + "Math.abs(mLastFocalDistance - mLastLockedFocusDistance) "
        + Math.abs(lastFocusDiopters - lastLockedDiopters));
    // e.g. last frame focus 6.0 and last locked 5.3 differ by 0.7, above 0.5, so this reports
    // scanning even while AF is idle.
    return focusScanning || (Math.abs(lastFocusDiopters - lastLockedDiopters) > 0.5f);
  }

  @Override public float getLastLockedFocusDistanceInDiopters() {
    return lastLockedDiopters;
  }

  @Override public float getCurrentFocusDistanceInDiopters() {
    return reportedFocusDiopters == null ? lastFocusDiopters : reportedFocusDiopters;
  }

  @Override public void requestFocusScan() {
    scanRequested = true;
  }

  @Override
  public boolean getUsesCPUFocusMeasure() {
    return false;
  }

  @Override
  public boolean getWorksOutsideOfCenterScreen() { return false; }
}
