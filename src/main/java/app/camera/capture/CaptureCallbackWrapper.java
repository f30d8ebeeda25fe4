/*
 * Forwards camera2 capture events for individual requests to an ICameraCaptureCallback. It covers
 * completion, failure, sequence completion, sequence abort and buffer loss. Each platform overload
 * wraps the session, request, result or failure in the matching core wrapper before forwarding.
 * Each core-typed overload passes its arguments straight through, so this class can also stand in
 * for an ICameraCaptureCallback.
 */
package app.camera.capture;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Log;
import android.view.Surface;

import com.zalrinex.android.slapshot.core.camera.camera2.ICameraCaptureCallback;
import com.zalrinex.android.slapshot.core.camera.camera2.ICameraCaptureSession;
import com.zalrinex.android.slapshot.core.camera.camera2.ICaptureFailure;
import com.zalrinex.android.slapshot.core.camera.camera2.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.camera2.ITotalCaptureResult;

public final class CaptureCallbackWrapper
  extends CameraCaptureSession.CaptureCallback
  implements ICameraCaptureCallback
{
  /**
   * The callback must be non-null before any event arrives, because every method dereferences it
   * without a check.
   */
  public CaptureCallbackWrapper(ICameraCaptureCallback callback)
  {
    this.callback = callback;
  }

  public ICameraCaptureCallback callback;

  @Override
  public final void onCaptureCompleted(ICameraCaptureSession session, ICaptureRequest request, ITotalCaptureResult result)
  {
    // The core-typed overloads do no wrapping; they only delegate to the held callback.
    this.callback.onCaptureCompleted(session, request, result);
  }

  @Override
  public final void onCaptureFailed(ICameraCaptureSession session, ICaptureRequest request, ICaptureFailure failure)
  {
    this.callback.onCaptureFailed(session, request, failure);
  }

  @Override
  public final void onCaptureSequenceCompleted(ICameraCaptureSession session, int sequenceId, long frameNumber)
  {
    this.callback.onCaptureSequenceCompleted(session, sequenceId, frameNumber);
  }

  @Override
  public final void onCaptureSequenceAborted(ICameraCaptureSession session, int sequenceId)
  {
    this.callback.onCaptureSequenceAborted(session, sequenceId);
  }

  @Override
  public final void onCaptureBufferLost(ICameraCaptureSession session, ICaptureRequest request, long frameNumber,
                                        Surface surface)
  {
    this.callback.onCaptureBufferLost(session, request, frameNumber, surface);
  }

  @Override
  public final void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result)
  {
    this.callback.onCaptureCompleted(new CaptureSessionWrapper(session), new CaptureRequestWrapper(request),
      new TotalCaptureResultWrapper(result));
  }

  @Override
  public final void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure)
  {
    // The failure is wrapped so the receiver reads the frame number and reason through
    // ICaptureFailure.
    this.callback.onCaptureFailed(new CaptureSessionWrapper(session), new CaptureRequestWrapper(request),
      new CaptureFailureWrapper(
        failure));
  }

  @Override
  public final void onCaptureSequenceCompleted(CameraCaptureSession session, int sequenceId, long frameNumber)
  {
    // The sequence id and frame number pass through unchanged. Only the session is wrapped.
    this.callback.onCaptureSequenceCompleted(new CaptureSessionWrapper(session), sequenceId, frameNumber);
  }

  @Override
  public final void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId)
  {
    this.callback.onCaptureSequenceAborted(new CaptureSessionWrapper(session), sequenceId);
  }

  /**
   * The platform passes the target surface before the frame number, but the core interface takes
   * the frame number before the surface. The call below therefore swaps the two arguments.
   */
  @Override
  public final void onCaptureBufferLost(CameraCaptureSession session, CaptureRequest request, Surface target,
                                        long frameNumber)
  {
    // Writes a fixed debug line under a fixed tag on every lost buffer, before forwarding the
    // event.
    Log.d("Camera2BasicFragment", "ERROR!!!");
    this.callback.onCaptureBufferLost(new CaptureSessionWrapper(session), new CaptureRequestWrapper(request),
      frameNumber, target);
  }
}
