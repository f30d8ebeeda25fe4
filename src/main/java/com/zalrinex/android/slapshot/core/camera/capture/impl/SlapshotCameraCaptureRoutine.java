/*
 * Runs a repeating slap-fingerprint capture loop on a camera session, choosing when a frame may be
 * captured from calibrated DPI and from how steady fingertip detections are. StartPreCapture
 * stores a private copy of the capture settings, builds a focus routine and calls startCapture,
 * which grows the capture region toward the fingers and submits a request with this routine as
 * listener. Each completed frame goes through onCaptureComplete, which may hand the pending
 * detection mat and metadata to a background DetectFingertipsTask, measures sharpness to request
 * focus scans, and calls startCapture again. buildState merges focus-derived DPI bounds with
 * slapValidityCode, which checkLocationsValidity sets. Capture parameters and focus are guarded by
 * lock, while mat, metadata, isCapturing and the validity code are guarded by detectionLock.
 */
package com.zalrinex.android.slapshot.core.camera.capture.impl;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.AsyncTask;
import android.util.Log;

import com.zalrinex.android.core.opencv.IProvidesMat;
import com.zalrinex.android.slapshot.core.activity.camera.StringBuilderHelper;
import com.zalrinex.android.slapshot.core.camera.calibration.Calibration;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureOrientation;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureType;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRoutineConfig;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRoutineState;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureSession;
import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;
import com.zalrinex.android.slapshot.core.camera.capture.IFPLocationsListener;
import com.zalrinex.android.slapshot.core.camera.capture.IPreviewFrame;
import com.zalrinex.android.slapshot.core.camera.capture.IProvidesFPLocations;
import com.zalrinex.android.slapshot.core.camera.capture.ISetsMissingFingers;
import com.zalrinex.android.slapshot.core.camera.capture.ISlapshotCaptureRoutineConfig;
import com.zalrinex.android.slapshot.core.camera.capture.liveness.IFPLivenessDetector;
import com.zalrinex.android.slapshot.core.model.FingertipLocation;
import com.zalrinex.android.slapshot.core.model.SlapRecordFileMeta;
import com.zalrinex.android.slapshot.core.model.SlapValidityCode;
import com.zalrinex.android.slapshot.core.model.SlapshotCharacteristics;
import com.zalrinex.android.slapshot.core.service.detection.IFingerDetectionProcess;
import com.zalrinex.android.slapshot.core.settings.ICalibrationSettings;
import com.zalrinex.android.slapshot.core.settings.ICaptureSettings;
import com.zalrinex.core.imaging.RotateCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import app.camera.CaptureParams;
import app.camera.CaptureSettings;
import app.camera.FrameRegion;

/**
 * Subclasses supply the six abstract hooks: how frames, metadata and outside capture parameters
 * are handled, when a capture is ready, whether errors may be retried, and what happens when a
 * completion arrives outside pre-capture.
 */
public abstract class SlapshotCameraCaptureRoutine extends FocusBoundsCaptureRoutine implements
		IProvidesFPLocations, ISetsMissingFingers {

	public IFingerDetectionProcess fingerDetection;

	public SlapshotCharacteristics characteristics;

	/**
	 * Set only by buildState for a captured frame. buildState for a preview frame returns null
	 * until it exists, and it is also passed to each DetectFingertipsTask.
	 */
	public SlapCaptureRoutineState lastCaptureRoutineState;

	/**
	 * Read and set to null under detectionLock in onCaptureComplete, so once handed to a detection
	 * task it stays null until assigned again.
	 */
	public IProvidesMat mat;

	/**
	 * precaptureFrame is the frame last given to a detection task; currentFrame is the latest
	 * stored frame, which onCaptureComplete reads and so must not be null when that runs.
	 */
	public ICapturedFrame precaptureFrame;
	public ICapturedFrame currentFrame;

	/**
	 * While step is 1, frames are always stored for onCaptureComplete and the loop continues
	 * whatever isCaptureReady returns.
	 */
	public int step = 0; // set to 1 when pre capture starts

	/**
	 * startCapture compares by identity against this object to tell its own loop apart from
	 * parameters coming from elsewhere.
	 */
	public CaptureSettings currentPreCaptureParams;
	public FrameRegion focusRegion;

	/**
	 * currentMeta is the latest detection; buildState copies it into previousMeta under
	 * detectionLock, and checkLocationsValidity compares the two; capturedMeta is the clone handed
	 * to listeners and subclasses.
	 */
	public SlapRecordFileMeta previousMeta;
	public SlapRecordFileMeta currentMeta;
	public SlapRecordFileMeta capturedMeta;

	public ISlapshotCaptureRoutineConfig captureRoutineConfig;

	/**
	 * Read once in the constructor, so later changes to the capture settings are not seen by this
	 * routine.
	 */
	public boolean enforceFingerValidation;
	public boolean useStaticFocusRegions;
	public boolean enforceFingerSpread;
	public boolean showDynamicFingerGuides;

	public IFPLivenessDetector livenessDetector;

	public IFPLocationsListener fpLocationsListener;

	/**
	 * Starts at LocationsInconsistentWithPrevious, so no frame counts as valid until
	 * checkLocationsValidity has run; validationMiss counts consecutive consistent detections and
	 * gates that code.
	 */
	public SlapValidityCode slapValidityCode = SlapValidityCode.LocationsInconsistentWithPrevious;
	public int validationMiss = 0;

	/**
	 * captureCount counts completions, and the first two skip detection; captureFailureCount
	 * counts consecutive errors and is reset on every completion.
	 */
	public int captureCount = 0;
	public int captureFailureCount = 0;
	public float averageFocus;
	public FocusSnapshot lastFocusMeasure;
	public long totalCaptureTime;
	public int captureSampleCount;

	/**
	 * isCapturing becomes true when pre-capture starts and false when a mat is handed to
	 * detection, which allows one hand-off per pre-capture start.
	 */
	public boolean isPreCaptureEnabled;
	public boolean isCapturing;

	/**
	 * Separate from lock so detection results can be published without waiting on the capture
	 * loop.
	 */
	public final Object detectionLock = new Object();

	/**
	 * Integer point rotations about the origin, e.g. (3,1) becomes (-1,3) with rotLeft, (1,-3)
	 * with rotRight and (-3,-1) with rot180.
	 */
	public Function<Point, Point> rotLeft = p -> new Point(-p.y, p.x);
	public Function<Point, Point> rotRight = p -> new Point(p.y, -p.x);
	public Function<Point, Point> rot180 = p -> new Point(-p.x, -p.y);


	/**
	 * Copies four flags out of captureSettings and starts averageFocus at zero.
	 */
	public SlapshotCameraCaptureRoutine(ICaptureSession captureSession,
										ISlapshotCaptureRoutineConfig captureRoutineConfig,
										IFPLivenessDetector livenessDetector,
										SlapshotCharacteristics characteristics,
										IFingerDetectionProcess fingerDetectionProcess,
										ICalibrationSettings calibrationSettings,
										ICaptureSettings captureSettings) {


		super(captureSession, calibrationSettings, captureSettings);
		this.captureRoutineConfig = captureRoutineConfig;
		fingerDetection = fingerDetectionProcess;
		this.characteristics = characteristics;
		this.enforceFingerValidation = captureSettings.getEnforceFingerValidationOnCapture();
		this.useStaticFocusRegions = captureSettings.getUseStaticFocusRegions();
		this.enforceFingerSpread = captureSettings.getEnforceFingerSpread();
		this.showDynamicFingerGuides = captureSettings.getShowDynamicFingerGuides();
		this.livenessDetector = livenessDetector;
		this.averageFocus = 0;
	}

	/**
	 * The super call runs first. The copy gives currentPreCaptureParams a new identity, so the
	 * startCapture call below takes its own-loop branch. Settings fields other than the six copied
	 * keep their defaults.
	 */
	@Override
	public final void StartPreCapture(CaptureSettings captureParams) {

		super.StartPreCapture(captureParams);

		//Make a local copy of the capture params before changing them to make sure things work out properly
		CaptureSettings localCaptureParam = new CaptureSettings();
		localCaptureParam.roi = captureParams.roi;
		localCaptureParam.frameListener = captureParams.frameListener;
		localCaptureParam.torchState = captureParams.torchState;
		localCaptureParam.cancelled = captureParams.cancelled;
		localCaptureParam.label = captureParams.label;
		localCaptureParam.dataListener = captureParams.dataListener;

		// configureFocus must run before startCapture because startCapture asks the new
		// focusRoutine to set up the request.
		synchronized (lock) {

			currentPreCaptureParams = localCaptureParam;
			focusRegion = currentPreCaptureParams.roi;
			step = 1;
			isCapturing = true;

			configureFocus();
			startCapture(localCaptureParam);
		}
	}

	/**
	 * Swaps in new parameters and a fresh focus routine without submitting a capture; the running
	 * loop picks them up because onCaptureComplete passes currentPreCaptureParams to startCapture.
	 */
	@Override
	public final void UpdatePreCapture(CaptureSettings captureParams) {
		CaptureSettings localCaptureParam = new CaptureSettings();
		localCaptureParam.roi = captureParams.roi;
		localCaptureParam.frameListener = captureParams.frameListener;
		localCaptureParam.torchState = captureParams.torchState;
		localCaptureParam.cancelled = captureParams.cancelled;
		localCaptureParam.label = captureParams.label;
		localCaptureParam.dataListener = captureParams.dataListener;

		synchronized (lock) {
			currentPreCaptureParams = localCaptureParam;
			focusRegion = currentPreCaptureParams.roi;
			configureFocus();
		}
	}
	
	@Override
	public final ICaptureRoutineConfig getCaptureRoutineConfig() {
		return captureRoutineConfig;
	}
	
	@Override
	public final void clearMissingFingers() {
		captureRoutineConfig.setMissingFingers(null);
	}

	@Override
	public final void setMissingFingers(List<Integer> missingFingers) {
		if (missingFingers == null) {
			clearMissingFingers();
		} else {
			captureRoutineConfig.setMissingFingers(new ArrayList<>(missingFingers));
		}
	}

	@Override
	public final List<Integer> getMissingFingers() {
		return captureRoutineConfig.getMissingFingers();
	}

	/**
	 * The frames are cleared before waiting on detectionLock, so a detection update that is still
	 * running finishes before close returns.
	 */
	@Override
	public void close() {
		super.close();
		currentFrame = null;
		precaptureFrame = null;
		// waits until a running locations update has released the lock
		synchronized (detectionLock) {
		}
	}

	/**
	 * Rebuilds the stored state with DPI from the preview focus in the smoothed slot, then takes
	 * validity and canCapture from the last captured-frame state. It returns null when there is no
	 * state, no focus value or no captured-frame state, and stores nothing.
	 */
	@Override
	public final ICaptureRoutineState buildState(IPreviewFrame previewFrame) {
		CaptureRoutineStateSnapshot snapshottedState = state;
		Float focusDistance = previewFrame.getFocus();
		CaptureRoutineStateSnapshot finalState = null;
		
		if (snapshottedState != null && focusDistance != null) {
			float dpi = calibration.CalculateDPIBasedOnFocalDistance(focusDistance);
			FocusBoundsStatus focusBounds = evaluateFocusBounds(dpi);
			
			finalState = new CaptureRoutineStateSnapshot(
				snapshottedState.currentDpi, dpi, 
				focusBounds.lowerThanBounds, focusBounds.higherThanBounds, !focusBounds.outsideBounds, 
				snapshottedState.canCapture, snapshottedState.minCalibratedDpi, snapshottedState.maxCalibratedDpi,
				snapshottedState.minDpi, snapshottedState.maxDpi, snapshottedState.focusing);
		}
		
		if (finalState != null) {
			SlapCaptureRoutineState lastState = lastCaptureRoutineState;
			if (lastState != null) {
				return new SlapCaptureRoutineState(finalState.currentDpi, finalState.smoothedDpi, finalState.lowerThanBounds,
						finalState.higherThanBounds, finalState.withinBounds,
						lastState.slapValidityCode, lastState.canCapture, finalState.minCalibratedDpi, finalState.maxCalibratedDpi,
						finalState.minDpi, finalState.maxDpi, finalState.focusing);
			}
		}
		
		return null;
	}
	
	/**
	 * While the focus routine scans, the stored state is rewritten with canCapture false and
	 * focusing true, so nothing captures mid-scan. Otherwise the state is recomputed from the
	 * frame's focus distance, and then the detection validity is folded in.
	 */
	@Override
	public final ICaptureRoutineState buildState(ICapturedFrame capturedFrame) {
		CaptureRoutineStateSnapshot snapshottedState = null;
		boolean isFocusing = focusRoutine.getIsScanning();
		
		if (isFocusing) {
			Log.d(namePrefix, "getCalibratedCaptureRoutineState af scanning");
			
			snapshottedState = state;
			if (snapshottedState != null) {
				state = new CaptureRoutineStateSnapshot(
						snapshottedState.currentDpi, snapshottedState.smoothedDpi, 
						snapshottedState.lowerThanBounds, snapshottedState.higherThanBounds, snapshottedState.withinBounds, 
						false, 
						snapshottedState.getMinCalibratedDpi(), snapshottedState.getMaxCalibratedDpi(),
						snapshottedState.getMinDpi(), snapshottedState.getMaxDpi(), true);
			}
			snapshottedState = state;
		} else {
			Float focusDistance = capturedFrame.getActualFocusDistanceInDiopters();

			if (focusDistance != null) {
				// The frame DPI is truncated, e.g. 512.8 becomes 512. Bounds are judged on the DPI
				// of the focus routine's current distance instead.
				int dpi = (int) calibration.CalculateDPIBasedOnFocalDistance(focusDistance);
				float dpiAvg = calibration.CalculateDPIBasedOnFocalDistance(focusRoutine.getCurrentFocusDistanceInDiopters());

				Log.d(namePrefix, "CalibratedCaptureRoutine.getCalibratedCaptureRoutineState dpi:" + dpi + " dpiAvg:" + dpiAvg);
				
				FocusBoundsStatus focusBounds = evaluateFocusBounds(dpiAvg);
				
				Log.d(namePrefix, StringBuilderHelper.wrapInBuilder("CalibratedCaptureRoutine.getCalibratedCaptureRoutineState lowerThanBounds:")
										  .append(focusBounds.lowerThanBounds).append(" higherThanBounds:")
										  .append(focusBounds.higherThanBounds).toString());

				boolean isInsideBounds = !focusBounds.higherThanBounds && !focusBounds.lowerThanBounds;
				// The DPI at the near focal distance serves as the upper limit both for the
				// default capture window and for maxDpi.
				float maxDpi = calibration.CalculateDPIBasedOnFocalDistance(calibration.getNearFocalDistance());
				float canCaptureMinCalibratedDpi = 200f;
				float canCaptureMaxCalibratedDpi = maxDpi;

				// Stable bounds narrow the window by focusBoundsMargin on each side, e.g. 300..700
				// with a margin of 50 gives 350..650.
				if (calibration.hasStableFocusBounds()) {
					canCaptureMinCalibratedDpi = calibration.getStableFocusBoundsMin() + focusBoundsMargin;
					canCaptureMaxCalibratedDpi = calibration.getStableFocusBoundsMax() - focusBoundsMargin;
				}

				// The sixth argument is canCapture, here true only when the DPI is neither above
				// nor below the bounds.
				snapshottedState = state = new CaptureRoutineStateSnapshot(dpi, dpiAvg,
					focusBounds.lowerThanBounds, focusBounds.higherThanBounds, !focusBounds.outsideBounds, isInsideBounds,
					canCaptureMinCalibratedDpi, canCaptureMaxCalibratedDpi,
					200f, maxDpi,
					false
				);
			} else {
				Log.d(namePrefix, "CalibratedCaptureRoutine.getCalibratedCaptureRoutineState focus distance is null");
			}
		}

		if (snapshottedState != null) {
			SlapValidityCode slapValidityCode;
			// Shifting currentMeta into previousMeta here makes the next checkLocationsValidity
			// compare against the detection that was current when this state was built.
			synchronized (detectionLock) {
				previousMeta = currentMeta;
				slapValidityCode = this.slapValidityCode;
			}

			Log.d("SCIO", "SlapshotCameraCaptureRoutine.getCaptureRoutineState slapValidityCode:" + slapValidityCode);
				
			// With enforcement off, any code passes. A Valid code without canCapture is shown as
			// Validating but still counts as valid. Any other code blocks capture.
			boolean isValid;
			if (!enforceFingerValidation) {
				isValid = true;
			} else if (slapValidityCode == SlapValidityCode.Valid) {
				if (!snapshottedState.canCapture) {
					Log.d("SCIO", StringBuilderHelper.wrapInBuilder("S!calibratedCaptureRoutineState.getCanCapture()")
							.append(snapshottedState.currentDpi).append(" avg:").append(snapshottedState.smoothedDpi).toString());
					slapValidityCode = SlapValidityCode.Validating;
				}
				isValid = true;
			} else {
				isValid = false;
			}
			
			boolean canCapture = isValid && snapshottedState.canCapture;
			
			Log.d("SCIO", "SlapshotCameraCaptureRoutine.getCaptureRoutineState canCapture:" + canCapture);
			
			SlapCaptureRoutineState captureRoutineState =
					new SlapCaptureRoutineState(snapshottedState.currentDpi, snapshottedState.smoothedDpi, snapshottedState.lowerThanBounds,
									snapshottedState.higherThanBounds, snapshottedState.withinBounds, slapValidityCode, canCapture, 
											snapshottedState.minCalibratedDpi, snapshottedState.maxCalibratedDpi,
											snapshottedState.minDpi, snapshottedState.maxDpi,
											snapshottedState.focusing
											);
			
			// Kept for preview-frame states and for the next detection task.
			this.lastCaptureRoutineState = captureRoutineState;
			
			return captureRoutineState;
		}
		
		return null;
	}

	/**
	 * Own-loop parameters produce a new locked request. Outside parameters get the dynamic focus
	 * region and go to the subclass.
	 */
	@Override
	public final void startCapture(CaptureSettings captureParams) {
		if (captureParams == currentPreCaptureParams) {
			FrameRegion region = focusRegion;
			CaptureOrientation screenOrientation = characteristics.getScreenOrientation();
			CaptureOrientation subjectOrientation = characteristics.getSubjectOrientation();

			// grow the focus region towards the fingers depending on the orientation
			RotateCodes rotateCodes = RotateCodes.NONE;
			// Picks the side the fingers extend to from the screen and subject orientation pair;
			// pairs not listed keep NONE and grow downward.
			if (screenOrientation == CaptureOrientation.UPRIGHT) {
				if (subjectOrientation == CaptureOrientation.CC90) {
					rotateCodes = RotateCodes.CW180;
				} else if (subjectOrientation == CaptureOrientation.UPRIGHT) {
					rotateCodes = RotateCodes.CW270;
				} else if (subjectOrientation == CaptureOrientation.UPSIDEDOWN) {
					rotateCodes = RotateCodes.CW90;
				}
			} else if (subjectOrientation == CaptureOrientation.UPSIDEDOWN) {
				rotateCodes = RotateCodes.CW180;
			} else if (subjectOrientation == CaptureOrientation.CC90) {
				rotateCodes = RotateCodes.CW270;
			} else if (subjectOrientation == CaptureOrientation.CW90) {
				rotateCodes = RotateCodes.CW90;
			}

			// The region doubles toward the fingers and is clamped to the frame, e.g. a region
			// with left 400 and right 600 under CW90 becomes 200..600, and with left 100 it
			// becomes 0..600.
			FrameRegion captureRegion;
			if (rotateCodes == RotateCodes.CW90) {
				captureRegion = new FrameRegion(Math.max(region.right - region.getWidth() * 2, 0),
						region.top, region.right, region.bottom);
			} else if (rotateCodes == RotateCodes.CW270) {
				captureRegion = new FrameRegion(region.left, region.top,
						Math.min(region.getWidth() * 2 + region.left, getCaptureWidth()), region.bottom);
			} else if (rotateCodes == RotateCodes.CW180) {
				captureRegion = new FrameRegion(region.left,
						Math.max(region.bottom - region.getHeight() * 2, 0), region.right, region.bottom);
			} else {
				captureRegion = new FrameRegion(region.left, region.top, region.right,
						Math.min(region.getHeight() * 2 + region.top, getCaptureHeight()));
			}

			// Locking the request and registering this routine as preview listener precede the
			// focus setup; the session reports back to this routine, which closes the loop.
			CaptureParams nextCaptureParams =
					new CaptureParams(captureRegion, currentPreCaptureParams.getTorchState());
			nextCaptureParams.lock();
			nextCaptureParams.setPreviewListener(this);
			focusRoutine.setupNextCaptureParams(nextCaptureParams);
			captureSession.Capture(nextCaptureParams, this);
		} else {
			// This branch sets the ROI on the caller's own object, not on a copy.
			FrameRegion overlay = focusRegion;
			if (!useStaticFocusRegions && overlay != null) {
				captureParams.setRoi(overlay);
			}

			handleNewCaptureParams(captureParams);
		}
	}

	@Override
	public final void onCaptureFrameReady(ICapturedFrame capturedFrame) {
		super.onCaptureFrameReady(capturedFrame);
		Log.d("SCIO","SlapshotCameraCaptureRoutine.onCaptureFrameReady");

		// A frame without YUV data is only logged and neither stored nor handled. Outside
		// pre-capture and before readiness, frames go to the subclass.
		if (capturedFrame.getYuvImage() == null) {
			Log.d("SCIO", "yuvImage is null!");
		} else if (step != 1 && !isCaptureReady()) {
			handleCaptureFrame(capturedFrame);
		} else {
			// set the captured frame so that it can be processed
			currentFrame = capturedFrame;
		}
	}

	@Override
	public final void onPreviewFrameReady(IPreviewFrame previewFrame) {
		super.onPreviewFrameReady(previewFrame);
 	}

	public abstract void handleCaptureFrame(ICapturedFrame capturedFrame);

	public abstract void handleFingerprintMeta(SlapRecordFileMeta capturedMeta);

	public abstract void handleNewCaptureParams(CaptureSettings captureParams);

	public abstract boolean isCaptureReady();

	public abstract boolean canRetryCapture();
	
	public abstract void onCaptureFailed();
	
	/**
	 * Each completion advances the loop: it may start detection, tracks sharpness, then resubmits
	 * the capture, or calls onCaptureFailed and stops resubmitting.
	 */
	@Override
	public final void onCaptureComplete() {

		captureFailureCount = 0;
		
		double focusDiopters = currentFrame.getActualFocusDistanceInDiopters();
		// Both bounds are exclusive, so 1.0 or 14.0 diopters count as invalid.
		boolean isFocusDioptersValid = focusDiopters > 1 && focusDiopters < 14;

		// Completions with captureCount 0 and 1 skip detection; the third completion (count 2) is
		// the first that may hand off a mat.
		boolean isEnoughFramesCaptured = captureCount >= 2;
		boolean isFirstLivenessFrame = !isEnoughFramesCaptured;
		captureCount++;

		IProvidesMat mat = null;

		boolean captureReady = false;

		if (captureRoutineConfig.getDetectFps() && !isFirstLivenessFrame) {
			// Taking mat and clearing isCapturing under detectionLock hands each mat to exactly one
			// detection task. No second task starts until isCapturing is set again.
			synchronized (detectionLock) {
				if (isCapturing) {
					// The clone keeps the metadata that is transformed and reported separate from
					// currentMeta.
					capturedMeta = currentMeta == null ? null : currentMeta.clone();

					mat = this.mat;
					this.mat = null;
					isCapturing = false;
					captureReady = true;
				}
			}
		}

		synchronized (lock) {
			Calibration currentCalibration = calibration;

			// Without pre-capture or readiness, onCaptureFailed runs and startCapture is not
			// called, so the loop stops here.
			if (step == 1 || isCaptureReady()) {
				YuvImage yuvImage = currentFrame.getYuvImage();

				if (captureReady) {
					if (capturedMeta != null) {
						// report the detected locations in the screen orientation
						IProvidesMat rotatedProvidesMat = transformLocations(capturedMeta, mat);
						// This is the same object as capturedMeta, so handleFingerprintMeta also
						// receives the locations already rotated to the screen orientation.
						SlapRecordFileMeta transformedRecordFileMeta = capturedMeta;
						IFPLocationsListener listener = fpLocationsListener;
						if (listener != null) {
							listener.onFPLocationsFound(transformedRecordFileMeta, rotatedProvidesMat);
						}

						handleFingerprintMeta(capturedMeta);
					}

					// set the capture frame so that it can be processed in the background
					ICapturedFrame capturedFrameReference = precaptureFrame;
					// The previous precapture frame is passed with the new one so
					// retainCaptureFrame can manage both references.
					precaptureFrame = currentFrame;
					Log.d("MEM", "slapCapture swapping precaptureFrames");
					retainCaptureFrame(precaptureFrame, capturedFrameReference);
					// At least 200; it comes from the frame's focus when that is in range,
					// otherwise 600. For example, 0.5 diopters gives 600, and a valid focus
					// mapping to 150 dpi gives 200.
					final float maxSpreadDpi = Math.max(200, isFocusDioptersValid ? currentCalibration.CalculateDPIBasedOnFocalDistance(currentFrame
																									.getActualFocusDistanceInDiopters()) : 600f);

					// Runs on the shared thread pool with the scanning flag and last state taken
					// now, so detection overlaps the next capture.
					new DetectFingertipsTask(this, yuvImage, maxSpreadDpi, focusRoutine.getIsScanning(), lastCaptureRoutineState)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}

				// measure the sharpness on the detected fingertip, else on the whole roi
				FrameRegion detectedRegion = findFocusRegion(capturedMeta);
				// capturedMeta is a field, so when no hand-off happened this time the previous
				// detection still picks the region.
				FrameRegion roi = currentPreCaptureParams.roi;
				FrameRegion capturedRegion = detectedRegion == null ? roi : detectedRegion;

				float focusMeasure = measureSharpness(currentFrame, capturedRegion);
				// Reset to the ROI so the next own-loop capture grows from the full ROI.
				focusRegion = roi;

				if (lastFocusMeasure != null) {
					float lastFocusMeasure = this.lastFocusMeasure.focusDiopters;
					// A drop below half the previous sharpness requests a scan, e.g. 30 after 80
					// gives 0.375. A previous value of 0 yields factor 0 and also triggers it.
					float factor = lastFocusMeasure == 0 ? 0 : focusMeasure / lastFocusMeasure;
					// only trigger scans while not already scanning
					if (!focusRoutine.getIsScanning() && factor < .5f) {
						Log.d("SCIO", "mPreviewFocusRoutine.requestFocusScan factor:" + factor + " focusMeasure:"
								+ focusMeasure
								+ " lastFocusMeasure:" + lastFocusMeasure);
						focusRoutine.requestFocusScan();
					}
				}

				// Each snapshot links to the previous one before being handed to the focus
				// routine.
				FocusSnapshot frameFocusData = lastFocusMeasure =
						new FocusSnapshot(focusMeasure, currentFrame, lastFocusMeasure);
				focusRoutine.onCaptureFrame(frameFocusData);

				// Resubmits with the current parameters, which also picks up changes made by
				// UpdatePreCapture.
				startCapture(currentPreCaptureParams);
			} else {
				onCaptureFailed();
			}
		}
	}

	@Override
	public final void setFPLocationsListener(IFPLocationsListener listener) {
		synchronized (lock) {
			fpLocationsListener = listener;
		}
	}

	/**
	 * Matches by identity, so a late removal of an old listener does not drop a newer one.
	 */
	@Override
	public final void removeFPLocationsListener(IFPLocationsListener listener) {
		synchronized (lock) {
			if (this.fpLocationsListener == listener) {
				fpLocationsListener = null;
			}
		}
	}

	public final long getAverageCaptureTime() {
		// Integer division, e.g. 1000 ms over 3 samples gives 333; zero samples gives 0.
		return captureSampleCount == 0 ? 0 : totalCaptureTime / captureSampleCount;
	}

	/**
	 * When the subclass can retry, the error passes up immediately. Otherwise errors 1 to 10 fake
	 * a completion to keep the loop running, and the 11th consecutive error passes up.
	 */
	@Override
	public final void onError(int errorCode, String message) {
		captureFailureCount++;
		Log.d("SCIO", StringBuilderHelper.wrapInBuilder("SlapshotCameraCaptureRoutine.onError count:").append(captureFailureCount).toString());

		if (!canRetryCapture()) {
			if (captureFailureCount > 10) {
				Log.d("SCIO", "SlapshotCameraCaptureRoutine.onError failed 10 times, errored out!");
				super.onError(errorCode, message);
			} else {
				Log.d("SCIO", "SlapshotCameraCaptureRoutine.onError retrying capture");
				// onCaptureComplete resets the counter, so it is saved and restored to keep
				// counting consecutive errors. The faked completion reuses the last stored
				// currentFrame.
				int failureCount = captureFailureCount;
				onCaptureComplete();
				captureFailureCount = failureCount;
			}
		} else {
			super.onError(errorCode, message);
		}
	}

	/**
	 * Expects currentPreCaptureParams to be set; both callers assign it first. A null label, a
	 * single-finger type or one of four labels gets createFocusRoutine's routine, and the rest get
	 * a preview scan.
	 */
	public final void configureFocus() {
		String focusType = currentPreCaptureParams.label;
		int captureType = characteristics.getCaptureType();

		if (focusType == null || CaptureType.IsSingleFingerCapture(captureType) || focusType.equals("LMiddle") || focusType.equals("RMiddle") || focusType.equals("RThumb") || focusType.equals("LThumb")) {
			focusRoutine = createFocusRoutine();
		} else {
			focusRoutine = new PreviewFocusScanRoutine();
		}

		Calibration calibration = this.calibration;
		// The near limit sits 0.25 inside the calibrated near distance and, with stable bounds, is
		// capped at one diopter beyond the stable maximum, e.g. near 10 and stable max at 7 gives
		// min(8, 9.75) = 8.
		float finalAdjustable = calibration.getNearFocalDistance() - .25f;

		if (calibration.hasStableFocusBounds()) {
			finalAdjustable = Math.min(calibration.CalculateFocalDistanceFromDpi(calibration.getStableFocusBoundsMax()) + 1f,
							finalAdjustable);
		}

		float nearFocalDistance = finalAdjustable;
		float farFocalDistance = calibration.CalculateFocalDistanceFromDpi(400f);

		focusRoutine.startPreviewFocus(nearFocalDistance, farFocalDistance);
	}

	/**
	 * Returns the raw check result but stores a gated code in slapValidityCode, the one buildState
	 * reads. A null currentMeta returns Null and stores LocationsInconsistentWithPrevious.
	 */
	public final SlapValidityCode checkLocationsValidity() {
		SlapValidityCode slapValidityCode = SlapValidityCode.Null;
		SlapValidityCode newSlapValidityCode = SlapValidityCode.LocationsInconsistentWithPrevious;

		// special case of null
		if (currentMeta != null) {
			// get the checking results
			if (enforceFingerValidation) {
				slapValidityCode = currentMeta.checkIfValid(enforceFingerSpread);
			} else {
				slapValidityCode = SlapValidityCode.Valid;
			}

			if (slapValidityCode == SlapValidityCode.Valid || slapValidityCode == SlapValidityCode.FingersNotSpread ||
			// Detect the slap metadata valid even if the handed ness is wrong
					slapValidityCode == SlapValidityCode.HandednessWrong) {

				// Consistency needs a previous meta, and each current fingertip needs a same-type
				// previous one that intersects it, overlaps at least half of the larger box and is
				// at least half its area. With no current fingertips, any previous meta counts as
				// consistent.
				boolean locationsAreConsistent = false;
				newSlapValidityCode = SlapValidityCode.Validating;

				// check that new locations overlap with the old
				if (currentMeta != null && previousMeta != null) {
					locationsAreConsistent = true;
					List<FingertipLocation> currentLocations = currentMeta.getFingertipLocations();

					for (FingertipLocation location : currentLocations) {
						FingertipLocation comparisonLocation = previousMeta.getLocationByType(location.getFingerType());

						// cant be consistent if it was originally invalid
						if (comparisonLocation == null) {
							locationsAreConsistent = false;
							break;
						}

						Rect fingertipLocation1 = location.getLocation();
						Rect fingertipLocation2 = comparisonLocation.getLocation();

						if (fingertipLocation1.left > fingertipLocation2.right ||
								fingertipLocation1.right < fingertipLocation2.left ||
								fingertipLocation1.top > fingertipLocation2.bottom ||
								fingertipLocation1.bottom < fingertipLocation2.top) {

							// if there is not a large overlap or areas are different, might have fallen off
							locationsAreConsistent = false;
							break;
						}

						int xOverlap = Math.min(fingertipLocation1.right, fingertipLocation2.right)
								- Math.max(fingertipLocation1.left, fingertipLocation2.left);

						int yOverlap = Math.min(fingertipLocation1.bottom, fingertipLocation2.bottom)
								- Math.max(fingertipLocation1.top, fingertipLocation2.top);

						int commonArea = xOverlap * yOverlap;
						int widthHeight1 = fingertipLocation1.width() * fingertipLocation1.height();
						int widthHeight2 = fingertipLocation2.width() * fingertipLocation2.height();

						// e.g. two 100x100 boxes offset by 20 in x and y overlap 80x80 = 6400,
						// giving 0.64, which passes.
						float coveredArea = commonArea / (float) Math.max(widthHeight1, widthHeight2);
						// prevents zeros
						coveredArea = commonArea == 0 ? 0 : coveredArea;

						if (coveredArea < .5) {
							locationsAreConsistent = false;
							break;
						}

						// check are closer than before
						float smallestAreaPct = Math.min(widthHeight1, widthHeight2);
						float largestAreaPct = Math.max(widthHeight1, widthHeight2);

						float areaQuality = largestAreaPct == 0 ? 0 : smallestAreaPct / largestAreaPct;

						if (areaQuality < .5f) {
							locationsAreConsistent = false;
							break;
						}
					}
				}

				if (locationsAreConsistent) {
					newSlapValidityCode = slapValidityCode;

					// The counter only moves on a new detection: it rises when the previous meta
					// gives the same code and resets otherwise.
					if (currentMeta != previousMeta) {
						if (previousMeta != null && previousMeta.checkIfValid(enforceFingerSpread) != slapValidityCode) {
							Log.d("SCIO", "SlapshotCameraCaptureRoutine.getCaptureRoutineState not valid new fp detects");
							validationMiss = 0;
						} else {
							validationMiss++;
							Log.d("SCIO", "SlapshotCameraCaptureRoutine.getCaptureRoutineState valid new fp detects: " + validationMiss);
						}
					}

					// The raw code is reported only from the second agreeing detection on: a count
					// of 1 gives Validating, and a count of 2 gives the code.
					if (validationMiss < 2) {
						newSlapValidityCode = SlapValidityCode.Validating;
					}
				} else {
					Log.d("SCIO", "SlapshotCameraCaptureRoutine.getCaptureRoutineState !checkIfFpLocationsAreConsistent");
					newSlapValidityCode = SlapValidityCode.LocationsInconsistentWithPrevious;
					validationMiss = 0;
				}

				// reset if it is invalid
				if (validationMiss == 0) {
					newSlapValidityCode = SlapValidityCode.LocationsInconsistentWithPrevious;
				}
			} else {

				// has bad locations
				validationMiss = 0;
				newSlapValidityCode = slapValidityCode;
			}
		}

		this.slapValidityCode = newSlapValidityCode;

		return slapValidityCode;
	}

	/**
	 * Rotates every fingertip box of meta in place about the capture centre and turns the mat to
	 * match, returning the turned mat or the given one, null included. Orientation pairs not
	 * listed leave both unchanged.
	 */
	public final IProvidesMat transformLocations(SlapRecordFileMeta meta, IProvidesMat mat) {
				int halfWidth = captureSession.getCaptureWidth() / 2;
				int halfHeight = captureSession.getCaptureHeight() / 2;

				CaptureOrientation screenOrientation = meta.getCaptureScreenOrientation();
				CaptureOrientation subjectOrientation = meta.getCaptureSubjectOrientation();

				// calculate the rotation
				boolean shouldSwap = (screenOrientation == CaptureOrientation.CC90
								&& subjectOrientation == CaptureOrientation.UPSIDEDOWN)
								|| (screenOrientation == CaptureOrientation.UPRIGHT
											&& subjectOrientation == CaptureOrientation.CC90);

				boolean shouldRotateRight = !shouldSwap
								&& ((screenOrientation == CaptureOrientation.UPRIGHT
											&& subjectOrientation == CaptureOrientation.UPRIGHT)
								|| (screenOrientation == CaptureOrientation.CC90
											&& subjectOrientation == CaptureOrientation.CC90));

				boolean shouldCounterSwap = !shouldSwap && !shouldRotateRight
								&& ((screenOrientation == CaptureOrientation.CC90
									&& subjectOrientation == CaptureOrientation.CW90)
								|| (screenOrientation == CaptureOrientation.UPRIGHT
												&& subjectOrientation == CaptureOrientation.UPSIDEDOWN));

				// True for the rotateRight and counterSwap pairs. Those centre points on swapped
				// half-dimensions, while results are always re-centred on the unswapped halves.
				boolean shouldRotate = (screenOrientation == CaptureOrientation.UPRIGHT
											&& (subjectOrientation == CaptureOrientation.UPRIGHT
														|| subjectOrientation == CaptureOrientation.UPSIDEDOWN))
											|| ((screenOrientation == CaptureOrientation.CC90)
														&& (subjectOrientation == CaptureOrientation.CW90
																	|| subjectOrientation == CaptureOrientation.CC90));

				int xMid = shouldRotate ? halfHeight : halfWidth;
				int yMid = shouldRotate ? halfWidth : halfHeight;

				if (shouldSwap || shouldRotateRight || shouldCounterSwap) {
					// rotate
					Function<Point, Point> func;

					if (shouldSwap) {
						func = rot180;

					} else if (shouldCounterSwap) {
						func = rotLeft;
					} else {
						func = rotRight;
					}

					// rotate the original fingertip locations
					for (FingertipLocation floc : meta.getFingertipLocations()) {
						Rect rect = floc.getLocation();
						// Example: a 1920x1080 capture with rotateRight maps (100,200) to
						// (-440,-760), then to (-760,440), then to (200,980).
						Point s1 = new Point(rect.left - xMid, rect.top - yMid);
						Point s2 = new Point(rect.right - xMid, rect.top - yMid);
						Point s3 = new Point(rect.left - xMid, rect.bottom - yMid);
						Point s4 = new Point(rect.right - xMid, rect.bottom - yMid);

						Point p1 = func.apply(s1);
						Point p2 = func.apply(s2);
						Point p3 = func.apply(s3);
						Point p4 = func.apply(s4);

						p1 = new Point(p1.x + halfWidth, p1.y + halfHeight);
						p2 = new Point(p2.x + halfWidth, p2.y + halfHeight);
						p3 = new Point(p3.x + halfWidth, p3.y + halfHeight);
						p4 = new Point(p4.x + halfWidth, p4.y + halfHeight);

						// bounding box of the four rotated corners
						int maxX = Math.max(Math.max(p1.x, p2.x), Math.max(p3.x, p4.x));
						int maxY = Math.max(Math.max(p1.y, p2.y), Math.max(p3.y, p4.y));
						int minX = Math.min(Math.min(p1.x, p2.x), Math.min(p3.x, p4.x));
						int minY = Math.min(Math.min(p1.y, p2.y), Math.min(p3.y, p4.y));

						floc.setLocation(minX, minY, maxX, maxY);
					}

					// The mat turn follows the point rotation: rot180 uses CW180, rotRight uses
					// CW270 and rotLeft uses CW90.
					RotateCodes rotateCodes = RotateCodes.CW90; // default
					if(shouldSwap) {
						rotateCodes = RotateCodes.CW180;
					} else if(shouldRotateRight) {
						rotateCodes = RotateCodes.CW270;
					}

					if(mat != null) {
						mat = mat.getMat(rotateCodes);
					}
		}

		return mat;
	}

	/**
	 * Uses the first fingertip matching the label, or with no label the first LMiddle, RMiddle or
	 * RThumb. It must touch the ROI (edges inclusive); otherwise null is returned and the caller
	 * measures the whole ROI.
	 */
	public final FrameRegion findFocusRegion(SlapRecordFileMeta meta) {
		FingertipLocation textTarget = null;

		// first find a frame region
		if (meta != null) {
			String type = currentPreCaptureParams.label;

			for (FingertipLocation location : meta.getFingertipLocations()) {
				String targetType = location.getFingerType();
				boolean useTarget = (type == null && (targetType.equals("LMiddle") || targetType.equals("RMiddle")
						|| targetType.equals("RThumb"))) || targetType.equals(type);

				if (useTarget) {
					textTarget = location;
					break;
				}
			}
		}

		if (textTarget != null && textTarget.getLocation().left <= currentPreCaptureParams.roi.right &&
				textTarget.getLocation().right >= currentPreCaptureParams.roi.left &&
				textTarget.getLocation().top <= currentPreCaptureParams.roi.bottom &&
				textTarget.getLocation().bottom >= currentPreCaptureParams.roi.top) {

			Rect detectLocation = textTarget.getLocation();
			float focusDimension = 200;
			float centerX = detectLocation.centerX();
			float centerY = detectLocation.centerY();

			// The half-size is a quarter of the fingertip, capped at 200, e.g. 160x240 at
			// (500,600) gives the region from (460,540) to (540,660).
			float minWidth = Math.min(focusDimension, detectLocation.width() * .25f);
			float minHeight = Math.min(focusDimension, detectLocation.height() * .25f);
			return new FrameRegion(centerX - minWidth, centerY - minHeight, centerX + minWidth,
									   centerY + minHeight);
		}

		return null;
	}

}
