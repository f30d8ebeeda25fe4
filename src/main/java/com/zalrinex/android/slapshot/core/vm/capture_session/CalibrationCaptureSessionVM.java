/*
 * Drives the camera calibration screen. It wraps each catalog calibration object in a view model
 * and tracks the selected one through a mutable LiveData whose mediator passes the choice on to
 * the calibration routine. setModels must run first: it installs the routine, registers this
 * object as the state listener and selects the object that matches the routine's. Each state
 * change refreshes the instructions, the target and detected circles and the focus step list, then
 * requests a redraw. Once capture starts, the frame listener checks the routine's result and
 * either reports an error or saves the calibration on a background task that then posts the finish
 * message.
 */
package com.zalrinex.android.slapshot.core.vm.capture_session;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.calibration.CalibrateCameraCaptureRoutine;
import app.calibration.CalibrationObject;
import app.calibration.CalibrationObjectCatalog;

import app.camera.CaptureSettings;
import app.camera.FingertipBox;

import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.camera.calibration.Calibration;
import com.zalrinex.android.slapshot.core.camera.calibration.CalibrationError;
import com.zalrinex.android.slapshot.core.camera.calibration.CalibrationState;
import com.zalrinex.android.slapshot.core.camera.calibration.ICalibrationStateUpdatedListener;
import com.zalrinex.android.slapshot.core.camera.capture.ICameraCaptureRoutine;
import com.zalrinex.android.slapshot.core.camera.capture.impl.CaptureResult;
import com.zalrinex.android.slapshot.core.messages.FinishCaptureMsg;
import com.zalrinex.android.slapshot.core.service.INotificationService;
import com.zalrinex.android.slapshot.core.service.capturedFrame.ICapturedFrameServiceFactory;
import com.zalrinex.android.slapshot.core.service.capturedFrame.ICapturedFrameValidatorFactory;
import com.zalrinex.android.slapshot.core.settings.ICalibrationSettings;
import com.zalrinex.android.slapshot.core.settings.ICaptureSettings;
import com.zalrinex.android.slapshot.core.vm.DirectionOverlayVM;
import com.zalrinex.core.helpers.IEnvironmentHelper;
import com.zalrinex.core.math.Circle;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CalibrationCaptureSessionVM extends SlapshotCaptureSessionVM implements ICalibrationStateUpdatedListener {

    /**
     * Writable selection, exposed through getMutableCurrentCalibrationObject; observers should use
     * the mediator instead.
     */
    private final MutableLiveData<CalibrationObjectVM> currentCalibrationObject = new MutableLiveData<>();
    private final MediatorLiveData<CalibrationObjectVM> currentCalibrationObjectMediator = new MediatorLiveData<>();

    /**
     * Starts at NONE and afterwards mirrors the routine's state on each calibrationStateUpdated
     * call.
     */
    public final ObservableField<CalibrationState> currentCalibrationState = new ObservableField<>();
    public final ObservableField<List<CalibrationFocusStepVM>> calibrationFocusSteps = new ObservableField<>();
    private CalibrateCameraCaptureRoutine mCalibrateCameraCaptureRoutine;

    /**
     * Both circles are held in capture coordinates and are mapped to view coordinates only in the
     * getters.
     */
    private Circle mTargetCircle;
    private Circle mDetectedCircle;
    private List<CalibrationObjectVM> mCalibrationObjects;

    @Inject
    public CalibrationCaptureSessionVM(Context context,
                                       ICaptureSettings captureSettings,
                                       ICalibrationSettings calibrationSettings,
                                       INotificationService notificationService,
                                       ICapturedFrameServiceFactory capturedFrameServiceFactory,
                                       ICapturedFrameValidatorFactory capturedFrameValidatorFactory,
                                       IEnvironmentHelper environmentHelper) {
        super(context, captureSettings, calibrationSettings, notificationService, capturedFrameServiceFactory, capturedFrameValidatorFactory, environmentHelper);

        currentCalibrationState.set(CalibrationState.NONE);

        mCalibrationObjects = new ArrayList<>();
        this.setShowCaptureType(false);

        // One view model per catalog entry, kept in catalog order.
        ArrayList<CalibrationObject> calibrationObjects = CalibrationObjectCatalog.getAll();
        for (CalibrationObject calibrationObject : calibrationObjects) {
            mCalibrationObjects.add(new CalibrationObjectVM(calibrationObject));
        }

        // The mediator forwards each selected object and makes it the routine's dpi model.
        // MediatorLiveData only listens to its source while observed, so nothing reaches the
        // routine unless something observes getCurrentCalibrationObject(). A non-null value
        // requires setModels to have set the routine first.
        currentCalibrationObjectMediator.addSource(currentCalibrationObject, c -> {
            if (c != null)
            {
                currentCalibrationObjectMediator.setValue(c);
                mCalibrateCameraCaptureRoutine.setCalibrationObject(c.getModel());
            }
            else
            {
                currentCalibrationObjectMediator.setValue(null);
            }
        });
    }

    @Override
    public float getZoomFactor(int viewWidth, int viewHeight) {
            // Calibration always uses a zoom factor of 1, whatever the view size.
            return 1.0f;
    }

    /**
     * NONE and FINDING_NEAR_FOCAL_PLANE share one instruction and clear the secondary text.
     * ALIGNING shows the coloured align text in white. WAITING_FOR_PREVIEW_FOCUS and CAPTURING
     * prefix the hold instruction with the object's name in red. Any state not listed leaves the
     * directions as they were.
     */
    private void updateDirections() {
        CalibrationState curCalibrationState = mCalibrateCameraCaptureRoutine.getCalibrationState();

        switch (curCalibrationState) {
            case NONE:
            case FINDING_NEAR_FOCAL_PLANE:
                setPrimaryDirections(mContext.getString(R.string.zalrinex_slapshot_calibrate_find_near_focal_plane_instructions));
                secondaryDirections.set(null);
                break;
            case ALIGNING:
                setPrimaryDirections(GetCalibrateAlignInstructions());
                primaryDirectionsColor.set(Color.WHITE);
                secondaryDirections.set(mContext.getString(R.string.zalrinex_slapshot_calibrate_main_instruction));
                break;
            case WAITING_FOR_PREVIEW_FOCUS:
            case CAPTURING:
                setPrimaryDirections(mCalibrateCameraCaptureRoutine.getCalibrationObject().name + " " + mContext.getString(R.string.zalrinex_slapshot_calibrate_hold_instruction));
                primaryDirectionsColor.set(Color.RED);
                break;
        }
    }

    @Override
    public void calibrationStateUpdated() {
        currentCalibrationState.set(mCalibrateCameraCaptureRoutine.getCalibrationState());
        updateDirections();
        updateCircles();
        updateCalibrationFocusSteps();
        invalidate.postValue(true);
    }

    /**
     * In FINDING_NEAR_FOCAL_PLANE both circles are cleared. In any other state the target follows
     * the routine's capture circle, while the detected circle is replaced only while ALIGNING with
     * a non-null detection and otherwise keeps its last value.
     */
    private void updateCircles() {
        CalibrationState curCalibrationState = mCalibrateCameraCaptureRoutine.calibrationState;

        if (curCalibrationState.equals(CalibrationState.FINDING_NEAR_FOCAL_PLANE)) {
            mTargetCircle = null;
            mDetectedCircle = null;
        }
        else {
            mTargetCircle = mCalibrateCameraCaptureRoutine.captureCircle;
            if (curCalibrationState.equals(CalibrationState.ALIGNING) && mCalibrateCameraCaptureRoutine.detectedCircle != null) {
                mDetectedCircle = mCalibrateCameraCaptureRoutine.detectedCircle;
            }
        }
    }

    private void updateCalibrationFocusSteps() {
        // A fresh list is built on every call and stays empty while finding the near focal plane.
        // The current step is matched by reference, so exactly the routine's current step object
        // is flagged as processing.
        List<CalibrationFocusStepVM> calibrationFocusStepVMs = new ArrayList<CalibrationFocusStepVM>();

        if (!mCalibrateCameraCaptureRoutine.getCalibrationState().equals(CalibrationState.FINDING_NEAR_FOCAL_PLANE)) {
            List<CalibrateCameraCaptureRoutine.CalibrationFocusStep> focusSteps =  mCalibrateCameraCaptureRoutine.getFocusSteps();
            for (CalibrateCameraCaptureRoutine.CalibrationFocusStep focusStep : focusSteps) {
                calibrationFocusStepVMs.add(new CalibrationFocusStepVM(focusStep, mCalibrateCameraCaptureRoutine.getCurrentStep() == focusStep));
            }
        }
        calibrationFocusSteps.set(calibrationFocusStepVMs);
    }

    private boolean isCalibrationInaccurate(Calibration calibration) {
        // Both limits must be exceeded to count as inaccurate. Example: with limits of 10 and 5, a
        // difference of 12 at 0.03 (3%) is still accepted, while 12 at 0.08 (8%) is rejected.
        return calibration.getValidationMaxDpiDifference() > mCalibrationSettings.getMaxDpiValidationDifference() &&
                (calibration.getValidationMaxDpiPercentDiff()*100.0f) > mCalibrationSettings.getMaxDpiValidationPercentDifference();
    }

    private void save(Calibration calibration) {
        // Only one save runs at a time; a call made while mSaveTask is pending is ignored. busy
        // stays set until onPostExecute clears it.
        synchronized (mCaptureLock) {
            if (mSaveTask == null) {
                busy.set(true);
                Log.d(TAG, "CalibrationCaptureSessionVM.save");
                mSaveTask = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        Log.d(TAG, "CalibrationCaptureSessionVM.save task start");
                        mCalibrationSettings.setCalibration(calibration);
                        // Requires a selected calibration object, because getValue() is
                        // dereferenced for its name.
                        mCalibrationSettings.setLastCalibrationObjectName(currentCalibrationObject.getValue().getName());
                        Log.d(TAG, "CalibrationCaptureSessionVM.save task end");
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        Log.d(TAG, "CalibrationCaptureSessionVM.onPostExecute");
                        synchronized (mCaptureLock) {
                            mSaveTask = null;
                            busy.set(false);
                            closeMsg.setValue(new FinishCaptureMsg(new CaptureResult(mCaptureRequest, null, true)));
                        }
                    }
                }.execute();
            }
        }
    }

    /**
     * Builds "pt1 colour pt3 objectName", with only the colour word in green.
     */
    private CharSequence GetCalibrateAlignInstructions() {
        String pt1 = mContext.getString(R.string.zalrinex_slapshot_calibrate_align_instruction_pt1);
        SpannableStringBuilder builder = new SpannableStringBuilder(pt1);
        builder.append(" ");

        String pt2 = mContext.getString(R.string.zalrinex_slapshot_calibrate_align_instruction_color);
        builder.append(pt2);
        // After pt2 is appended, the span runs from builder.length() minus pt2.length() to the end
        // and covers exactly pt2. Example: an 11-character pt1 plus its space and a 5-character
        // pt2 give a span from 11 to 16.
        builder.setSpan(new ForegroundColorSpan(Color.GREEN),builder.length() -  + pt2.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String pt3 = " " + mContext.getString(R.string.zalrinex_slapshot_calibrate_align_instruction_pt3);
        builder.append(pt3);
        builder.append(" ");
        builder.append(mCalibrateCameraCaptureRoutine.calibrationObject.name);

        return builder;
    }

    @Override
    public boolean getCanAlterTorchBackFacing() {
        return false;
    }

    @Override
    public boolean getShowMissingFingersPrompt() {
        return false;
    }

    @Override
    public void tryStartCapture(int width, int height) {

    }

    public List<CalibrationObjectVM> getCalibrationObjects() {
        return mCalibrationObjects;
    }

    /**
     * Returns 0 until a routine with focus steps is set; otherwise it is the sum of the three
     * counts, for example 3 + 2 + 1 = 6.
     */
    public int getTotalCalibrationFocusSteps() {
        int totalFocusSteps = 0;
        if (mCalibrateCameraCaptureRoutine != null && mCalibrateCameraCaptureRoutine.focusSteps != null) {
            totalFocusSteps += mCalibrateCameraCaptureRoutine.totalStepCount;
            totalFocusSteps += mCalibrateCameraCaptureRoutine.calibrationStepCount;
            totalFocusSteps += mCalibrateCameraCaptureRoutine.validationCaptureCount;
        }
        return totalFocusSteps;
    }

    @Override
    public void onCaptureSessionInitialized() {
        super.onCaptureSessionInitialized();
        CaptureSettings settings = new CaptureSettings();
        settings.setRoi(this.selectedFocusRegion.get().getModel().getScaledRegion());
        settings.setFrameListener(frame -> {
            Log.d(TAG, "CalibrationCaptureSessionVM.onCaptureCompleteCallback");
            Calibration calibration = mCalibrateCameraCaptureRoutine.calibration;
            CalibrationError error = mCalibrateCameraCaptureRoutine.calibrationError;
            // Among the routine's errors, only CoinDetectionErrors produces a user-facing message
            // in this branch.
            if (error != CalibrationError.NoError) {
                if (error == CalibrationError.CoinDetectionErrors) {
                    this.onError(R.string.zalrinex_slapshot_calibrate_cannot_complete_title, mContext.getString(R.string.zalrinex_slapshot_calibrate_cannot_detect_coin));
                }
            }
            else if (calibration == null) {
                this.onError(-1, "Final calibration is null!");
            }
            else if (isCalibrationInaccurate(calibration)) {
                this.onError(R.string.zalrinex_slapshot_calibrate_inaccurate_title,
                        mContext.getString(R.string.zalrinex_slapshot_calibrate_inaccurate_desc_start)
                                + " "
                                + Math.round(calibration.getValidationMaxDpiDifference())
                                + " "
                                + mContext.getString(R.string.zalrinex_slapshot_calibrate_inaccurate_desc_end));
            }
            else {
                save(calibration);
            }
        });
        if (mCaptureSettings.getShowFocusRegion()) {
            settings.cancel();
            settings.setDataListener(c-> {
                // Each new focus region image replaces the previous one, and the old bitmap is
                // recycled first so its pixel memory is released.
                Bitmap oldFocusRegion = focusRegion.get();
                if (oldFocusRegion != null) {
                    oldFocusRegion.recycle();
                }
                Bitmap focusRegionBmp = BitmapFactory.decodeByteArray(c, 0, c.length);
                focusRegion.set(focusRegionBmp);
            });
        }
        mCalibrateCameraCaptureRoutine.Capture(settings);
    }

    /**
     * Returns null when there is no circle or no view. Example: a 1920x1080 capture in a 1080x1920
     * view at zoom 1 gives scale 0.5625, hOffset 0 and vOffset 656.25, so the circle (960, 540,
     * 100) becomes (540, 960, 56.25).
     */
    private Circle transformCircleToScreen(Circle c) {
        if (c != null && getIsViewSet()) {
            int texW = mCameraCaptureRoutine.getCaptureWidth();
            int texH = mCameraCaptureRoutine.getCaptureHeight();
            // The capture width is fitted to the view width, then zoomed; the offsets centre the
            // scaled capture in the view on both axes.
            float scale = mViewWidth / (float) texW;
            scale *= getZoom();
            float hOffset = (mViewWidth - (texW * scale)) * 0.5f;
            float vOffset = (mViewHeight - (texH * scale)) * 0.5f;

            float x = c.getX();
            float y = c.getY();
            float r = c.getR();

            x = hOffset + (x * scale);
            y = vOffset + (y * scale);
            r = r * scale;

            return new com.zalrinex.core.math.Circle(x, y, r);
        }
        else {
            return null;
        }
    }

    public Circle getTargetCircle() {
        return transformCircleToScreen(mTargetCircle);
    }

    public Circle getDetectedCircle() {
        return transformCircleToScreen(mDetectedCircle);
    }

    public boolean getIsDetectingObject() {
        // True while the routine reports at least one consecutive detection.
        return mCalibrateCameraCaptureRoutine.consecutiveDetections > 0;
    }

    public MutableLiveData<CalibrationObjectVM> getMutableCurrentCalibrationObject() {
        return currentCalibrationObject;
    }

    public LiveData<CalibrationObjectVM> getCurrentCalibrationObject() {
        return currentCalibrationObjectMediator;
    }

    @Override
    public void setFocusRegions() {
        // Example: a 1920x1080 capture gives the box (860, 440, 1060, 640).
        int texW = mCameraCaptureRoutine.getCaptureWidth();
        int texH = mCameraCaptureRoutine.getCaptureHeight();

        ArrayList<FocusRegionVM> focusRegionVMs = new ArrayList<>();
        getIsLandscape();
        // a single 200x200 region centered in the capture
        FingertipBox fb = new FingertipBox((texW/2-100), (texH/2-100), (texW/2+100), (texH/2+100), texW, texH);
        Integer vW = mViewWidth;
        Integer vH = mViewHeight;
        float zoom = getZoom();
        focusRegionVMs.add(new FocusRegionVM(fb, vW, vH, zoom));

        // The single region is always the selected one, which onCaptureSessionInitialized reads
        // for its ROI.
        selectedFocusRegion.set(focusRegionVMs.get(0));
        focusRegions.set(focusRegionVMs);
    }

    @Override
    public void setModels(int texW, int texH, ICameraCaptureRoutine captureRoutine, SurfaceTexture surface, DirectionOverlayVM curDirectionOverlayVM) {
        // The cast fails with ClassCastException unless the routine is a
        // CalibrateCameraCaptureRoutine; the field is set before super.setModels runs.
        mCalibrateCameraCaptureRoutine = (CalibrateCameraCaptureRoutine) captureRoutine;

        super.setModels(texW, texH, captureRoutine, surface, curDirectionOverlayVM);

        mCalibrateCameraCaptureRoutine.setStateListener(this);
        for(CalibrationObjectVM calObjVM : mCalibrationObjects) {
            // Catalog entries are matched to the routine's model by reference. If none matches,
            // the current object is left unchanged. Selecting one passes it to the routine through
            // the mediator.
            if (calObjVM.getModel() == mCalibrateCameraCaptureRoutine.getCalibrationObject()) {
                currentCalibrationObject.setValue(calObjVM);
            }
        }

        // Shows the instructions for the routine's current state before any state callback
        // arrives.
        updateDirections();
    }
}
