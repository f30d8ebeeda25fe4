/*
 * UI engine lifecycle: init with a Context, restore and save state across activity recreation,
 * resume, back handling and destroy, plus running calibration or a capture sequence inside a given
 * fragment container, with results sent to an ICaptureStatusCallback.
 */
package com.zalrinex.android.slapshot.api.capture;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zalrinex.core.util.SlapshotException;

public interface ISlapshotCaptureEngineUI {
  String getVersion();

  void init(Context context);

  void restore(FragmentActivity fragmentActivity, Bundle savedInstanceState, ICaptureStatusCallback captureStatusCallback) throws SlapshotException;

  boolean onBack();

  void onSaveInstanceState(Bundle savedInstanceState);

  void resume();

  void destroy();

  void runCalibration(FragmentActivity fragmentActivity, int navResIdFragmentContainer, ICaptureStatusCallback captureStatusCallback) throws SlapshotException;

  void runCaptureSequence(FragmentActivity fragmentActivity, int navResIdFragmentContainer, ICaptureRequestSequence captureRequestSequence, ICaptureStatusCallback captureStatusCallback) throws SlapshotException;
}
