/*
 * Contract for a finger-guide painter: Init supplies the context, capture session view model and
 * pixel size, and Draw paints onto a canvas, flagged for the pre-capture state.
 */
package com.zalrinex.android.slapshot.core.view.drawFingerGuide;

import android.content.Context;
import android.graphics.Canvas;

import com.zalrinex.android.slapshot.core.vm.capture_session.SlapshotCaptureSessionVM;

public interface IDrawFingerGuide {
  void Init(Context context, SlapshotCaptureSessionVM sessionVM, int width, int height);
  void Draw(Canvas canvas, boolean preCapture);
}
