/*
 * Drives one camera capture screen: setModel takes the capture request and asks for camera
 * permission (plus storage below SDK 30), then setModels binds the view size, surface texture,
 * capture routine and direction overlay and starts the preview through resume. The routine reports
 * back through onCaptureRoutineStateUpdated, which refreshes the instructions and may start
 * capture on its own. capture gives the routine a frame listener, and save runs onSave on an
 * AsyncTask before close posts a FinishCaptureMsg. mCaptureLock serializes work on the routine,
 * the capturing flag, the save task and the resumed flag. Subclasses supply orientation, metering
 * area, directions and tap handling through the abstract methods.
 */
package com.zalrinex.android.slapshot.core.vm.capture_session;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import config.CameraEngineFactory;
import config.CameraSettings;
import camerasetup.CameraSettingsFactory;

import com.zalrinex.android.core.helpers.UIHelper;
import com.zalrinex.android.core.util.LongPressHandler;
import com.zalrinex.android.core.util.Permissions;
import com.zalrinex.android.core.util.SingleLiveEvent;
import com.zalrinex.android.core.view.TapData;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.camera.camera2.ICameraEngine;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureOrientation;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureType;
import com.zalrinex.android.slapshot.core.camera.capture.ICalibratedCaptureRoutineState;
import com.zalrinex.android.slapshot.core.camera.capture.ICameraCaptureRoutine;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequestSet;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureResult;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRoutineConfig;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRoutineState;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRoutineStateListener;
import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;
import com.zalrinex.android.slapshot.core.camera.capture.TorchState;
import com.zalrinex.android.slapshot.core.camera.capture.impl.CaptureResult;
import com.zalrinex.android.slapshot.core.data.entities.ICameraRecordFileMeta;
import com.zalrinex.android.slapshot.core.messages.FinishCaptureMsg;
import com.zalrinex.android.slapshot.core.messages.RequestPermissionsMsg;
import com.zalrinex.android.slapshot.core.service.INotificationService;
import com.zalrinex.android.slapshot.core.service.capturedFrame.CapturedFrameContext;
import com.zalrinex.android.slapshot.core.service.capturedFrame.CapturedFrameValidationContext;
import com.zalrinex.android.slapshot.core.service.capturedFrame.ICapturedFrameService;
import com.zalrinex.android.slapshot.core.service.capturedFrame.ICapturedFrameServiceFactory;
import com.zalrinex.android.slapshot.core.service.capturedFrame.ICapturedFrameValidator;
import com.zalrinex.android.slapshot.core.service.capturedFrame.ICapturedFrameValidatorFactory;
import com.zalrinex.android.slapshot.core.settings.ICaptureSettings;
import com.zalrinex.android.slapshot.core.vm.DirectionOverlayVM;
import com.zalrinex.android.slapshot.core.vm.ICaptureVM;
import com.zalrinex.core.helpers.ArrayHelper;
import com.zalrinex.core.helpers.IEnvironmentHelper;
import com.zalrinex.core.messages.ErrorMsg;
import com.zalrinex.core.messages.RequestYesNoAnswerMsg;
import com.zalrinex.core.util.IOnErrorListener;
import com.zalrinex.core.util.Procedure;

import app.camera.capture.CameraEngineImpl;

import app.camera.CaptureSettings;
import app.camera.FrameRegion;
import app.camera.PreviewSession;

public abstract class CaptureSessionVM extends ViewModel implements ICaptureVM, ICaptureRoutineStateListener, IOnErrorListener {
    /**
     * Preview zoom that getZoomFactor returns when the request's capture type uses the slap
     * capture routine and the user mode is not 4.
     */
    public static final float SLAPSHOT_PREVIEW_ZOOM = 1.4f;
    /**
     * Zoom used instead of SLAPSHOT_PREVIEW_ZOOM, so the preview is not magnified.
     */
    public static final float SLAPSHOT_PREVIEW_ZOOM_DIGITAL_LIFT = 1.0f;
    public String TAG = "SCIO";

    // notification engine
    public INotificationService mNotificationService;

    public Context mContext;
    public ICaptureSettings mCaptureSettings;

    public ICaptureRequest mCaptureRequest;
    public ICaptureRequestSet mCaptureRequestSet;

    public ICameraEngine mCameraEngine;
    public CameraSettings mCameraSettings;
    public ICameraCaptureRoutine mCameraCaptureRoutine;

    /**
     * Lock shared by setModels, setModel, clearModels, capture, save, pause, resume and onCleared,
     * so the routine is never swapped or closed while another of these is using it.
     */
    public final Object mCaptureLock = new Object();
    /**
     * Current torch or flash mode. toggleTorch cycles it, and updateCameraPreview and capture pass
     * it to the routine.
     */
    private final MutableLiveData<TorchState> mCurTorchState = new MutableLiveData<>();

    /**
     * Set by capture so that a second capture is ignored. Inside this class only setModels clears
     * it, so at most one capture runs per setModels.
     */
    public boolean mCapturing;
    /**
     * Non-null while a save is pending. save starts a new task only when this is null, and
     * onPostExecute and onCleared reset it.
     */
    public AsyncTask<Void, Void, Void> mSaveTask;

    public final ObservableField<Object> primaryDirections = new ObservableField<>();
    public final ObservableField<Integer> primaryDirectionsColor = new ObservableField<>();
    public final ObservableField<String> secondaryDirections = new ObservableField<>();
    public final ObservableField<String> immediateDirections = new ObservableField<>();

    public final ObservableBoolean canAlterTorch = new ObservableBoolean();
    public final ObservableBoolean canRotateTarget = new ObservableBoolean();

    public final ObservableField<LongPressHandler> onTouchListener = new ObservableField<>();
    public final ObservableField<DirectionOverlayVM> currentDirection = new ObservableField<>();

    public final ObservableBoolean canStop = new ObservableBoolean();
    public final ObservableBoolean busy = new ObservableBoolean();

    public final SingleLiveEvent<Boolean> invalidate = new SingleLiveEvent<>();

    public final SingleLiveEvent<FinishCaptureMsg> closeMsg = new SingleLiveEvent<>();
    public final SingleLiveEvent<ErrorMsg> errorMsg = new SingleLiveEvent<>();
    public final SingleLiveEvent<RequestYesNoAnswerMsg> requestYesNoMsg = new SingleLiveEvent<>();
    public final SingleLiveEvent<ICaptureVM> stopMsg = new SingleLiveEvent<>();
    public final SingleLiveEvent<ICaptureRequest> switchCaptureRequestMsg = new SingleLiveEvent<>();
    public final SingleLiveEvent<RequestPermissionsMsg> requestPermissionsMsg = new SingleLiveEvent<>();
    public final SingleLiveEvent<ICaptureVM> readyToCaptureMsg = new SingleLiveEvent<>();

    private ICapturedFrameValidatorFactory mCapturedFrameValidatorFactory;
    private ICapturedFrameServiceFactory mCapturedFrameServiceFactory;

    public final IEnvironmentHelper mEnvironmentHelper;

    public Integer mViewWidth;
    public Integer mViewHeight;

    private SurfaceTexture mSurfaceTexture;
    /**
     * Tracks whether the current routine has been initialized by resume and not yet closed by
     * pause, so neither step runs twice in a row.
     */
    private boolean mResumed;

    /**
     * Zoom chosen by getZoomFactor when setModels runs; getZoom hands it to callers.
     */
    public float mViewZoom;

    private ICaptureResult mCaptureResult;
    private ICameraRecordFileMeta mCameraRecordFileMeta;

    private boolean mValidTargetDetected;
    private boolean mShowDiagnostics;
    private boolean mShowCaptureType;

    public CaptureSessionVM(
            Context context,
            ICaptureSettings settings,
            INotificationService notificationService,
            ICapturedFrameServiceFactory capturedFrameServiceFactory,
            ICapturedFrameValidatorFactory capturedFrameValidatorFactory,
            IEnvironmentHelper environmentHelper) {
        // The engine is created here, but its initialize failure does not stop construction: the
        // error only goes out through errorMsg and the remaining fields are still set.
        ICameraEngine cameraEngine = CameraEngineFactory.create();
        mCameraEngine = cameraEngine;
        mNotificationService = notificationService;

        // back-end services
        mCapturedFrameServiceFactory = capturedFrameServiceFactory;
        mCapturedFrameValidatorFactory = capturedFrameValidatorFactory;

        mEnvironmentHelper = environmentHelper;

        try {
            cameraEngine.initialize(context);
        } catch (Exception e) {
            onError(-1, e.getMessage());
        }

        mContext = context;
        mCaptureSettings = settings;

        canAlterTorch.set(true);
        // No routine is attached yet, so getDefaultTorchState yields TORCH_OFF here. setModels
        // replaces it with the routine's first torch state.
        mCurTorchState.setValue(getDefaultTorchState());
        mShowCaptureType = true;

        // The screen starts busy. Only mOnCaptureSessionInitialized clears this, once the
        // routine's preview session is up, and stop refuses to act while busy.
        busy.set(true);
    }

    public int getCaptureType() {
        return mCaptureRequest.getCaptureType();
    }

    /**
     * Maps a torch mode to its notification string. A mode with no case keeps -1, which
     * toggleTorch takes as "show nothing".
     */
    private int getTorchStateNotifyRes(TorchState state) {
        int notifyRes = -1;
        switch(state) {
            case TORCH_ON:
                notifyRes = R.string.zalrinex_slapshot_torch_setting_torch_on;
                break;
            case TORCH_AUTO:
                notifyRes = R.string.zalrinex_slapshot_torch_setting_torch_auto;
                break;
            case TORCH_OFF:
                notifyRes = R.string.zalrinex_slapshot_torch_setting_torch_off;
                break;
            case FLASH_ON:
                notifyRes = R.string.zalrinex_slapshot_torch_setting_flash_on;
                break;
            case FLASH_AUTO:
                notifyRes = R.string.zalrinex_slapshot_torch_setting_flash_auto;
                break;
            case FLASH_OFF:
                notifyRes = R.string.zalrinex_slapshot_torch_setting_flash_off;
                break;
        }
        return notifyRes;
    }

    @Override
    public ViewModel getViewModel() {
        return this;
    }

    public CaptureOrientation getScreenOrientation() {
        return mCaptureRequest.getCaptureScreenOrientation();
    }

    public int getUserMode() {
        return mCaptureRequest.getUserMode();
    }

    /**
     * Combines screen and subject orientation into the subject's orientation in the photo. With a
     * CC90 screen the subject's own value is returned. With an UPRIGHT screen the subject value is
     * remapped, e.g. subject UPRIGHT gives CC90 and subject UPSIDEDOWN gives CW90. Any other
     * screen orientation, or an unmatched combination, falls through to UPRIGHT.
     */
    public CaptureOrientation getRelativeToPhotoOrientation() {
        CaptureOrientation objectOrientation = mCaptureRequest.getCaptureSubjectOrientation();
        CaptureOrientation screenOrientation = mCaptureRequest.getCaptureScreenOrientation();

        if (screenOrientation == CaptureOrientation.CC90) {
            return objectOrientation;
        }
        else if (screenOrientation == CaptureOrientation.UPRIGHT) {
            if (objectOrientation == CaptureOrientation.CC90) {
                return CaptureOrientation.UPSIDEDOWN;
            }
            else if (objectOrientation == CaptureOrientation.CW90){
                return CaptureOrientation.UPRIGHT;
            }
            else if (objectOrientation == CaptureOrientation.UPRIGHT) {
                return CaptureOrientation.CC90;
            }
            else if (objectOrientation == CaptureOrientation.UPSIDEDOWN) {
                return CaptureOrientation.CW90;
            }
        }

        return CaptureOrientation.UPRIGHT;
    }

    /**
     * True for exactly three screen/subject pairs: UPRIGHT/CC90, CC90/UPSIDEDOWN and
     * UPRIGHT/UPSIDEDOWN.
     */
    public boolean getCaptureSubjectIsUpsideDown() {
        return (mCaptureRequest.getCaptureScreenOrientation() == CaptureOrientation.UPRIGHT && mCaptureRequest.getCaptureSubjectOrientation() == CaptureOrientation.CC90) ||
                (mCaptureRequest.getCaptureScreenOrientation() == CaptureOrientation.CC90 && mCaptureRequest.getCaptureSubjectOrientation() == CaptureOrientation.UPSIDEDOWN) ||
                (mCaptureRequest.getCaptureScreenOrientation() == CaptureOrientation.UPRIGHT && mCaptureRequest.getCaptureSubjectOrientation() == CaptureOrientation.UPSIDEDOWN);
    }

    /**
     * Sideways means the relative orientation is a quarter turn. For example, screen UPRIGHT and
     * subject UPRIGHT map to CC90, so this returns true.
     */
    public boolean getCaptureSubjectIsSideways() {
        CaptureOrientation orientation = getRelativeToPhotoOrientation();
        return (orientation == CaptureOrientation.CW90 || orientation == CaptureOrientation.CC90);
    }

    @Override
    public boolean getShowCaptureType() {
        return mShowCaptureType;
    }

    @Override
    public void setShowCaptureType(boolean showCaptureType) {
        mShowCaptureType = showCaptureType;
    }

    public boolean getCanCapture() {
        return !mCapturing;
    }

    public boolean getIsBackFacing() {
        return true;
    }

    public boolean getCanAlterTorchBackFacing() {
        return true;
    }

    public boolean getCanAlterTorchFrontFacing() {
        return false;
    }

    public ICaptureRoutineConfig getCaptureRoutineConfig() {
        if (mCameraCaptureRoutine != null)
            return mCameraCaptureRoutine.getCaptureRoutineConfig();

        return null;
    }

    public void onCaptureSessionInitialized() {
    }

    public void onInit() {
    }

    /**
     * The view size is not used. Both branches read mCaptureRequest, so setModel must have run
     * before setModels calls this.
     */
    public float getZoomFactor(int viewWidth, int viewHeight) {
        return mCaptureRequest.getUserMode() == 4
                || !CaptureType.DoesCaptureTypeUseSlapCaptureRoutine(mCaptureRequest.getCaptureType())
                ? SLAPSHOT_PREVIEW_ZOOM_DIGITAL_LIFT : SLAPSHOT_PREVIEW_ZOOM;
    }

    public float getZoom() {
        return mViewZoom;
    }

    public TorchState getDefaultTorchState() {
        // Uses the first entry of the routine's torch states as the default, which requires that
        // array to be non-empty.
        return mCameraCaptureRoutine == null ? TorchState.TORCH_OFF : mCameraCaptureRoutine.getTorchStates()[0];
    }

    public LiveData<TorchState> getCurTorchState() {
        return mCurTorchState;
    }

    public boolean getIsViewSet() {
        return (mViewHeight != null && mViewWidth != null);
    }

    /**
     * Replaces any previous routine, closing it first, and then starts the preview. The field
     * order matters: mSurfaceTexture and mCameraSettings are set before resume, because resume
     * builds the PreviewSession from them. Any exception inside the try, including a missing
     * capture request, is reported through onError rather than thrown.
     */
    public void setModels(int viewWidth, int viewHeight, final ICameraCaptureRoutine captureRoutine,
                          SurfaceTexture texture, DirectionOverlayVM alignOverlayVM) {
        Log.d(TAG, "CaptureSessionVM.setModels");

        synchronized (mCaptureLock) {

            mSurfaceTexture = texture;

            if (mCameraCaptureRoutine != null)
                mCameraCaptureRoutine.close();

            mCameraCaptureRoutine = captureRoutine;
            // The VM becomes the routine's state listener, so onCaptureRoutineStateUpdated
            // receives every state the new routine reports.
            mCameraCaptureRoutine.setCaptureRoutineStateListener(this);

            mCurTorchState.setValue(getDefaultTorchState());

            mShowDiagnostics = mCaptureSettings.getShowCaptureDiagnostics();

            // Clearing these lets the new routine capture and save again after an earlier capture
            // on this VM.
            mCapturing = false;
            mSaveTask = null;

            if (getIsBackFacing())
                canAlterTorch.set(getCanAlterTorchBackFacing());
            else
                canAlterTorch.set(getCanAlterTorchFrontFacing());

            try {
                mCameraSettings = getCameraToUse();
                mViewWidth = viewWidth;
                mViewHeight = viewHeight;
                mViewZoom = getZoomFactor(viewWidth, viewHeight);

                onInit();
                captureRoutine.setOnErrorListener(this);

                currentDirection.set(alignOverlayVM);
                mValidTargetDetected = false;

                // resume initializes the routine only when mResumed is false, so the preview for
                // this routine starts only if the VM was paused or never resumed.
                resume();

                // The previous touch handler is released before being replaced, so only one
                // handler stays active.
                LongPressHandler oldTouchListener = onTouchListener.get();
                if (oldTouchListener != null)
                    oldTouchListener.release();

                onTouchListener.set(new LongPressHandler(pt -> onTap(pt),
                        ptf -> onLongTouch(ptf),
                        bNext -> {
                                    // A swipe forward or back moves through the request set and
                                    // publishes the newly selected request. This relies on
                                    // mCaptureRequestSet being non-null, which holds only when the
                                    // model given to setModel is an ICaptureRequestSet.
                                    if (bNext)
                                        switchCaptureRequestMsg.setValue(mCaptureRequestSet.setNextCaptureRequest());
                                    else
                                        switchCaptureRequestMsg.setValue(mCaptureRequestSet.setPrevCaptureRequest());
                                    },
                        mContext));

            } catch (Exception e) {
                onError(-1, e.getMessage());
            }
        }
    }

    /**
     * Installs the capture request and resets the direction text and target flag. It then
     * publishes a RequestPermissionsMsg whose callback either reports an error or signals
     * readyToCaptureMsg.
     */
    public void setModel(ICaptureRequest model) {
        Log.d(TAG, "CaptureSessionVM.setModel");
        synchronized (mCaptureLock) {
            mCaptureRequest = model;

            // Swiping between requests needs the set interface, so it is kept separately; a plain
            // request leaves it null.
            if (mCaptureRequest instanceof ICaptureRequestSet)
                mCaptureRequestSet = (ICaptureRequestSet)mCaptureRequest;
            else
                mCaptureRequestSet = null;

            primaryDirections.set(null);
            secondaryDirections.set(null);
            immediateDirections.set(null);
            mValidTargetDetected = false;
        }

        // Rotation is offered only when the request lists more than one subject orientation to
        // cycle through.
        canRotateTarget.set(model.getCaptureSubjectOrientations().length > 1);

        // determine the permissions
        Permissions[] permissions;

        // Below SDK 30 storage permission is requested as well as the camera; from 30 on only the
        // camera is requested.
        boolean legacyStorageNeeded = mEnvironmentHelper.getEffectiveSDKVersion() < 30;
        if (legacyStorageNeeded) {
            permissions = new Permissions[]{Permissions.Camera, Permissions.Storage};
        }
        else
            permissions = new Permissions[] {Permissions.Camera};

        // request permissions and when granted notify we're ready for capture
        final Permissions[] finalPermissions = permissions;
        requestPermissionsMsg.setValue(new RequestPermissionsMsg(permissions, permissionsGranted -> {
            boolean success = false;
            int errorRes = 0;

            // Error messages indexed in request order: position 0 is camera and position 1 is
            // storage.
            int[] permErrors = new int[] { R.string.zalrinex_slapshot_permissions_camera_error,
                    R.string.zalrinex_slapshot_permissions_storage_error };

            if (permissionsGranted != null) {
                success = true;
                int i = 0;
                // Each denied permission sets success to false and selects its message. When
                // several are denied, the last one's message is used.
                for (final boolean onePermissionGranted : permissionsGranted) {
                    if (!onePermissionGranted) {
                        success = false;
                        errorRes = permErrors[i];
                    }

                    ++i;
                }
            }

            if (!success)
                errorMsg.setValue(new ErrorMsg(mContext.getString(errorRes)));

            else if (success && finalPermissions.length == permissionsGranted.length)
                readyToCaptureMsg.setValue(this);
        }));
    }

    /**
     * Drops the direction overlay and the routine left by the previous setModels (closing it), so
     * that a later capture screen's resume() does not restart an earlier screen's routine.
     */
    public void clearModels() {
        currentDirection.set(null);
        synchronized (mCaptureLock) {
            if (mCameraCaptureRoutine != null)
                mCameraCaptureRoutine.close();
            mCameraCaptureRoutine = null;
        }
    }

    public abstract void onTap(TapData pt);
    public abstract void onLongTouch(TapData pt);

    /**
     * In landscape the point is used as is. Otherwise the axes are swapped and x is flipped
     * against mViewWidth. For example, a width of 1080 and a view point (100, 500) give camera
     * point (500, 980). Portrait therefore needs setModels to have set mViewWidth first.
     */
    public Point convertViewPtToCameraSpace(int x, int y) {
        Point camPt;
        if (getIsLandscape())
            camPt = new Point(x, y);
        else
            camPt = new Point(y, mViewWidth - x);

        return camPt;
    }

    public CameraSettings getCameraToUse() throws Exception {
        // Passes 2 for landscape and 1 otherwise as the orientation argument for
        // CameraSettingsFactory.create.
        int cameraOrientation = getIsLandscape() ? 2 : 1;
        return CameraSettingsFactory.create(mCameraEngine, mContext, cameraOrientation, getIsBackFacing());
    }

    public CameraSettings getCameraSettings() {
        return mCameraSettings;
    }

    @Override
    public ICaptureRequest getCaptureRequest() {
        return mCaptureRequest;
    }

    @Override
    public SingleLiveEvent<ICaptureVM> getStopMsg() {
        return stopMsg;
    }

    @Override
    public SingleLiveEvent<FinishCaptureMsg> getCloseMsg() {
        return closeMsg;
    }

    @Override
    public SingleLiveEvent<RequestYesNoAnswerMsg> getRequestYesNoMsg() {
        return requestYesNoMsg;
    }

    public abstract float getDpiForCaptureFrame(ICapturedFrame capturedFrame);

    public abstract String getRealtimeValidationInstructions(boolean toBroad, boolean toNarrow, ICaptureRoutineState state);

    /**
     * Updates the on-screen guidance from each routine state. Only calibrated states provide the
     * smoothed DPI text and the real-time instructions; for other states the immediate text is
     * cleared to null.
     */
    @Override
    public void onCaptureRoutineStateUpdated(ICaptureRoutineState state) {
        String secondaryInstructions = "";

        String immediate = null;

        if (state != null && state instanceof ICalibratedCaptureRoutineState) {
            ICalibratedCaptureRoutineState calibratedState = (ICalibratedCaptureRoutineState) state;

            secondaryInstructions = calibratedState.getSmoothedDpi() + " dpi";
            immediate = getRealtimeValidationInstructions(calibratedState.getLowerThanBounds(), calibratedState.getHigherThanBounds(), state);
        }

        // The DPI readout goes to secondaryDirections only when capture diagnostics were enabled
        // in settings at setModels time.
        if (mShowDiagnostics) {
            secondaryDirections.set(secondaryInstructions);
        }

        mValidTargetDetected = state != null && state.getIsValidTarget();

        immediateDirections.set(immediate);

        // An automatic capture starts when no capture is running, the routine says capture is
        // possible, and the settings ask for automatic triggering.
        if (getCanCapture() && state.getCanCapture()) {
            if (mCaptureSettings.getTriggerCaptureAutomatically()) {
                capture();
            }
        }

        // Requests a redraw after every state update.
        invalidate.postValue(true);
    }

    /**
     * Closes the routine and releases the touch handler under the lock. A save task already
     * running is cancelled, so its result is not delivered.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        Log.d(TAG, "CaptureSessionVM.onCleared");

        synchronized (mCaptureLock) {
            if (mSaveTask != null)
                mSaveTask.cancel(false);
            mSaveTask = null;
            mContext = null;

            mSurfaceTexture = null;

            if (mCameraCaptureRoutine != null)
                mCameraCaptureRoutine.close();

            mCameraCaptureRoutine = null;

            LongPressHandler oldTouchListener = onTouchListener.get();
            if (oldTouchListener != null)
                oldTouchListener.release();

            onTouchListener.set(null);
        }
    }

    @Override
    public void onError(int resultCode, String msg) {
        // Uses postValue, so errors reported from callbacks of the engine or routine still reach
        // errorMsg observers.
        errorMsg.postValue(new ErrorMsg(msg, resultCode));
    }

    public void onInvalidate() {
        invalidate.postValue(true);
    }

    public boolean getValidTargetDetected() {
        return mValidTargetDetected;
    }

    /**
     * Leaving is offered only after the preview session is ready and no save is running, because
     * busy is true at those times. A "yes" answer publishes stopMsg with this VM.
     */
    public void stop() {
        // indicate user wants to exit screen flow
        if (!busy.get()) {
            requestYesNoMsg.setValue(new RequestYesNoAnswerMsg(mContext.getString(R.string.zalrinex_slapshot_capture_abort_title),
                    mContext.getString(R.string.zalrinex_slapshot_capture_abort_summary),
                    (bStop) -> {
                if (bStop)
                    stopMsg.setValue(this);
            }));
        }
    }

    @Override
    public void setCanStop(boolean canStop) {
        this.canStop.set(canStop);
    }

    /**
     * Replaces the current overlay with whatever its OnTap(0, 0) returns; this does nothing when
     * no overlay is set.
     */
    public void activateDirection() {
        DirectionOverlayVM alignOverlay = currentDirection.get();
        if (alignOverlay != null)
            currentDirection.set(alignOverlay.OnTap(0, 0));
    }

    /**
     * Moves the subject orientation to the next entry of the request's list, wrapping at the end.
     * For example, with [UPRIGHT, CC90, UPSIDEDOWN] and current UPSIDEDOWN (i = 2) it picks index
     * 0. If the current value is not in the list, nothing changes and no message is sent.
     */
    public void rotate() {
        CaptureOrientation[] orientations = mCaptureRequest.getCaptureSubjectOrientations();

        CaptureOrientation curOrientation = mCaptureRequest.getCaptureSubjectOrientation();
        int i = 0;
        for (final CaptureOrientation o : orientations) {
            if (curOrientation == o) {
                int idx = i < orientations.length - 1 ? i + 1 : 0;
                mCaptureRequest.setCaptureSubjectOrientation(orientations[idx]);

                switchCaptureRequestMsg.setValue(mCaptureRequest);
                break;
            }
            ++i;
        }
    }

    public abstract void onCaptureComplete();

    /**
     * Needs a routine from setModels. The new mode is stored before updateCameraPreview, so the
     * preview receives it at once.
     */
    public void toggleTorch() {
        TorchState[] torchStates = mCameraCaptureRoutine.getTorchStates();
        TorchState curTorchState = ArrayHelper.getNext(torchStates, mCurTorchState.getValue());
        mCurTorchState.setValue(curTorchState);
        updateCameraPreview();

        int notifyRes = getTorchStateNotifyRes(curTorchState);
        if (notifyRes >= 0) {
            // Switching the torch off is announced with the long low-priority notification, and
            // every other mode with the short one.
            if (curTorchState == TorchState.TORCH_OFF)
                mNotificationService.NotifyLowLong(mContext.getString(notifyRes));
            else
                mNotificationService.NotifyLow(mContext.getString(notifyRes));
        }
    }

    /**
     * Sends the subclass's metering region and the current torch mode to the routine's pre-capture
     * settings.
     */
    public void updateCameraPreview() {
        CaptureSettings settings = new CaptureSettings();
        settings.setRoi(getMeteringArea());

        settings.setTorchState(mCurTorchState.getValue());

        mCameraCaptureRoutine.UpdatePreCapture(settings);
    }

    public void capture() {
        synchronized (mCaptureLock) {
            // A capture that is already running, or a missing routine (after clearModels or
            // onCleared), makes this a no-op.
            if (mCapturing || mCameraCaptureRoutine == null)
                return;

            mCapturing = true;

            CaptureSettings captureSettings = new CaptureSettings();

            // Rotation is disabled once capture starts, because the subject orientation is fixed
            // for this frame.
            canRotateTarget.set(false);

            captureSettings.setTorchState(mCurTorchState.getValue());

            // Runs when the routine delivers its frame. Guidance switches to the processing
            // message; a null frame is reported as an error and leaves mCapturing set, while a
            // real frame goes to save.
            captureSettings.setFrameListener(frame -> {
                Log.d(TAG, "SlapshotCaptureSessionVM.onCaptureCompleteCallback");
                immediateDirections.set(null);
                setPrimaryDirections(mContext.getString(R.string.zalrinex_slapshot_slapshot_routine_capture_processing));

                if (frame == null) {
                    Log.d(TAG, "SlapshotCaptureSessionVM.onCaptureCompleteCallback.error");

                    onError(-1, "Error running capture routine!");
                }
                else {
                    save(frame);
                }
            });

            // Subclass hooks run before Capture so their directions and routine parameters are in
            // place when the routine starts.
            setupCaptureDirections();
            setupCaptureRoutineParams(captureSettings);
            mCameraCaptureRoutine.setOnErrorListener(this);
            mCameraCaptureRoutine.Capture(captureSettings);
        }
    }

    public abstract void setupCaptureRoutineParams(CaptureSettings captureSettings);

    public abstract void setupCaptureDirections();

    /**
     * busy is raised before the lock is taken, so stop is refused during pausing. The routine is
     * closed only if resume had initialized it.
     */
    public void pause() {
        Log.d(TAG, "CaptureSessionVM.pause");

        busy.set(true);
        synchronized (mCaptureLock) {
            if (mResumed) {
                if (mCameraCaptureRoutine != null)
                    mCameraCaptureRoutine.close();
                mResumed = false;
            }
        }
    }

    /**
     * Opens a preview session on the routine with the current orientation, camera settings and
     * surface. mResumed is set before Initialize, so a failed initialize is reported but not
     * retried until pause resets the flag.
     */
    public void resume() {
        Log.d(TAG, "CaptureSessionVM.resume " + (mCameraCaptureRoutine == null ? "null" : "not null") );

        if (mCameraCaptureRoutine != null) {
            synchronized (mCaptureLock) {
                if (!mResumed) {
                    mResumed = true;
                        try {
                            mCameraCaptureRoutine.Initialize(new PreviewSession(getIsLandscape(),
                                    mCameraSettings, mSurfaceTexture, mOnCaptureSessionInitialized));
                        } catch (Exception e) {
                            onError(-1, e.getMessage());
                        }
                }
            }
        }
    }

    /**
     * Completion callback passed in each PreviewSession. It lets the subclass react first and then
     * clears busy, which enables stop.
     */
    private Procedure mOnCaptureSessionInitialized = () -> {
        onCaptureSessionInitialized();
        busy.set(false);
    };

    /**
     * Accepts points at least 5% of the screen width from the left and right edges and 10% of the
     * height from the top and bottom. For example, on a 1080x1920 screen x must lie in 54..1026
     * and y in 192..1728, so (30, 900) is rejected.
     */
    public boolean ptInsideMarginForCapture(int x, int y) {
        Point size = UIHelper.getScreenDimensions(mContext);
        float minMarginX = (float)size.x * 0.05f;
        float maxMarginX = (float)size.x - minMarginX;

        float minMarginY = (float)size.y * 0.1f;
        float maxMarginY = size.y - minMarginY;

        return !(x < minMarginX || x > maxMarginX || y < minMarginY || y > maxMarginY);
    }

    public abstract boolean getIsLandscape();

    private void save(ICapturedFrame capturedFrame) {
        synchronized (mCaptureLock) {
            // A save already pending ignores further frames, so each pending save handles exactly
            // one frame.
            if (mSaveTask == null) {
                busy.set(true);

                Log.d(TAG, "SlapshotCaptureSessionVM.save");
                mSaveTask = new android.os.AsyncTask<Void, Void, Void>() {

                    // Carries onSave's pair from the background thread to onPostExecute: the
                    // record meta and the result code.
                    public Pair<ICameraRecordFileMeta, Integer> lanriNixAndError = null;

                    @Override
                    public Void doInBackground(Void... voids) {
                        // The save and validation run off the main thread, because onSave does
                        // file and validator work.
                        lanriNixAndError = onSave(capturedFrame);
                        return null;
                    }

                    @Override
                    public void onPostExecute(Void aVoid)
                    {
                        Log.d(TAG, "SlapshotCaptureSessionVM.onPostExecute");

                        // Runs on the main thread after the background work. It frees the save
                        // slot and clears busy, then shows the success text and closes with the
                        // validator's code. The routine's config is copied into the request before
                        // closing, which needs a routine that is still open.
                        synchronized (mCaptureLock) {
                            mSaveTask = null;
                            busy.set(false);

                            onCaptureComplete();

                            setPrimaryDirections(mContext.getString(R.string.zalrinex_slapshot_slapshot_routine_capture_successful));
                            secondaryDirections.set(mContext.getString(R.string.zalrinex_slapshot_slapshot_routine_closing));
                            mCaptureRequest.setCaptureRoutineConfig(mCameraCaptureRoutine.getCaptureRoutineConfig());

                            // Posts the close message with the validation code and meta, and
                            // always allows review.
                            close(lanriNixAndError.second, lanriNixAndError.first, true);
                        }
                    }

                }.execute();
            }
        }
    }

    public void close(int resultCode, ICameraRecordFileMeta lanriNix, boolean canReview) {
        closeMsg.setValue(getFinishCaptureMsg(resultCode, lanriNix, canReview));
    }

    /**
     * The result counts as successful only when resultCode is 0. Any validator or save error code
     * marks it failed but still returns the meta given.
     */
    public FinishCaptureMsg getFinishCaptureMsg(int resultCode, ICameraRecordFileMeta lanriNix, boolean canReview) {
        // build the results of the capture to return to the session
        CaptureResult captureResult = new CaptureResult(mCaptureRequest,
                lanriNix, resultCode == 0);
        captureResult.setCanReview(canReview);

        return new FinishCaptureMsg(captureResult, resultCode);
    }

    public ICameraRecordFileMeta getCaptureResultMeta() {
        // Returns null here, so onSave passes null meta to validation and close unless a subclass
        // overrides this.
        return null;
    }

    /**
     * Saves the frame first, then validates it. The validator's code becomes the result, and
     * getFinishCaptureMsg treats 0 as success. A frame that cannot be saved is not validated and
     * fails with the unknown error.
     */
    public Pair<ICameraRecordFileMeta, Integer> onSave(final ICapturedFrame capturedFrame) {
        Log.d(TAG, "SlapshotCaptureSessionVM.save task start");

        ICapturedFrameService capturedFrameService = mCapturedFrameServiceFactory.create(mCaptureRequest);

        CapturedFrameContext context = new CapturedFrameContext();
        context.isLandscape = getIsLandscape();
        context.isBackFacing = getIsBackFacing();

        try {
            // Only a RuntimeException is caught here; it ends the save with the unknown-error code
            // instead of reaching the validator.
            capturedFrameService.save(capturedFrame, mCaptureRequest, context);
        } catch (RuntimeException e) {
            Log.e(TAG, "Saving the captured frame failed", e);
            return new Pair<>(null, R.string.zalrinex_slapshot_unknown_error);
        }

        int resultCode = 0;

        ICameraRecordFileMeta captureResultMeta = getCaptureResultMeta();

        // The result passed to the validator is created as successful; the code the validator
        // returns decides the outcome.
        CaptureResult captureResult = new CaptureResult(mCaptureRequest, captureResultMeta, true);

        // Determine validation result
        // return a specific error or success
        ICapturedFrameValidator captureRecordValidator = mCapturedFrameValidatorFactory.create(mCaptureRequest);

        CapturedFrameValidationContext validationContext = new CapturedFrameValidationContext();
        validationContext.capturedFrame = capturedFrame;
        validationContext.captureResult = captureResult;
        resultCode = captureRecordValidator.validate(validationContext);

        return new Pair<>(captureResultMeta, resultCode);
    }

    public void setCurTorchState(TorchState torchState) {
        mCurTorchState.setValue(torchState);

    }

    /**
     * Compares by text, so an equal message in a new object does not replace the field or notify
     * observers again. A null on either side always sets the field, so null clears the text.
     */
    public void setPrimaryDirections(Object primaryDirectionMsg) {
        Object curObj = primaryDirections.get();
        if (curObj == null || primaryDirectionMsg == null || !curObj.toString().equals(primaryDirectionMsg.toString())) {
            primaryDirections.set(primaryDirectionMsg);
        }
    }

    /**
     * Region the routine meters on before capture, used by updateCameraPreview.
     */
    public abstract FrameRegion getMeteringArea();
}
