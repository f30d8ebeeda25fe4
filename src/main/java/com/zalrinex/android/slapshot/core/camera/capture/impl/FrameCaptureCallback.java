package com.zalrinex.android.slapshot.core.camera.capture.impl;

import android.graphics.YuvImage;
import android.util.Log;
import android.view.Surface;

import com.zalrinex.android.slapshot.core.camera.camera2.ICameraCaptureSession;
import com.zalrinex.android.slapshot.core.camera.camera2.ICaptureFailure;
import com.zalrinex.android.slapshot.core.camera.camera2.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.camera2.ITotalCaptureResult;
import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;
import com.zalrinex.android.slapshot.core.camera.capture.IOnCaptureReadyListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.camera.CaptureParams;

/**
 * Handles camera callbacks for a full resolution burst. The collections are shared with the
 * session. Each change is made under session.queueLock and is followed by notifyAll so threads
 * waiting on the queues wake up.
 */
public final class FrameCaptureCallback implements CaptureSession.ICameraMetaCallback
{

  /**
* The capture session that owns the queue lock and frame queues
*/
  public final CaptureSession session;

  /**
* Counter for the total number of frames we successfully processed
*/
  public int successCount;

  /**
* The CaptureRequest -> CaptureParams lookup
*/
  public final Map requestParams;

  /**
* The set of capture params still awaiting a capture result
*/
  public final Set pendingRequests;

  /**
* The set of failed frame numbers
*/
  public final HashSet failedFrameNumbers;

  /**
* The completed frames info
*/
  public final Map completedFrames;

  /**
* The set of frame infos we received back but awaiting image data.
*/
  public final Set awaitingImageData;

  /**
* The external-facing listener that is waiting for capture events or errors.
*/
  public final IOnCaptureReadyListener readyListener;

  /**
* Create a FrameCaptureCallback that handles camera events while processing a full resolution session.
* @param session The capture session that owns the frame queues
* @param requestParams The CaptureRequest -> CaptureParams lookup
* @param pendingRequests The set of capture params still awaiting a capture result
* @param failedFrameNumbers The set of failed frame numbers
* @param completedFrames The completed frames
* @param awaitingImageData The set of frame infos we received back but awaiting image data.
* @param readyListener The external-facing listener that is waiting for capture events or errors.
*/
  public FrameCaptureCallback(CaptureSession session, HashMap requestParams, HashSet pendingRequests, HashSet failedFrameNumbers, HashMap completedFrames, HashSet awaitingImageData, IOnCaptureReadyListener readyListener) {
    this .session = session;
    this .requestParams = requestParams;
    this .pendingRequests = pendingRequests;
    this .failedFrameNumbers = failedFrameNumbers;
    this .completedFrames = completedFrames;
    this .awaitingImageData = awaitingImageData;
    this .readyListener = readyListener;
    successCount = 0;
  }
  // The capture sequence was aborted.


  @Override
  public final void onCaptureSequenceAborted(ICameraCaptureSession cameraSession, int sequenceId) {
    Log.d("SCIO", "Full Res Frame Aborted!");
    // Waiters are woken and an error reported. The tracking collections are left as they are.
    synchronized(session.queueLock) {
      session.queueLock.notifyAll();
      readyListener.onCaptureError("Error: aborting capture!");
    }
  }
  // Capture did not complete successfully.


  @Override
  public final void onCaptureFailed(ICameraCaptureSession cameraSession, ICaptureRequest codeRequest, ICaptureFailure failure) {
    synchronized(session.queueLock) {
      // Removing the params marks this request as settled for checkIfComplete.
      CaptureParams captureParams = (CaptureParams)requestParams.get(codeRequest);
      Log.d("SCIO", "Full Res Frame Failed! Frame Number: " + failure.getFrameNumber() + " Reason: " + failure.getReason());
      pendingRequests.remove(captureParams);
      session.queueLock.notifyAll();
      readyListener.onCaptureFrameErrored("Camera failure (onCaptureFailed) reason " + failure.getReason());
      checkIfComplete();
    }
  }
  // TODO: No idea if this ever gets called or what to do with this if we throw an
  // exception.


  @Override
  public final void onCaptureBufferLost (ICameraCaptureSession cameraSession, ICaptureRequest request, long frameNumber, Surface target) {

    Float focusDistance = request.get(request.GET_LENS_FOCUS_DISTANCE());
    // Surfaces are compared by reference. Buffers lost on other surfaces are only logged.
    boolean lostOnImageSurface = target == session.imageReaderSurface;
    Log.d("SCIO", "mCaptureCallback.onCaptureBufferLost frame:" + frameNumber + " fd:" + focusDistance + " lostOnImageSurface?" + lostOnImageSurface);

    if (lostOnImageSurface) {
      synchronized(session.queueLock) {
        // Recording the number lets a later onCaptureCompleted for this frame be discarded. If
        // completion already arrived, the frame stops awaiting image data that will not come.
        failedFrameNumbers.add(frameNumber);
        if (completedFrames.containsKey(frameNumber)) {
          CaptureSession.FrameInfo frameInfo = (CaptureSession.FrameInfo)completedFrames.get(frameNumber);
          awaitingImageData.remove(frameInfo);
        }
        session.queueLock.notifyAll();
        readyListener.onCaptureFrameErrored("Camera failure (onCaptureBufferLost)");
        checkIfComplete();
      }
    }
  }
  // Records the frame's metadata (focus distance, AF state, lens state) and queues it
  // until its image data has been processed.


  @Override
  public final void onCaptureCompleted(ICameraCaptureSession cameraSession, ICaptureRequest codeRequest, ITotalCaptureResult captureResult) {

    // The requested distance is only logged. The result's distance is what is stored with the
    // frame.
    Float focusDistance = codeRequest.get(codeRequest.GET_LENS_FOCUS_DISTANCE());
    Float resultFocusDistance = captureResult.get(captureResult.GET_LENS_FOCUS_DISTANCE());
    Integer autoFocusState = captureResult.get(captureResult.GET_CONTROL_AF_STATE());

    Integer lensState = captureResult.get(captureResult.GET_LENS_STATE());
    Float focalLength = captureResult.get(captureResult.GET_LENS_FOCAL_LENGTH());

    Log.d("SCIO", "CAPTURE CALLBACK req" + focusDistance + " fl" + focalLength);
    long frameNumber = captureResult.getFrameNumber();


    synchronized(session.queueLock) {

      CaptureParams captureParams = (CaptureParams)requestParams.get(codeRequest);
      // The request counts as settled whether or not its frame is kept.
      pendingRequests.remove(captureParams);

      // If this request failed before the onCaptureCompleted request came in we
      // can discard
      // the frame.
      if (failedFrameNumbers.contains(frameNumber)) {
        Log.d("SCIO", "CAPTURE CALLBACK FAILED FRAME NUMBER " + captureResult.getFrameNumber());
        checkIfComplete();
      } else {
        CaptureSession.FrameInfo frameInfo = new CaptureSession.FrameInfo(captureParams, resultFocusDistance,
            frameNumber, autoFocusState, lensState);
        // Queued for the image thread, with the map lets it call back into this instance.
        // awaitingImageData holds completion until the data is processed, and completedFrames lets
        // a lost buffer find the frame by number.
        session.pendingFrames.add(frameInfo);

        session.frameCallbacks.put(frameInfo, this);
        completedFrames.put(frameNumber, frameInfo);
        awaitingImageData.add(frameInfo);
        session.queueLock.notifyAll();

        Log.d("SCIO", "onCaptureCompleted d:" + resultFocusDistance + " l:" + lensState);
      }
    }
  }

  @Override
  public final void onCaptureSequenceCompleted(ICameraCaptureSession cameraSession, int sequenceId, long frameNumber) {
  }

  /**
* Called by the image processing thread when the image data has been processed
*/
  @Override
  public final void onImageDataProcessed(CaptureSession.FrameInfo frameInfo, YuvImage yuvImage) {
    synchronized(session.queueLock) {
      // The frame is cleared even when no image arrives; a null image is reported as a frame error
      // and not counted as a success.
      awaitingImageData.remove(frameInfo);
      if (yuvImage != null) {
        ++successCount;
        ICapturedFrame captureFrame = new CapturedFrame(yuvImage, frameInfo.captureParams,
            frameInfo.focusDistance, frameInfo.frameNumber, frameInfo.autoFocusState,
            frameInfo.lensState);
        readyListener.onCaptureFrameReady(captureFrame);
      } else {
        readyListener.onCaptureFrameErrored("Error capturing yuvImage data!");
      }
      checkIfComplete();
    }
  }

  /**
   * The burst is done once no request is pending and no frame is awaiting image data. It is
   * reported as complete only if at least one frame produced an image, otherwise as an error.
   */
  public final void checkIfComplete() {
    synchronized(session.queueLock) {
      Log.d("SCIO", "CapturSession.checkIfComplete " + awaitingImageData.size() + " " + pendingRequests.size() + " " + successCount);
      if (awaitingImageData.size() == 0 && pendingRequests.size() == 0) {
                // TODO: This seems broken to me. You could have the number of image
                // data go to zero even
                // if another image comes in. How can that be fixed?
        if (successCount > 0) {
          readyListener.onCaptureComplete();
        } else {
          Log.d("SCIO", "CaptureActivity completed without any successful image data!");
          readyListener.onCaptureError("CaptureActivity completed without any successful image data!");
        }
      }
    }
  }
}
