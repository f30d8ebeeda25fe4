/*
 * Runs a slap-fingerprint camera capture session as a view model over CaptureSessionVM. It lays
 * out per-finger focus regions for the requested capture type and orientation, and passes the
 * selected region to the capture routine as its region of interest. Each frame's routine state is
 * turned into on-screen instructions, and fingertip locations reported back through
 * IFPLocationsListener become overlay locations and an estimated slap target. Taps drive region
 * selection, missing-finger marking and tap-to-start capture. After onSave, the saved frame and
 * missing-finger list become the result metadata. onCaptureSessionInitialized builds the regions
 * before it starts pre-capture, because setupCaptureRoutineParams reads the selected region.
 */
package com.zalrinex.android.slapshot.core.vm.capture_session;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.renderscript.RenderScript;
import android.util.Log;
import android.util.Pair;

import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zalrinex.android.core.opencv.IProvidesMat;
import com.zalrinex.android.core.view.TapData;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.activity.camera.StringBuilderHelper;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureOrientation;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureType;
import com.zalrinex.android.slapshot.core.camera.capture.ICalibratedCaptureRoutineState;
import com.zalrinex.android.slapshot.core.camera.capture.ICameraCaptureRoutine;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRoutineState;
import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;
import com.zalrinex.android.slapshot.core.camera.capture.IFPLocationsListener;
import com.zalrinex.android.slapshot.core.camera.capture.IProvidesFPLocations;
import com.zalrinex.android.slapshot.core.camera.capture.ISetsMissingFingers;
import com.zalrinex.android.slapshot.core.camera.capture.ISlapCaptureRoutineState;
import com.zalrinex.android.slapshot.core.camera.capture.TorchState;
import com.zalrinex.android.slapshot.core.camera.capture.impl.CapturedFrameGroup;
import com.zalrinex.android.slapshot.core.camera.capture.impl.SlapshotCameraCaptureRoutine;
import com.zalrinex.android.slapshot.core.camera.capture.liveness.IProvidesFpLivenessScore;
import com.zalrinex.android.slapshot.core.data.entities.FingerTypes;
import com.zalrinex.android.slapshot.core.data.entities.ICameraRecordFileMeta;
import com.zalrinex.android.slapshot.core.model.FingertipLocation;
import com.zalrinex.android.slapshot.core.model.MultiImageSlapRecordFileMeta;
import com.zalrinex.android.slapshot.core.model.SlapRecordFileMeta;
import com.zalrinex.android.slapshot.core.model.SlapValidityCode;
import com.zalrinex.android.slapshot.core.model.SlapshotDebugData;
import com.zalrinex.android.slapshot.core.service.INotificationService;
import com.zalrinex.android.slapshot.core.service.capturedFrame.ICapturedFrameServiceFactory;
import com.zalrinex.android.slapshot.core.service.capturedFrame.ICapturedFrameValidatorFactory;
import com.zalrinex.android.slapshot.core.settings.ICalibrationSettings;
import com.zalrinex.android.slapshot.core.settings.ICaptureSettings;
import com.zalrinex.android.slapshot.core.vm.DirectionOverlayVM;
import com.zalrinex.android.slapshot.core.vm.helpers.SlapHelper;
import com.zalrinex.core.helpers.IEnvironmentHelper;

import app.camera.CaptureSettings;
import app.camera.FingertipBox;
import app.camera.FrameRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

/**
 * Also registers itself as the fingertip-location listener in setModels, so onFPLocationsFound is
 * called by the routine, while getRealtimeValidationInstructions is driven per frame by the base
 * class with the routine's current state.
 */
public class SlapshotCaptureSessionVM
        extends CaptureSessionVM
        implements IFPLocationsListener {

    public ICalibrationSettings mCalibrationSettings;

    /**
     * Set in onSave and read by getCaptureResultMeta to choose single- or multi-image metadata and
     * to copy the liveness output.
     */
    private ICapturedFrame mFinalCapturedFrame;
    private FocusInfoVM mCurrentFocusInfo;
    /**
     * True once a screen tap started capture; it decides which callback freezes
     * mFinalDetectedFingerLocations (onFPLocationsFound when true, the instruction pass when
     * false).
     */
    private boolean mTappedToStartCapture;
    /**
     * Snapshot of the detected locations taken when validation begins, kept until validation ends
     * or the models are reset.
     */
    private List<DetectedFPLocationVM> mFinalDetectedFingerLocations;
    /**
     * Owned by this view model: created in the constructor, handed to each EstimatedSlapTargetVM
     * and destroyed in onCleared.
     */
    private RenderScript mRenderScript;
    private boolean mUseExplicitFocusRegion;
    private boolean mTapToStartCapture;
    private boolean mDynamicGuidesEnabled;

    /**
     * Consecutive "searching" frames; after more than 20 the instructions switch to move-forward
     * or move-back hints.
     */
    private int mNumberOfFramesWithoutFoundFingers = 0;
    /**
     * Raised whenever focus regions or missing-finger marks change; only setFingerStateUpdated
     * clears it.
     */
    private boolean mFingerStateUpdated = false;
    /**
     * Consecutive frames in which the calibrated routine state reports focusing; reset to 0 on the
     * first frame that is not focusing.
     */
    private int mFocusingForXFrames = 0;

    private final MutableLiveData<SlapshotDebugData> mSlapshotDebugData = new MutableLiveData<>();
    public final ObservableField<FocusRegionVM> selectedFocusRegion = new ObservableField<>();
    public final ObservableField<List<FocusRegionVM>> focusRegions = new ObservableField<>();
    public final ObservableField<Bitmap> focusRegion = new ObservableField<>();
    public final ObservableField<List<DetectedFPLocationVM>> detectedFingerLocations = new ObservableField<>();
    public final ObservableField<Boolean> missingFingersModeEnabled = new ObservableField<>();
    public final ObservableField<Boolean> allFingersAreMissing = new ObservableField<>();
    /**
     * Latest estimated target built from a finger location with plausible width.
     */
    public final ObservableField<EstimatedSlapTargetVM> estimatedSlapTargetVM = new ObservableField<>();
    /**
     * Target shown while validating; it is only replaced while validation is off, so it stays
     * frozen during validation.
     */
    public final ObservableField<EstimatedSlapTargetVM> validatingEstimatedSlapTargetVM = new ObservableField<>();
    public final ObservableField<Boolean> showDynamicGuide = new ObservableField<>();
    public final ObservableField<Boolean> isValidatingFingers = new ObservableField<>();

    @Inject
    public SlapshotCaptureSessionVM(Context context,
                                    ICaptureSettings captureSettings,
                                    ICalibrationSettings calibrationSettings,
                                    INotificationService notificationService,
                                    ICapturedFrameServiceFactory cfsFactory,
                                    ICapturedFrameValidatorFactory cfvFactory,
                                    IEnvironmentHelper environmentHelper) {
        // The dynamic-guide setting is read once here, so later changes to it do not reach this
        // instance.
        super(context, captureSettings, notificationService, cfsFactory, cfvFactory, environmentHelper);

        mCalibrationSettings = calibrationSettings;
        mDynamicGuidesEnabled = captureSettings.getShowDynamicFingerGuides();
        mRenderScript = RenderScript.create(context);
    }

    /**
     * Maps capture-type codes 22 to 31 onto finger names for single-finger layouts; any other code
     * yields "Unknown", which then names the one focus region.
     */
    private String convertSingleFingerCaptureTypeToFingerType(int captureType) {
        switch (captureType) {
            case 22:
                return "RThumb";
            case 23:
                return "RIndex";
            case 24:
                return "RMiddle";
            case 25:
                return "RRing";
            case 26:
                return "RLittle";
            case 27:
                return "LThumb";
            case 28:
                return "LIndex";
            case 29:
                return "LMiddle";
            case 30:
                return "LRing";
            case 31:
                return "LLittle";
        }
        return "Unknown";
    }

    private FocusRegionVM createFocusRegion(RectF region, boolean useForRegionDPI, int width, int height, int viewSpaceWidth, int viewSpaceHeight, String name, boolean isLeft, boolean isRight) {

        // rotate the region into image space if needed, and create a focus region view model
        RectF adjFocusRegion = region;
        // Rotating by a quarter turn maps (l,t,r,b) to (t, height-r, b, height-l); with height
        // 1080, (100,200,300,400) becomes (200,780,400,980), keeping both sides at 200.
        if(useForRegionDPI) {
            float l = region.top;
            float t = height - region.right;
            float r = region.bottom;
            float b = height - region.left;
            adjFocusRegion = new RectF(l, t, r, b);
        }
        getIsLandscape();
        return new FocusRegionVM(
                new FingertipBox(adjFocusRegion.left, adjFocusRegion.top, adjFocusRegion.right, adjFocusRegion.bottom, width, height),
                viewSpaceWidth,
                viewSpaceHeight,
                mViewZoom,
                name,
                isLeft,
                isRight
        );
    }

    /**
     * Expects focusRegions to have been built by setFocusRegions; collects the converted finger
     * type of each region marked missing, in region order.
     */
    private List<Integer> getMissingFingerList() {
        List<FocusRegionVM> regionVMs = focusRegions.get();
        List<Integer> missingFingerList = new ArrayList<>();

        for (FocusRegionVM regionVM : regionVMs)
            if (regionVM.getMissing())
                missingFingerList.add(FingerTypes.convert(regionVM.getName()));

        return missingFingerList;
    }

    private FocusRegionVM getTappedFocusRegion(int x, int y, List<FocusRegionVM> regions) {
        synchronized (mCaptureLock) {
            // No hit is reported while capturing, while the base class is busy, or when there are
            // no regions, so taps then change nothing.
            if (regions != null && !mCapturing && !busy.get()) {
                // go through and check which round rect we have tapped
                Point point = convertViewPtToCameraSpace(x, y);
                // Bounds are inclusive and checked in camera space, and the first region in list
                // order containing the point wins.
                for (FocusRegionVM region : regions)
                    if (point.x >= region.getL()
                            && point.x <= region.getR()
                            && point.y >= region.getT()
                            && point.y <= region.getB())
                        return region;
            }
        }
        return null;
    }

    /**
     * Builds the secondary text from up to three parts. With tap-to-start, explicit regions and a
     * capture request set, it reads "<tap>, <or> <change focus>" then a newline and "<swipe>".
     */
    private void setInitialSecondaryInstructions() {
        String instruction = null;

        // The dangling else binds to the inner if, so without tap-to-start no tap text is used at
        // all.
        if (mTapToStartCapture)
            if (mCaptureSettings.getTriggerCaptureAutomatically())
                instruction = mContext.getString(R.string.zalrinex_slapshot_slapshot_routine_on_touch_or_auto_instructions);
            else
                instruction = mContext.getString(R.string.zalrinex_slapshot_slapshot_routine_on_touch_instructions);

        List<FocusRegionVM> regions = focusRegions.get();
        // The change-focus hint is only useful when there is more than one region to pick, or
        // before regions exist.
        if (mUseExplicitFocusRegion && (regions == null || regions.size() > 1)) {
            String changeFocus = mContext.getString(R.string.zalrinex_slapshot_slapshot_routine_change_focus_instructions);
            if (instruction == null) {
                instruction = changeFocus;
            } else {
                instruction = instruction + ", " + mContext.getString(R.string.zalrinex_slapshot_or) + " " + changeFocus;
            }
        }

        if (mCaptureRequestSet != null) {
            String swipe = mContext.getString(R.string.zalrinex_slapshot_slapshot_routine_swipe_instructions);
            if (instruction == null) {
                instruction = swipe;
            } else {
                instruction = instruction + "\n" + swipe;
            }
        }

        secondaryDirections.set(instruction);
    }

    /**
     * Chooses the idle direction only while not capturing, in priority dynamic guide, then
     * explicit focus regions, then no target; with a target but no guide and no explicit regions
     * it clears the direction.
     */
    private void setPrimaryDirections() {
        boolean hasTarget = estimatedSlapTargetVM.get() != null;
        boolean showTarget = hasTarget && showDynamicGuide.get();
        int directionId = -1;

        if (!mCapturing) {
            if (showTarget)
                directionId = R.string.zalrinex_slapshot_slapshot_routine_initial_instructions_dynamic_guide;
            else if (mUseExplicitFocusRegion)
                directionId = R.string.zalrinex_slapshot_slapshot_routine_initial_instructions;
            else if (!hasTarget)
                directionId = R.string.zalrinex_slapshot_slapshot_routine_initial_instructions_no_focus_regions;
        }

        String direction = directionId == -1 ? null : mContext.getString(directionId);
        setPrimaryDirections(direction);
    }

    /**
     * Every selection change is pushed to the running routine with the current torch state, so the
     * ROI and label follow the selected finger.
     */
    private void setSelectedFocusRegion(FocusRegionVM selectedFocusRegion) {
        this.selectedFocusRegion.set(selectedFocusRegion);
        CaptureSettings settings = new CaptureSettings();
        settings.setTorchState(getCurTorchState().getValue());
        setupCaptureRoutineParams(settings);
        mCameraCaptureRoutine.UpdatePreCapture(settings);
    }

    /**
     * Monitors are reentrant, so the nested lock taken in getTappedFocusRegion does not block
     * here. Tapping the already selected region does nothing.
     */
    private void tryChangeFocusRegion(int x, int y) {
        synchronized (mCaptureLock) {
            if (focusRegions.get() != null && !mCapturing && !busy.get()) {
                FocusRegionVM tappedFocusRegion = getTappedFocusRegion(x, y, focusRegions.get());
                if (tappedFocusRegion != null && tappedFocusRegion != selectedFocusRegion.get()) {
                    setSelectedFocusRegion(tappedFocusRegion);
                    onInvalidate();
                    updateCameraPreview();
                }
            }
        }
    }

    /**
     * Toggles the tapped region's missing mark, then recomputes whether every region is now
     * missing; that flag lets toggleMissingFingersMode close the session instead of resuming.
     */
    private void tryTapMissingFinger(int x, int y) {
        FocusRegionVM tappedRegion = getTappedFocusRegion(x, y, focusRegions.get());
        if (tappedRegion != null) {
            tappedRegion.toggleMissing();
            boolean allFingersAreMissing = true;
            for (FocusRegionVM region : focusRegions.get()) {
                if (!region.getMissing()) {
                    allFingersAreMissing = false;
                    break;
                }
            }
            this.allFingersAreMissing.set(allFingersAreMissing);
            updateCameraPreview();
            setFingerStateUpdated(true);
            onInvalidate();
        }
    }

    /**
     * Posts from any thread, since postValue is used; only a SlapshotCameraCaptureRoutine supplies
     * average capture time.
     */
    private void updateSlapshotDebugData() {
        if (mCameraCaptureRoutine instanceof SlapshotCameraCaptureRoutine) {
            SlapshotCameraCaptureRoutine routine = (SlapshotCameraCaptureRoutine) mCameraCaptureRoutine;
            mSlapshotDebugData.postValue(new SlapshotDebugData(false, routine.getAverageCaptureTime()));
        }
    }

    /**
     * Both targets are recycled before being dropped because they hold bitmap data built through
     * RenderScript.
     */
    @Override
    public void clearModels() {
        super.clearModels();
        focusRegions.set(null);
        focusRegion.set(null);
        mFinalCapturedFrame = null;
        EstimatedSlapTargetVM estimatedTarget = estimatedSlapTargetVM.get();
        if (estimatedTarget != null)
            estimatedTarget.recycle();
        estimatedSlapTargetVM.set(null);
        estimatedTarget = validatingEstimatedSlapTargetVM.get();
        if (estimatedTarget != null)
            estimatedTarget.recycle();
        validatingEstimatedSlapTargetVM.set(null);
        showDynamicGuide.set(false);
        isValidatingFingers.set(false);
        mTappedToStartCapture = false;
        mFinalDetectedFingerLocations = null;
    }

    @Override
    public boolean getCanAlterTorchBackFacing() {
        return mCaptureSettings.getAllowChangeFingerTorchState();
    }

    @Override
    public boolean getCanCapture() {
        // Capture is blocked while the user is marking missing fingers.
        return super.getCanCapture() && !missingFingersModeEnabled.get();
    }

    public boolean getEnforceDpiValidation() {
        return true;
    }

    @Override
    public ICameraRecordFileMeta getCaptureResultMeta() {
        // A new GUID is generated on every call, so two calls give metadata with different ids.
        String guid = UUID.randomUUID().toString();
        SlapRecordFileMeta meta;
        // A CapturedFrameGroup yields multi-image metadata carrying the number of frames in its
        // set; any other frame yields single-image metadata.
        if (mFinalCapturedFrame instanceof CapturedFrameGroup)
            meta = new MultiImageSlapRecordFileMeta(
                    CaptureType.GetTag(mCaptureRequest.getCaptureType()),
                    mCaptureRequest.getCaptureScreenOrientation(),
                    mCaptureRequest.getCaptureSubjectOrientation(),
                    mCaptureRequest.getCaptureType(),
                    ((CapturedFrameGroup) mFinalCapturedFrame).frameSet.size(),
                    guid,
                    mCaptureRequest.getCaptureFilename());
        else
            meta = new SlapRecordFileMeta(
                    CaptureType.GetTag(mCaptureRequest.getCaptureType()),
                    mCaptureRequest.getCaptureScreenOrientation(),
                    mCaptureRequest.getCaptureSubjectOrientation(),
                    mCaptureRequest.getCaptureType(),
                    guid,
                    mCaptureRequest.getCaptureFilename());
        if (mFinalCapturedFrame instanceof IProvidesFpLivenessScore)
            meta.setFpLivenessOutput(((IProvidesFpLivenessScore) mFinalCapturedFrame).getFpLivenessOutput());

        // Missing fingers are read from the current focus regions, so marks made after capture
        // still reach the metadata.
        meta.setMissingFingers(getMissingFingerList());

        return meta;
    }

    public FocusInfoVM getCurrentFocusInfo() {
        return mCurrentFocusInfo;
    }

    @Override
    public float getDpiForCaptureFrame(ICapturedFrame frame) {
        // DPI is derived from the calibration and the frame's actual focus distance in diopters,
        // not from image content.
        return mCalibrationSettings.getCalibration()
                .CalculateDPIBasedOnFocalDistance(frame.getActualFocusDistanceInDiopters());
    }

    public final List<DetectedFPLocationVM> getFinalDetectedFingerLocations() {
        return mFinalDetectedFingerLocations;
    }

    public boolean getFingerStateUpdated() {
        return mFingerStateUpdated;
    }

    @Override
    public boolean getIsLandscape() {
        // Any screen orientation other than UPRIGHT counts as landscape.
        return mCaptureRequest.getCaptureScreenOrientation() != CaptureOrientation.UPRIGHT;
    }

    public boolean getIsRightHand() {
        // Only capture type 1 counts as right hand here; this picks the wrong-hand message.
        return getCaptureType() == 1;
    }

    @Override
    public FrameRegion getMeteringArea() {
        // Requires a selected region, which setFocusRegions always sets.
        return selectedFocusRegion.get().getModel().getScaledRegion();
    }

    /**
     * Also updates mCurrentFocusInfo, showDynamicGuide, isValidatingFingers and the frame counters
     * as side effects. Branch priority is capturing, can capture, searching, focusing, too far,
     * too close, validating, fingers not spread, then wrong hand.
     */
    @Override
    public String getRealtimeValidationInstructions(boolean targetTooFar, boolean targetTooClose, ICaptureRoutineState captureRoutineState) {
        String instructions = null;
        boolean showTarget = estimatedSlapTargetVM.get() != null;
        boolean isValidatingFingers = false;
        boolean currentlyFocusing = false;
        boolean fingersNotSpread = false;
        boolean wrongHands = false;
        boolean validatingFingers = false;
        boolean searchingForFingers = false;
        SlapValidityCode slapValidityCode = SlapValidityCode.Null;

        if (captureRoutineState instanceof ICalibratedCaptureRoutineState) {
            ICalibratedCaptureRoutineState slapshotRoutineState = (ICalibratedCaptureRoutineState) captureRoutineState;
            float smoothedDpi = slapshotRoutineState.getSmoothedDpi();
            float min = slapshotRoutineState.getMinCalibratedDpi();
            float max = slapshotRoutineState.getMaxCalibratedDpi();
            float min0 = slapshotRoutineState.getMinDpi();
            float max0 = slapshotRoutineState.getMaxDpi();
            // Positions are normalised over min0 to the larger of the two maxima. With min0 200,
            // max0 800, calibrated 450 to 600 and smoothed 500: divisor 600, band 0.417 to 0.667,
            // marker 0.5.
            float divisor = Math.max(max0, max) - min0;
            // Only the marker is clamped to 0..1; the band ends are not.
            mCurrentFocusInfo = new FocusInfoVM((min - min0) / divisor,
                    (max - min0) / divisor,
                    Math.min(1.f, Math.max(0.f, (smoothedDpi - min0) / divisor)),
                    slapshotRoutineState.isFocusing());
            currentlyFocusing = slapshotRoutineState.isFocusing();
        }

        if (currentlyFocusing)
            mFocusingForXFrames++;
        else
            mFocusingForXFrames = 0;

        boolean canCapture = captureRoutineState.getCanCapture();

        // Any code other than the four named ones, including Null, is treated as still searching
        // for fingers.
        if (captureRoutineState instanceof ISlapCaptureRoutineState) {
            slapValidityCode = ((ISlapCaptureRoutineState) captureRoutineState).getSlapValidityCode();

            if(slapValidityCode == SlapValidityCode.FingersNotSpread)
                fingersNotSpread = true;
            else if(slapValidityCode == SlapValidityCode.HandednessWrong)
                wrongHands = true;
            else if (slapValidityCode == SlapValidityCode.Validating)
                validatingFingers = true;
            else if(slapValidityCode != SlapValidityCode.Valid) //if we're not in any of the above cases, obviously we're still waiting for more fingers to be found
                searchingForFingers = true;
        }

        Log.d(TAG, "getRealtimeValidationInstructions slapValidityCode:" + slapValidityCode);

        // During capture the valid text is shown and validation is marked active, whatever the
        // routine reports.
        if (mCapturing) {
            Log.d(TAG, "getRealtimeValidationInstructions mCapturing");
            instructions = mContext.getString(R.string.zalrinex_slapshot_capture_slap_valid);
            isValidatingFingers = true;
        } else if (canCapture) {
            // When capture is allowed, automatic triggering and manual triggering only differ in
            // the text; both mark validation active.
            Log.d(TAG, "getRealtimeValidationInstructions canCapture");
            if (mCaptureSettings.getTriggerCaptureAutomatically()) {
                instructions = mContext.getString(R.string.zalrinex_slapshot_capture_slap_valid);
                isValidatingFingers = true;
            }
            else {
                instructions = mContext.getString(R.string.zalrinex_slapshot_capture_slap_valid_manual);
                isValidatingFingers = true;
            }
        } else {
            if (searchingForFingers) {
                Log.d(TAG, "getRealtimeValidationInstructions searchingForFingers");
                // Without a target the searching text is dropped; with one, any focusing frame
                // replaces it with the focusing text.
                instructions = mContext.getString(R.string.zalrinex_slapshot_capture_slap_searching);
                if(!showTarget)
                    instructions = null;
                else if (mFocusingForXFrames > 0)
                    instructions = mContext.getString(R.string.zalrinex_slapshot_capture_slap_focusing);

                // Counted before the check, so the move hint first appears on the 21st searching
                // call in a row, and only if the target is too far or too close.
                mNumberOfFramesWithoutFoundFingers++;
                Log.d(TAG, "getRealtimeValidationInstructions mNumberOfFramesWithoutFoundFingers:" + mNumberOfFramesWithoutFoundFingers);
                if (mNumberOfFramesWithoutFoundFingers > 20) {
                    if (targetTooFar)
                        instructions = mContext.getString(R.string.zalrinex_slapshot_capture_slap_possible_move_forward);
                    else if (targetTooClose)
                        instructions = mContext.getString(R.string.zalrinex_slapshot_capture_slap_possible_move_back);
                }
            } else {
                // The searching counter is reset only here; the capturing and can-capture branches
                // leave it as is.
                mNumberOfFramesWithoutFoundFingers = 0;
                // The focusing text overrides distance hints after more than 3 focusing frames
                // without a target, or after any focusing frame with one.
                if ((targetTooClose || targetTooFar) && (!showTarget && mFocusingForXFrames > 3 || showTarget && mFocusingForXFrames > 0)) {
                    Log.d(TAG, "getRealtimeValidationInstructions focusing");
                    instructions = mContext.getString(R.string.zalrinex_slapshot_capture_slap_focusing);
                } else {
                    if (targetTooFar) {

                        Log.d(TAG, "getRealtimeValidationInstructions targetToFar");
                        // With dynamic guides the text is cleared and the guide shown instead; the
                        // guide is never hidden again by this method.
                        if (mDynamicGuidesEnabled)
                            instructions = null;
                        else
                            instructions = mContext.getString(R.string.zalrinex_slapshot_capture_slap_move_forward);
                        showDynamicGuide.set(true);
                    } else if (targetTooClose) {
                        Log.d(TAG, "getRealtimeValidationInstructions targetToClose");
                        if (mDynamicGuidesEnabled)
                            instructions = null;
                        else
                            instructions = mContext.getString(R.string.zalrinex_slapshot_capture_slap_move_back);

                        showDynamicGuide.set(true);
                    } else if (validatingFingers) {
                        Log.d(TAG, "getRealtimeValidationInstructions validatingFingers");
                        instructions = mContext.getString(R.string.zalrinex_slapshot_capture_slap_validating);
                        isValidatingFingers = true;
                    }
                    else if(fingersNotSpread) {
                        Log.d(TAG, "getRealtimeValidationInstructions fingersNotSpread");
                        instructions = mContext.getString(R.string.zalrinex_slapshot_capture_slap_fingers_not_spread);
                    }
                    else if(wrongHands) {
                        Log.d(TAG, "getRealtimeValidationInstructions wrongHand");
                        instructions = mContext.getString(getIsRightHand() ? R.string.zalrinex_slapshot_capture_slap_wrong_hand_right : R.string.zalrinex_slapshot_capture_slap_wrong_hand_left);
                    }
                }
            }
        }

        // Without a tap start, the current detected locations are frozen once when validation
        // begins and cleared when it ends; a tap start leaves the freeze to onFPLocationsFound.
        boolean isValidatingFingers0 = isValidatingFingers;
        this.isValidatingFingers.set(isValidatingFingers0);
        if (isValidatingFingers0 && mFinalDetectedFingerLocations == null && !mTappedToStartCapture)
            mFinalDetectedFingerLocations = detectedFingerLocations.get();
        else if (!isValidatingFingers0)
            mFinalDetectedFingerLocations = null;

        // Missing-finger mode hides every realtime instruction so its own direction stays visible.
        if(instructions != null) {
            if(missingFingersModeEnabled.get())
                instructions = null;
        }

        return instructions;
    }

    @Override
    public Pair<ICameraRecordFileMeta, Integer> onSave(ICapturedFrame capturedFrame) {
        // Stores the torch state so a REMEMBER default restores it in the next setModels, and
        // keeps the frame for getCaptureResultMeta.
        Pair<ICameraRecordFileMeta, Integer> ret = super.onSave(capturedFrame);
        mCaptureSettings.setLastFingerTorchState(getCurTorchState().getValue());
        mFinalCapturedFrame = capturedFrame;

        return ret;
    }

    public boolean getShowDetectedFPLocations() {
        return mCaptureSettings.getShowDetectedFPLocations();
    }

    public LiveData<SlapshotDebugData> getSlapshotDebugData() {
        return mSlapshotDebugData;
    }

    public boolean getUseExplicitFocusRegion() {
        return mUseExplicitFocusRegion;
    }

    public StaticFPGuideType getUseFingerprintBasedStaticGuide() {
        return mCaptureSettings.getUseFingerprintBasedStaticGuides() ? StaticFPGuideType.PrintBased : StaticFPGuideType.Default;
    }

    public boolean getShowMissingFingersPrompt() {
        return true;
    }

    public boolean getValidatingFingersGuidesEnabled() {
        return mCaptureSettings.getShowValidatingFingerGuides();
    }

    @Override
    public float getZoomFactor(int width, int height) {
        // The zoom depends on capture type, calibration, camera properties, view size and screen
        // orientation.
        return SlapHelper.getZoomForSlap(mContext,
                mCaptureRequest.getCaptureType(),
                mCalibrationSettings.getCalibration(),
                mCameraSettings.cameraProperties,
                width,
                height,
                mCaptureRequest.getCaptureScreenOrientation());
    }

    @Override
    public void onCaptureComplete() {
        setPrimaryDirections(mContext.getString(R.string.zalrinex_slapshot_slapshot_routine_capture_successful));
        secondaryDirections.set(mContext.getString(R.string.zalrinex_slapshot_slapshot_routine_closing));
    }

    /**
     * Regions must exist before pre-capture starts, because setupCaptureRoutineParams reads the
     * selected region.
     */
    @Override
    public void onCaptureSessionInitialized() {
        setFocusRegions();
        setInitialSecondaryInstructions();
        CaptureSettings settings = new CaptureSettings();
        settings.setTorchState(getCurTorchState().getValue());
        setupCaptureRoutineParams(settings);
        mCameraCaptureRoutine.StartPreCapture(settings);
    }

    @Override
    public void onCleared() {
        super.onCleared();

        // Clearing happens under the capture lock so a tap or data callback cannot read a recycled
        // bitmap.
        synchronized (mCaptureLock) {
            Bitmap bmp = focusRegion.get();
            if (bmp != null)
                bmp.recycle();
            focusRegions.set(null);
            focusRegion.set(null);
            showDynamicGuide.set(false);
            isValidatingFingers.set(false);
            mTappedToStartCapture = false;
            mFinalDetectedFingerLocations = null;
        }
        // Releases the RenderScript context created in the constructor; targets built after this
        // would use a destroyed context.
        mRenderScript.destroy();
    }

    /**
     * Ignored until a view is set. Portrait swaps the view dimensions. With no selected region the
     * name is "", so no location matches, nor does any for a region without a name (a digital
     * lift's); if several locations match, the last one wins.
     */
    @Override
    public void onFPLocationsFound(SlapRecordFileMeta meta, IProvidesMat resultMat) {
        if (getIsViewSet()) {
            List<DetectedFPLocationVM> fingerLocations = new ArrayList<>();
            int width = mCameraCaptureRoutine.getCaptureWidth();
            int height = mCameraCaptureRoutine.getCaptureHeight();
            // The same landscape/portrait swap is used for focus regions, so overlays share one
            // view space.
            int viewSpaceWidth = getIsLandscape() ? mViewWidth : mViewHeight;
            int viewSpaceHeight = getIsLandscape() ? mViewHeight : mViewWidth;
            FocusRegionVM currentFocusRegion = selectedFocusRegion.get();
            String currentFocusRegionName = currentFocusRegion != null ? currentFocusRegion.getName() : "";
            FingertipLocation currentFingerInfo = null;
            // Every location goes into the overlay list; only the one named like the selected
            // region drives the target.
            for (FingertipLocation location : meta.getFingertipLocations()) {
                if (location.getFingerType().equals(currentFocusRegionName))
                    currentFingerInfo = location;
                fingerLocations.add(new DetectedFPLocationVM(location, width, height, viewSpaceWidth, viewSpaceHeight, mViewZoom));
            }
            detectedFingerLocations.set(fingerLocations);

            boolean isValidating = isValidatingFingers.get();
            // With a tap start, the first location list found while validating becomes the frozen
            // snapshot.
            if (isValidating && mFinalDetectedFingerLocations == null && mTappedToStartCapture)
                mFinalDetectedFingerLocations = fingerLocations;

            if(currentFingerInfo != null && resultMat != null) {
                float targetDpi = SlapHelper.getDpiTarget(mCalibrationSettings.getCalibration());
                // ratio scales the finger to the target DPI; with target 500 and finger DPI 400,
                // ratio is 1.25.
                float ratio = targetDpi / currentFingerInfo.getDpi();

                float scaledWidth = currentFingerInfo.getLocation().width() * ratio;
                // A 500 px finger scales to 625: outside 200..600 (0.4 to 1.2 times target) for
                // types without thumbs, but inside 300..700 (0.6 to 1.4 times) for types with
                // thumbs.
                boolean isValidWidth = scaledWidth <= targetDpi * (CaptureType.DoesCaptureTypeHaveThumbs(meta.getCaptureType()) ? 1.4f : 1.2f) && scaledWidth >= targetDpi * (CaptureType.DoesCaptureTypeHaveThumbs(meta.getCaptureType()) ? .6f : .4f);

                if (isValidWidth) {
                    EstimatedSlapTargetVM lastTarget = estimatedSlapTargetVM.get();
                    EstimatedSlapTargetVM newTarget = new EstimatedSlapTargetVM(resultMat, ratio, currentFocusRegion.getModel().getCenterX(), currentFocusRegion.getModel().getCenterY(), currentFingerInfo.getLocation().centerX(), currentFingerInfo.getLocation().centerY(), currentFocusRegion.getModel().getFingerIndex(), currentFocusRegion.getModel().getFrameIndex(), mRenderScript);
                    EstimatedSlapTargetVM lastValidatingTarget = validatingEstimatedSlapTargetVM.get();
                    estimatedSlapTargetVM.set(newTarget);
                    // The old target is kept when it is also the validating target, since that one
                    // may still be shown.
                    if (lastTarget != null && lastTarget != lastValidatingTarget)
                        lastTarget.recycle();
                    // While validating, the validating target stays frozen and only the live
                    // target changes.
                    if (!isValidating) {
                        validatingEstimatedSlapTargetVM.set(newTarget);
                        if (lastValidatingTarget != null)
                            lastValidatingTarget.recycle();
                    }
                    setPrimaryDirections();
                }

                setPrimaryDirections();
            }

            updateSlapshotDebugData();
        }
    }

    /**
     * Long press re-selects a focus region, and only when explicit focus regions are enabled.
     */
    @Override
    public void onLongTouch(TapData tapData) {
        if (mUseExplicitFocusRegion)
            tryChangeFocusRegion(tapData.tapPointView.x, tapData.tapPointView.y);
    }

    /**
     * One tap does one thing: an active direction overlay consumes it first, then missing-finger
     * mode, then tap-to-start.
     */
    @Override
    public void onTap(TapData tapData) {
        DirectionOverlayVM overlayVM = currentDirection.get();
        if (overlayVM != null) {
            currentDirection.set(overlayVM.OnTap(tapData.tapPointView.x, tapData.tapPointView.y));
        } else if (missingFingersModeEnabled.get()) {
            tryTapMissingFinger(tapData.tapPointView.x, tapData.tapPointView.y);
        } else {
            tryStartCapture(tapData.tapPointView.x, tapData.tapPointView.y);
        }
    }

    public void setFingerStateUpdated(boolean fingerStateUpdated) {
        mFingerStateUpdated = fingerStateUpdated;
    }

    /**
     * Builds focus regions in image space from calibrated DPI, capture type and both orientations,
     * selects one and applies the routine's missing fingers. It needs the capture request and
     * routine already set, and rebuilds the list from scratch on each call.
     */
    public void setFocusRegions() {
        int width = mCameraCaptureRoutine.getCaptureWidth();
        int height = mCameraCaptureRoutine.getCaptureHeight();
        float dpi = SlapHelper.getDpiTarget(mCalibrationSettings.getCalibration());
        int captureType = mCaptureRequest.getCaptureType();
        float estimatedFingerHeight = SlapHelper.getTargetFingerW(captureType, dpi);
        // Type 2 uses a 0.2 gap ratio, others 0.45; with a 200 px finger and spread enabled the
        // gap is 40 or 90 px.
        float marginBetweenFingers = captureType == 2 ? 0.2f : 0.45f;
        float marginSize = mCaptureSettings.getShowFingersSpread() ? estimatedFingerHeight * marginBetweenFingers : 0.f;
        CaptureOrientation subjectOrientation = mCaptureRequest.getCaptureSubjectOrientation();
        CaptureOrientation screenOrientation = mCaptureRequest.getCaptureScreenOrientation();
        //compute correct orientation so we know how to lay out fingers
        CaptureOrientation handOrientation = CaptureOrientation.UPRIGHT;
        // Screen orientations other than CW90 and UPRIGHT keep the hand UPRIGHT.
        if (screenOrientation == CaptureOrientation.CW90) {
            if (subjectOrientation == CaptureOrientation.UPSIDEDOWN)
                handOrientation = CaptureOrientation.UPSIDEDOWN;
        } else if (screenOrientation == CaptureOrientation.UPRIGHT) {
            if (subjectOrientation == CaptureOrientation.CC90)
                handOrientation = CaptureOrientation.UPSIDEDOWN;
            else if (subjectOrientation == CaptureOrientation.CW90)
                handOrientation = CaptureOrientation.UPRIGHT;
            else if (subjectOrientation == CaptureOrientation.UPRIGHT)
                handOrientation = CaptureOrientation.CC90;
            else if (subjectOrientation == CaptureOrientation.UPSIDEDOWN)
                handOrientation = CaptureOrientation.CW90;
        }

        boolean reverseOrder = getCaptureSubjectIsUpsideDown();

        int focalWidth = width;
        int focalHeight = height;
        boolean useForRegionDPI = false;
        // A sideways hand swaps the layout width and height and makes createFocusRegion rotate
        // each rectangle back.
        if (handOrientation == CaptureOrientation.CW90 || handOrientation == CaptureOrientation.CC90) {
            focalHeight = width;
            focalWidth = height;
            useForRegionDPI = true;
        }

        ArrayList<RectF> focusRegions = new ArrayList<>();
        ArrayList<String> fingerNames = new ArrayList<>();
        RectF thumbRegion = null;
        String fingerNames0[] = null; // guaranteed to be assigned
        int iSelectedRegion = 0;

        // Two side-by-side regions centred on x; with width 1920, finger 200, gap 40: x = 740,
        // regions 740..940 and 980..1180.
        if (captureType == 2) {
            fingerNames0 = new String[]{"RThumb", "LThumb"};
            float x = focalWidth * 0.5f - estimatedFingerHeight - marginSize / 2;
            // Not reversed, the top is half-height minus one finger; reversed, the added finger is
            // cancelled, so the top sits at half-height.
            float y = Math.round(focalHeight * 0.5f + (reverseOrder ? 1 : -1) * estimatedFingerHeight) + (reverseOrder ? -estimatedFingerHeight : 0);
            focusRegions.add(new RectF(x, y, x + estimatedFingerHeight, y + estimatedFingerHeight));
            focusRegions.add(new RectF(x + estimatedFingerHeight + marginSize, y, x + estimatedFingerHeight * 2 + marginSize, y + estimatedFingerHeight));
            // Four names end up in the list for this layout; only the first two are read, by
            // region index.
            fingerNames.add(reverseOrder ? "LThumb" : "RThumb");
            fingerNames.add(reverseOrder ? "RThumb" : "LThumb");
            iSelectedRegion = 0;
        } else {
            float y = (reverseOrder ? 1 : -1) * estimatedFingerHeight + focalHeight * 0.5f;
            // One centred region: with width 1920 and finger 200, x = (int)860.
            if (captureType == 20 || CaptureType.IsSingleFingerCapture(captureType)) {
                fingerNames0 = new String[]{convertSingleFingerCaptureTypeToFingerType(captureType)};
                float x = (int) (focalWidth * 0.5f - estimatedFingerHeight * 0.5f);
                y = Math.round(y) + (reverseOrder ? -estimatedFingerHeight : 0);
                focusRegions.add(new RectF(x, y, x + estimatedFingerHeight, y + estimatedFingerHeight));
                iSelectedRegion = 0;
            } else {
                if (captureType == 0)
                    fingerNames0 = new String[]{"LIndex", "LMiddle", "LRing"};
                else
                    fingerNames0 = new String[]{"RRing", "RMiddle", "RIndex"};
                // Three regions: with width 1920, finger 200 and gap 90, x = 570, giving lefts
                // 570, 860 and 1150; xPtr ends at 1440.
                float x = focalWidth * 0.5f - estimatedFingerHeight * 1.5f - marginSize;
                // The extra region is 0.8 of a finger, so 160 px in this example.
                float thumbSize = estimatedFingerHeight * 0.8f;
                float xPtr = x;
                for (int i = 0; i < 3; i++, xPtr += estimatedFingerHeight + marginSize) {
                    // The outer two sit 0.75 finger from the centre line and the middle one a full
                    // finger, so the middle is offset furthest.
                    y = focalHeight * 0.5f + (reverseOrder ? 1 : -1) * (i == 0 || i == 2 ? estimatedFingerHeight * 0.75f : estimatedFingerHeight) + (reverseOrder ? -estimatedFingerHeight : 0);
                    focusRegions.add(new RectF(xPtr, y, xPtr + estimatedFingerHeight, y + estimatedFingerHeight));
                }
                // the little finger stays right after the last finger only on that side of the hand, else it goes before the first one
                if ((captureType != 1 || !reverseOrder) && (captureType != 0 || reverseOrder))
                    xPtr = x - marginSize - thumbSize;
                // Placed at the centre line (not reversed) or one region height above it
                // (reversed); when moved to the start it begins at 570 - 90 - 160 = 320.
                y = focalHeight * 0.5f + (reverseOrder ? -1 : 0) * thumbSize;
                thumbRegion = new RectF(xPtr, y, xPtr + thumbSize, y + thumbSize);
                // Index 1 selects the middle of the three regions.
                iSelectedRegion = 1;
            }
        }

        for (String str : fingerNames0)
            fingerNames.add(str);
        // Reversing keeps names aligned with regions that run left to right; LIndex, LMiddle,
        // LRing becomes LRing, LMiddle, LIndex.
        if (reverseOrder) {
            Collections.reverse(fingerNames);
        }

        ArrayList<FocusRegionVM> newFocusRegions = new ArrayList<>();
        int viewSpaceWidth = getIsLandscape() ? mViewWidth : mViewHeight;
        int viewSpaceHeight = getIsLandscape() ? mViewHeight : mViewWidth;

        int i = 0;
        for (RectF region : focusRegions) {
            // The outermost regions get edge flags; with an extra region, the side it sits on
            // loses its flag for types 0 and 1.
            boolean isLeft = i == 0;
            boolean isRight = i == focusRegions.size() - 1;
            if (thumbRegion != null) {
                if (captureType == 0) {
                    if (!reverseOrder)
                        isRight = false;
                    else
                        isLeft = false;
                } else if (captureType == 1) {
                    if (reverseOrder)
                        isRight = false;
                    else
                        isLeft = false;
                }
            }

            // create a focus region view model at the scale of the image
            newFocusRegions.add(createFocusRegion(region, useForRegionDPI, width, height, viewSpaceWidth, viewSpaceHeight, fingerNames.get(i), isLeft, isRight));
            ++i;
        }

        // Selection happens before the extra region is appended, so that region is never the
        // initial choice.
        setSelectedFocusRegion(newFocusRegions.get(iSelectedRegion));

        if (thumbRegion != null) {
            // Its edge flag mirrors the side it was placed on: left for type 0 reversed or type 1
            // not reversed, otherwise right.
            boolean isLeft = captureType == 0 && reverseOrder || captureType == 1 && !reverseOrder;
            newFocusRegions.add(createFocusRegion(thumbRegion, useForRegionDPI, width, height, viewSpaceWidth, viewSpaceHeight, captureType == 0 ? "LLittle" : "RLittle", isLeft, !isLeft));
        }

        // Missing fingers already held by the routine are re-applied by matching each region's
        // converted name.
        if (mCameraCaptureRoutine instanceof ISetsMissingFingers) {
            List<Integer> missingFingers = ((ISetsMissingFingers) mCameraCaptureRoutine).getMissingFingers();
            if (missingFingers != null)
                for (Integer finger : missingFingers)
                    for (FocusRegionVM regionVM : newFocusRegions)
                        if (FingerTypes.convert(regionVM.getName()) == finger)
                            regionVM.toggleMissing();
        }

        this.focusRegions.set(newFocusRegions);

        // Leaving missing-finger mode here pushes the current list back to the routine and
        // refreshes directions and the selection.
        setMissingFingersMode(false);
    }

    /**
     * Entering shows only the missing-finger direction. Leaving sends the missing list to the
     * routine, moves the selection off a missing finger, and restores the idle directions.
     */
    public void setMissingFingersMode(boolean enabled) {
        missingFingersModeEnabled.set(enabled);
        if (enabled) {
            setPrimaryDirections(mContext.getString(R.string.zalrinex_slapshot_slapshot_routine_missing_fingers_directions));
            secondaryDirections.set(null);
        } else {
            FocusRegionVM selected = selectedFocusRegion.get();
            List<FocusRegionVM> regions = focusRegions.get();
            List<Integer> missingFingerList = getMissingFingerList();
            if (mCameraCaptureRoutine instanceof ISetsMissingFingers)
                ((ISetsMissingFingers) mCameraCaptureRoutine).setMissingFingers(missingFingerList);
            // if selected is now missing, switch to first that isn't missing
            if (regions != null && selected != null && selected.getMissing()) {
                // Falls back to the middle region (index 2 of 4) when every region is missing;
                // otherwise the first region in list order not marked missing.
                FocusRegionVM newSelected = regions.get(regions.size() / 2);
                for (FocusRegionVM region : regions)
                    if (!region.getMissing()) {
                        newSelected = region;
                        break;
                    }

                Log.d(TAG, StringBuilderHelper.wrapInBuilder("Now focusing on ").append(newSelected == null ? "Nothing" : newSelected.getName()).toString());
                setSelectedFocusRegion(newSelected);
            }
            setPrimaryDirections();
            setInitialSecondaryInstructions();
        }
        setFingerStateUpdated(true);
    }

    /**
     * Resets per-request flags so a new request does not inherit modes or snapshots from the last
     * one.
     */
    @Override
    public void setModel(ICaptureRequest captureRequest) {
        super.setModel(captureRequest);
        missingFingersModeEnabled.set(false);
        allFingersAreMissing.set(false);
        showDynamicGuide.set(false);
        isValidatingFingers.set(false);
        mTappedToStartCapture = false;
        mFinalDetectedFingerLocations = null;
    }

    @Override
    public void setModels(int width, int height, ICameraCaptureRoutine captureRoutine, SurfaceTexture cameraSurfaceTexture, DirectionOverlayVM directionOverlayVM) {
        super.setModels(width, height, captureRoutine, cameraSurfaceTexture, directionOverlayVM);

        // Explicit focus regions and tap-to-start are read here, so they must be set before
        // directions are built below.
        mUseExplicitFocusRegion = mCaptureSettings.getUseStaticFocusRegions();

        mTapToStartCapture = mCaptureSettings.getTriggerCaptureByScreenTap();

        TorchState torchState = mCaptureSettings.getDefaultFingerTorchState();
        // REMEMBER restores the torch state stored by onSave, falling back to the default torch
        // state.
        setCurTorchState(torchState.getID() == TorchState.REMEMBER.getID() ? mCaptureSettings.getLastFingerTorchState(getDefaultTorchState()) : torchState);

        if (captureRoutine instanceof IProvidesFPLocations)
            ((IProvidesFPLocations) captureRoutine).setFPLocationsListener(this);

        primaryDirectionsColor.set(Color.WHITE);
        setPrimaryDirections();
        setInitialSecondaryInstructions();
        mNumberOfFramesWithoutFoundFingers = 0;
        mFocusingForXFrames = 0;

        // Existing regions are rebound to the new view space, swapping width and height in
        // portrait, without being rebuilt.
        List<FocusRegionVM> focusRegions = this.focusRegions.get();
        if (focusRegions != null)
            for (FocusRegionVM region : focusRegions)
                region.setViewSpace(getIsLandscape() ? width : height, getIsLandscape() ? height : width, mViewZoom);

        mTappedToStartCapture = false;
        mFinalDetectedFingerLocations = null;
    }

    @Override
    public void setupCaptureDirections() {
        secondaryDirections.set(null);
    }

    @Override
    public void setupCaptureRoutineParams(CaptureSettings params) {
        // Requires a selected region; its scaled region becomes the ROI and its name the label.
        params.setRoi(selectedFocusRegion.get().getModel().getScaledRegion());
        params.setLabel(selectedFocusRegion.get().getName());
        // With the focus-region preview enabled, each data callback decodes a new bitmap and
        // recycles the previous one so only one is held.
        if (mCaptureSettings.getShowFocusRegion()) {
            params.cancel();
            params.setDataListener((data) -> {
                Bitmap bmp = focusRegion.get();
                if (bmp != null)
                    bmp.recycle();
                focusRegion.set(BitmapFactory.decodeByteArray(data, 0, data.length));
            });
        }
    }

    /**
     * Ignored during capture. Leaving the mode with every finger marked missing closes the session
     * with the result metadata instead of resuming capture.
     */
    public void toggleMissingFingersMode() {
        if (!mCapturing) {
            boolean enabled = !missingFingersModeEnabled.get();
            if (!enabled && allFingersAreMissing.get()) {
                close(0, getCaptureResultMeta(), false);
            } else {
                setMissingFingersMode(enabled);
            }
            onInvalidate();
        }
    }

    /**
     * Needs tap-to-start enabled, a non-busy base, and a tap inside the capture margin.
     */
    public void tryStartCapture(int x, int y) {
        if (!busy.get() && ptInsideMarginForCapture(x, y) && mTapToStartCapture) {
            // Set before capture so the next found fingertip list becomes the frozen snapshot.
            mTappedToStartCapture = true;
            capture();
            immediateDirections.set(mContext.getString(R.string.zalrinex_slapshot_capture_slap_valid));
            isValidatingFingers.set(true);
        }
    }
}
