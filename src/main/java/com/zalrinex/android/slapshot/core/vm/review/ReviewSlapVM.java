/*
 * View model for reviewing a slap fingerprint capture. It loads the capture's SlapRecordFileMeta
 * and, when no fingertips are stored, runs finger detection on a background task. It builds one
 * FingertipLocationVM per fingertip and keeps each one placed on screen through the image-to-view
 * matrix. Quality validation decides the prompt and the accept and retry buttons, and touch
 * handlers select, drag, resize or edit fingertips. State is shared through mImageLock and three
 * LiveData: the mediator rebuilds the fingertip list only after setModel has supplied the meta and
 * onImageReady has marked the image loaded, in either order.
 */
package com.zalrinex.android.slapshot.core.vm.review;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.zalrinex.android.core.util.SingleLiveEvent;
import com.zalrinex.android.core.view.ViewData;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureType;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureResult;
import com.zalrinex.android.slapshot.core.camera.capture.liveness.IFPLivenessOutput;
import com.zalrinex.android.slapshot.core.data.entities.ICameraRecordFileMeta;
import com.zalrinex.android.slapshot.core.model.FingertipLocation;
import com.zalrinex.android.slapshot.core.model.SlapRecordFileMeta;
import com.zalrinex.android.slapshot.core.model.SlapshotImage;
import com.zalrinex.android.slapshot.core.service.ImageCache;
import com.zalrinex.android.slapshot.core.service.capturedFrame.CapturedFrameValidationContext;
import com.zalrinex.android.slapshot.core.service.capturedFrame.DetectFingersProcess;
import com.zalrinex.android.slapshot.core.service.capturedFrame.validators.DetectedFingersValidator;
import com.zalrinex.android.slapshot.core.service.capturedFrame.validators.DpiValidator;
import com.zalrinex.android.slapshot.core.service.capturedFrame.validators.QualityValidator;
import com.zalrinex.android.slapshot.core.service.detection.IFPImagingProcess;
import com.zalrinex.android.slapshot.core.service.detection.IFPImagingProcessFactory;
import com.zalrinex.android.slapshot.core.service.detection.IFingerDetectionProcess;
import com.zalrinex.android.slapshot.core.service.detection.ISlapValidationProcess;
import com.zalrinex.android.slapshot.core.service.detection.SlapValidationError;
import com.zalrinex.android.slapshot.core.service.detection.SlapValidationResult;
import com.zalrinex.android.slapshot.core.service.extraction.IFPQualityScorer;
import com.zalrinex.android.slapshot.core.service.extraction.IFingerToAFISImageConverter;
import com.zalrinex.android.slapshot.core.settings.ICalibrationSettings;
import com.zalrinex.android.slapshot.core.settings.ICaptureSettings;
import com.zalrinex.android.slapshot.core.settings.IGeneralSettings;
import com.zalrinex.android.slapshot.core.vm.helpers.SlapHelper;
import com.zalrinex.core.messages.ErrorMsg;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Extends ReviewImageVM and relies on its inherited state (mImageLock, mImageWrapper,
 * mCaptureResult, mCaptureRequest, mImage, mImageToViewMatrix) and on its accept, retry and prompt
 * helpers.
 */
public class ReviewSlapVM extends ReviewImageVM {

    /**
     * Detection and imaging dependencies are injected once and handed to every FingertipLocationVM
     * built in initFingertipLocations.
     */
    private IFingerDetectionProcess mFingerDetectionProcess;
    private IFPImagingProcessFactory mFpImagingProcessFactory;

    /**
     * Calibration supplies both the DPI check in onValidateImageCapture and the initial zoom.
     */
    public ICalibrationSettings mCalibrationSettings;

    private ICaptureSettings mCaptureSettings;

    /**
     * Quality scorer passed on to each fingertip view model.
     */
    private IFPQualityScorer mNfiqScorer;

    /**
     * Used by the QualityValidator in fingerLocationImgUpdated and by each fingertip view model.
     */
    private ISlapValidationProcess mSlapValidationProcess;
    private IFingerToAFISImageConverter mFingerToAfisImageConverter;


    /**
     * Log tag for the detection result and resize traces.
     */
    private final static String TAG = "SCIO";

    /**
     * Computed in setModel: true when the settings allow processed images on review or when the
     * capture request is not mutable.
     */
    private boolean mCanShowFPProcessedImage;
    /**
     * Copied from capture settings in setModel so the view can read it without touching settings.
     */
    private boolean mShowFPQualities;

    /**
     * Toggled by the user; reset to false on every setModel and clearModels.
     */
    public final ObservableField<Boolean> showFPAfisImages = new ObservableField<>();
    /**
     * True when at least one fingertip has an AFIS image; recomputed in fingerLocationImgUpdated.
     */
    public final ObservableField<Boolean> fpAfisImagesAvailable = new ObservableField<>();
    /**
     * Holds the localized live or not-live text, plus a score when one exists, or null when the
     * meta has no liveness output.
     */
    public final ObservableField<String> livenessString = new ObservableField<>();

    //region Live Data

    private boolean mDetectingFtips;
    /**
     * Source of the fingertip list: set from the capture in setModel and replaced by the detected
     * meta when detection succeeds.
     */
    private final MutableLiveData<SlapRecordFileMeta> mSlapRecordFileMeta = new MutableLiveData<>();
    /**
     * Handle kept so clearModels can cancel a detection still in flight.
     */
    private AsyncTask<Void, Void, SlapRecordFileMeta> mCurDetectFTipTask;

    /**
     * False after setModel or clearModels, true after onImageReady; gates building the fingertip
     * view models.
     */
    private final MutableLiveData<Boolean> mImageLoaded = new MutableLiveData<>();

    /**
     * Mediator fed by the meta, the image-loaded flag and the view matrix, so any of the three can
     * rebuild or reposition the list.
     */
    private final MediatorLiveData<List<FingertipLocationVM>> mFingertipLocations = new MediatorLiveData<>();

    /**
     * Set only by clearModels (Pending) and fingerLocationImgUpdated; when quality validation is
     * switched off it stays Pending.
     */
    private final MutableLiveData<ValidationState> mValidationState = new MutableLiveData<>();

    /**
     * Fired after any change that needs the overlays redrawn.
     */
    public final SingleLiveEvent<ReviewSlapVM> updated = new SingleLiveEvent<>();
    /**
     * Fired on a double tap or when detection yields a single unknown finger.
     */
    public final SingleLiveEvent<EditFingerMetaVM> navigateToEditFingerMeta = new SingleLiveEvent<>();

    /**
     * Valid enables accept; Invalid disables accept and enables retry; InvalidAllowOverride keeps
     * accept enabled with an extra prompt line.
     */
    public enum ValidationState{
        Pending,
        Valid,
        Invalid,
        InvalidAllowOverride
    }

    public final LiveData<ValidationState> getValidationState(){
        return mValidationState;
    }

    //endregion

    @Inject
    public ReviewSlapVM(Context context, IFingerDetectionProcess ifpFingerDetectionProcess, ICalibrationSettings calibrationSettings, IFPImagingProcessFactory ifpImagingProcessFactory, IGeneralSettings generalSettings,  ICaptureSettings captureSettings, IFPQualityScorer nfiqScorer, ISlapValidationProcess slapValidationProcess, IFingerToAFISImageConverter fingerToAFISImageConverter){
        // Sets up the three mediator sources, each calling back into the fingertip helpers.
        super(context, generalSettings);

        mFingerDetectionProcess = ifpFingerDetectionProcess;
        mFpImagingProcessFactory = ifpImagingProcessFactory;

        mCalibrationSettings = calibrationSettings;
        mCaptureSettings = captureSettings;

        mNfiqScorer = nfiqScorer;

        mSlapValidationProcess = slapValidationProcess;
        mFingerToAfisImageConverter = fingerToAFISImageConverter;

        // Disable center inside
        mCenterInside = false;

        // Covers the case where the meta arrives first: the list is built once the image finishes
        // loading.
        mFingertipLocations.addSource(mImageLoaded, x -> {
            SlapRecordFileMeta fileMeta = mSlapRecordFileMeta.getValue();
            if(x && mSlapRecordFileMeta.getValue() != null){
                initFingertipLocations(fileMeta);
            }
        });

        // Covers the case where the image is already loaded and the meta arrives later, for
        // example after detection posts a new meta.
        mFingertipLocations.addSource(mSlapRecordFileMeta, fileMeta -> {
            if(fileMeta != null && mImageLoaded.getValue()){
                initFingertipLocations(fileMeta);
            }
        });

        // Any pan or zoom change repositions existing fingertip overlays without rebuilding them.
        mFingertipLocations.addSource(mImageToViewMatrix, x -> {
            updateFingertipLocations(x);
        });
    }

    //region Abstract Class Overrides

    @Override
    public String onValidateImageCapture(SlapshotImage slapshotImage){
        // Base validation runs first; the DPI check runs only when the base returned no message.
        String msg = super.onValidateImageCapture(slapshotImage);

        if(msg == null) {
            DpiValidator dpiValidator = new DpiValidator();
            CapturedFrameValidationContext context = new CapturedFrameValidationContext();
            context.dpi = slapshotImage.getDpi();
            context.calibration = mCalibrationSettings.getCalibration();

            // The validator returns 0 on success, otherwise a string resource id that is turned
            // into the message.
            int res = dpiValidator.validate(context);
            if(res != 0)
                msg = mContext.getString(res);
        }

        return msg;
    }

    @Override
    public ICameraRecordFileMeta getCaptureResultMeta(boolean forceNewResultMeta){

        // Current fingertip view models, whose models carry any user moves or resizes.
        List<FingertipLocationVM> vms = mFingertipLocations.getValue();
        // Returns null unless a fresh meta is requested.
        if(!forceNewResultMeta) return null;

        SlapRecordFileMeta fileMeta = (SlapRecordFileMeta)getMeta(mCaptureResult);

        // Update fingertip locations
        if(vms != null)
        {
            // Stored locations are replaced with the view models' models, so edits made on screen
            // are what gets saved.
            fileMeta.ClearFingertipLocations();
            for(FingertipLocationVM vm : vms){
                fileMeta.AddFingertipLocation(vm.getModel());
            }
        }

        return fileMeta;
    }

    @Override
    public boolean hasRunningTasks(){
        // The result reports only whether fingertip detection is running, read under mImageLock
        // because the detection task changes the flag.
        super.hasRunningTasks();

        synchronized (mImageLock){
            return mDetectingFtips;
        }
    }

    @Override
    public String getDirections(){
        boolean allowFingerSizeEditing = getAllowFingerSizeAndPositionEditing();

        // Three cases: editing allowed, editing off but annotation allowed, or neither.
        int res = allowFingerSizeEditing ? R.string.zalrinex_slapshot_review_slap_directions : (getAllowManualFingerAnnotation() ?  R.string.zalrinex_slapshot_review_slap_directions_no_edit : R.string.zalrinex_slapshot_review_slap_directions_no_edit_no_annotation);

        return mContext.getString(res);
    }

    @Override
    public void setModel(ICaptureResult captureResult){
        // Base model is set first so mCaptureRequest and mCaptureResult are current for the steps
        // below.
        super.setModel(captureResult);

        // Set values
        showFPAfisImages.set(false);

        // Cleared before the meta is set so the mediator source at the meta does not build view
        // models against the previous image.
        mImageLoaded.setValue(false);

        SlapRecordFileMeta fileMeta = (SlapRecordFileMeta)getMeta(captureResult);
        synchronized (mImageLock) {
            mSlapRecordFileMeta.setValue(fileMeta);

            // if slap has liveness output, set liveness string
            String livenessStringValue = null;
            // A null meta or null liveness output leaves livenessString null.
            IFPLivenessOutput livenessOutput = fileMeta != null ? fileMeta.getFpLivenessOutput() : null;
            if (livenessOutput != null) {
                livenessStringValue = mContext.getString(livenessOutput.getIsLive() ? R.string.zalrinex_slapshot_live : R.string.zalrinex_slapshot_not_live);

                Float score = livenessOutput.getLivenessScore();
                // Example: live with score 0.91234 gives the live string followed by "(0.912)".
                if(score != null)
                    livenessStringValue += "(" + String.format("%.3f", score) + ")";
            }
            livenessString.set(livenessStringValue);
        }

        // Usually false here when the image wrapper is not yet ready; onImageReady tries detection
        // again.
        mDetectingFtips = tryDetectFingertips();

        mShowFPQualities = mCaptureSettings.getShowFPQualityScores();
        // Read from settings per model, so a settings change takes effect on the next capture
        // shown.
        mCanShowFPProcessedImage = mCaptureSettings.getShowProcessedFpsOnReview() || !captureResult.getCaptureRequest().getIsMutable();

        // Update UI based on fp afis image availability and validation
        fingerLocationImgUpdated();
    }

    @Override
    public Float calculateInitialZoom(ViewData viewData, Bitmap image) {
        // Zero view sizes or a missing image return null, leaving the zoom unchanged; the size is
        // taken from mImage.
        if (viewData != null && viewData.height != 0 && viewData.width != 0 && image != null) {
            return SlapHelper.getZoomForReviewSlap(mContext, mCaptureRequest.getCaptureType(), mCalibrationSettings.getCalibration(),  mImage.getValue().getWidth(), mImage.getValue().getHeight(), viewData.width, viewData.height);
        }

        return null;
    }

    @Override
    public void clearModels() {

        // Resets view state before the base class clears the capture.
        showFPAfisImages.set(false);

        synchronized (mImageLock) {

            mImageLoaded.setValue(false);

            // Cancelling stops a pending detection; its onPostExecute is not delivered after
            // cancel.
            if(mCurDetectFTipTask != null){
                mCurDetectFTipTask.cancel(true);
            }

            mCurDetectFTipTask = null;

            // Close and clear fp locations
            if(mFingertipLocations.getValue() != null) {
                // Each fingertip view model is closed before the list is dropped.
                for (FingertipLocationVM vm : mFingertipLocations.getValue()) {
                    vm.close();
                }
            }

            mFingertipLocations.setValue(null);
        }

        // Validation returns to Pending until fingerLocationImgUpdated runs again.
        mValidationState.setValue(ValidationState.Pending);

        // Base clearing runs last, after everything that reads base fields.
        super.clearModels();
    }

    @Override
    public void onImageReady(){
        super.onImageReady();

        // Now that the image wrapper exists, detection can start if the meta has no fingertips.
        mDetectingFtips = tryDetectFingertips();
        // Setting true triggers the mediator source that builds the fingertip list when a meta is
        // present.
        mImageLoaded.setValue(true);
    }

    @Override
    public void onCleared(){
        super.onCleared();
        clearModels();
    }

    //endregion

    //region Private Helpers

    private AsyncTask<Void, Void, SlapRecordFileMeta> getFingertipLocationsTask(ICaptureResult captureResult){
        // Detection and validation run in doInBackground; mError carries the validation message to
        // onPostExecute on the main thread.
        return new AsyncTask<Void, Void, SlapRecordFileMeta>(){

            private String mError = null;

            @Override
            protected SlapRecordFileMeta doInBackground(Void... params) {
                SlapRecordFileMeta fileMeta = (SlapRecordFileMeta)getMeta(captureResult);
                // Detection takes the existing meta, the loaded image wrapper and the capture
                // result, and may return null.
                SlapRecordFileMeta newFileMeta = DetectFingersProcess.detect(fileMeta, mImageWrapper, captureResult, mFingerDetectionProcess);

                // The new meta is passed to setLanriNix on the capture result before the validator
                // is handed that same capture result.
                captureResult.setLanriNix(newFileMeta);

                int res;

                // A null detection result is reported with the generic unknown validation error.
                if (newFileMeta == null) {
                    res = R.string.zalrinex_slapshot_review_slap_validation_error_unknown;
                } else {
                    DetectedFingersValidator validator = new DetectedFingersValidator(mFingerDetectionProcess, mCaptureSettings);
                    CapturedFrameValidationContext context = new CapturedFrameValidationContext();
                    context.captureResult = captureResult;

                    res = validator.validate(context);
                }

                // Validators return 0 on success; any other value is a string resource id.
                if (res != 0) {
                    mError = mContext.getString(res);
                }

                return newFileMeta;
            }

            @Override
            protected void onPostExecute(SlapRecordFileMeta fileMeta){
                synchronized (mImageLock) {
                    Log.d(TAG, "Found Fingertip Locations " + (fileMeta == null ? "NULL" : fileMeta.toString()));

                    // Results for a capture request that is no longer shown are dropped, so a late
                    // task cannot overwrite the current review.
                    if (captureResult.getCaptureRequest().equals(mCaptureRequest)) {
                        mDetectingFtips = false;

                        // On error the meta is not published, so no fingertip list is built; the
                        // review is rejected only when the reject state allows it.
                        if(mError != null){
                            errorMsg.postValue(new ErrorMsg(mError));

                            if (getCanRejectState()) {
                                rejectReview(mError);
                            }
                        }
                        else {

                            // notify file meta updated
                            mSlapRecordFileMeta.setValue(fileMeta);

                            // Busy is recomputed after mDetectingFtips is cleared, so it reflects
                            // the finished detection.
                            busy.set(hasRunningTasks());
                        }
                    }
                }
            }
        };
    }

    /**
     * Rebuilds the fingertip view models from a meta, closing the previous ones first so they do
     * not linger.
     */
    private void initFingertipLocations(SlapRecordFileMeta fileMeta){
        List<FingertipLocationVM> old = mFingertipLocations.getValue();
        if(old != null){
            for(FingertipLocationVM oldVM : old){
                oldVM.close();
            }
        }

        if(fileMeta == null){
            mFingertipLocations.setValue(null);
        }
        else{
            synchronized (mImageLock) {
                List<FingertipLocationVM> vms = new ArrayList<>();
                // One cache and one imaging process are shared by all view models built in this
                // pass.
                ImageCache cache = new ImageCache(mFingerDetectionProcess);
                IFPImagingProcess imagingProcess = mFpImagingProcessFactory.createInstance(cache);
                for (FingertipLocation loc : fileMeta.getFingertipLocations()) {
                    vms.add(new FingertipLocationVM(loc, fileMeta, mCaptureResult, imagingProcess, mNfiqScorer, this, cache, mFingerToAfisImageConverter, mSlapValidationProcess));
                }

                mFingertipLocations.setValue(vms);

                // A single fingertip of unknown type opens the edit screen at once so the user can
                // label it.
                if(vms.size() == 1 && vms.get(0).getIsUnknown()){
                    setNavigateToEditFingerMeta(vms.get(0));
                }
            }
        }

        // Recomputes AFIS availability and validation for the new list.
        fingerLocationImgUpdated();

        // fire an update since fingertip locations were initialized
        Matrix curTransform = mImageToViewMatrix.getValue();
        // New view models get a view position at once instead of waiting for the next matrix
        // change.
        if(curTransform != null)
            updateFingertipLocations(curTransform);
    }

    /**
     * Pushes the image-to-view matrix into each fingertip view model and asks for a redraw.
     */
    private void updateFingertipLocations(Matrix imageToView){

        List<FingertipLocationVM> vms = mFingertipLocations.getValue();
        if(vms != null){
            for(FingertipLocationVM loc : vms){
                loc.update(imageToView);
            }
        }

        updated.postValue(this);
    }

    private void disableRetry(){
        canRetry.set(false);
    }

    /**
     * Starts detection only when the meta has no fingertips and the image wrapper is loaded;
     * returns whether a task was started, which callers store in mDetectingFtips.
     */
    private boolean tryDetectFingertips(){

        synchronized (mImageLock) {
            SlapRecordFileMeta fileMeta = mSlapRecordFileMeta.getValue();
            if((fileMeta == null || fileMeta.getFingertipLocations().size() == 0) && mImageWrapper != null) {
                mCurDetectFTipTask = getFingertipLocationsTask(mCaptureResult);
                mCurDetectFTipTask.execute();
                return true;
            }

            return false;
        }
    }

    /**
     * Both a selected location and the parent of a selected resize target reset their evaluation;
     * isDragEnd tells them whether the drag has finished.
     */
    private void resetBestFocusForSelection(boolean isDragEnd){
        // If a fingertip location is selected, reset fp evaluation (show best focus)
        if(mSelectedLocation != null){
            mSelectedLocation.resetFpEvaluation(isDragEnd);
        }
        if(mSelectedTarget != null){
            mSelectedTarget.getParent().resetFpEvaluation(isDragEnd);
        }
    }

    private void setNavigateToEditFingerMeta(FingertipLocationVM vm){
        if(vm != null){
            // The edit model is built from the fingertip model and its parent, with flags for
            // mutability and single-finger captures.
            navigateToEditFingerMeta.setValue(new EditFingerMetaVM(vm.getModel(), vm.getParent(), getIsMutable(), mCaptureRequest.getCaptureType() == CaptureType.SINGLE_FINGER));
        }
    }

    //endregion

    //region UI Interaction

    public boolean getShowFPQualities(){
        return mShowFPQualities;
    }

    public boolean getCanShowFPProcessedImage() { return mCanShowFPProcessedImage; }

    /**
     * Flips the AFIS image display and redraws the overlays.
     */
    public void toggleShowFpAfisImages(){
        showFPAfisImages.set(!showFPAfisImages.get());
        updated.postValue(this);
    }

    public boolean getShowLiveness(){
        // Liveness is shown only when it both runs and is set to display its score.
        return mCaptureSettings.getShowLivenessScore() && mCaptureSettings.getRunLiveness();
    }

    /**
     * Recomputes AFIS availability, runs quality validation when it is enabled, and notifies
     * observers; called after model changes, list rebuilds and drag ends.
     */
    public void fingerLocationImgUpdated(){

        List<FingertipLocationVM> list = mFingertipLocations.getValue();

        boolean isAfisImgAvailable = false;
        if(list != null) {
            // fp (afis) images available when any finger has a clipped image available
            for (FingertipLocationVM vm : list) {
                if (vm.getFpAfisImage() != null) {
                    isAfisImgAvailable = true;
                    break;
                }
            }
        }

        fpAfisImagesAvailable.set(isAfisImgAvailable);

        // With quality validation off, accept, retry, prompt and validation state are not touched
        // here.
        if(mCaptureSettings.getValidateFingerQuality())
        {
            SlapRecordFileMeta fileMeta = mSlapRecordFileMeta.getValue();

            final QualityValidator validator = new QualityValidator(mSlapValidationProcess);
            CapturedFrameValidationContext context = new CapturedFrameValidationContext();
            context.captureResult = mCaptureResult;

            // res is the message resource for the failure; the detailed result is read right after
            // from the validator.
            final int res = validator.validate(context);

            SlapValidationResult result = validator.getLastValidationResult();

            if(result.isValid) {
                updatePrompt(null);
                mValidationState.setValue(ValidationState.Valid);
                enableAccept();
            }
            else {
                // A still-running state (scores missing, detection in flight or image not loaded)
                // shows a working prompt and disables both accept and retry, and leaves the
                // validation state unchanged.
                if( (result.error == SlapValidationError.NotAllQualityScoresExist || mDetectingFtips) || !mImageLoaded.getValue()) {
                    String prompt = mContext.getString(R.string.zalrinex_slapshot_review_slap_validation_working);
                    disableAccept();
                    disableRetry();
                    updatePrompt(prompt);
                }
                else{
                    String prompt = mContext.getString(res);

                    // With override allowed, an invalid slap can still be accepted and the prompt
                    // gains an extra line saying so.
                    if(getAllowAcceptOverride()){
                        prompt += "\n" + mContext.getString(R.string.zalrinex_slapshot_review_slap_validation_error_accept_override);
                        mValidationState.setValue(ValidationState.InvalidAllowOverride);
                        enableAccept();
                    }
                    else {
                        disableAccept();
                        mValidationState.setValue(ValidationState.Invalid);
                        enableRetry();
                    }

                    updatePrompt(prompt);
                }
            }
        }

        // Re-setting the same list notifies list observers so overlays pick up the changes.
        mFingertipLocations.setValue(list);
        updated.setValue(this);
    }

    public boolean getAllowManualFingerAnnotation(){
        return mCaptureSettings.getAllowManualFingerAnnotation();
    }

    public boolean getAllowFingerSizeAndPositionEditing(){
        // A missing capture request counts as mutable, so only the settings flag decides.
        return mCaptureSettings.getAllowFingerPositionAndSizeEditing() && (mCaptureRequest == null || mCaptureRequest.getIsMutable());
    }

    public LiveData<List<FingertipLocationVM>> getFingertipLocations(){
        return mFingertipLocations;
    }

    /**
     * Maps an index to a finger type name and returns the first view model with that type, or null
     * when none matches or the list is empty.
     */
    public FingertipLocationVM getLocationByIndex(int index){
        List<FingertipLocationVM> vms = mFingertipLocations.getValue();
        if(vms != null && vms.size() > 0) {
            int captureType = mCaptureRequest.getCaptureType();

            // this capture type holds a single location, reachable at index 1
            if(captureType == CaptureType.SINGLE_FINGER){
                if(index == 1){
                    return vms.get(0);
                }
                return null;
            }

            // map the index to a finger type name for the captured hand(s)
            String fingerType;
            // For thumbs, index 0 maps to the right thumb and any other index to the left thumb.
            if(captureType == CaptureType.THUMBS){
                fingerType = index == 0 ? "RThumb" : "LThumb";
            }
            else if(CaptureType.DoesCaptureTypeHaveLeft(captureType)){
                // Left is checked before right, so a capture type that has both hands uses the
                // left names. Example: index 2 on a left-hand capture gives "LRing".
                switch (index){
                    case 0:
                        fingerType = "LIndex";
                        break;
                    case 1:
                        fingerType = "LMiddle";
                        break;
                    case 2:
                        fingerType = "LRing";
                        break;
                    case 3:
                        fingerType = "LLittle";
                        break;
                    default:
                        fingerType = "Unknown";
                        break;
                }
            }
            else if(CaptureType.DoesCaptureTypeHaveRight(captureType)){
                switch (index){
                    case 0:
                        fingerType = "RIndex";
                        break;
                    case 1:
                        fingerType = "RMiddle";
                        break;
                    case 2:
                        fingerType = "RRing";
                        break;
                    case 3:
                        fingerType = "RLittle";
                        break;
                    default:
                        fingerType = "Unknown";
                        break;
                }
            }
            else {
                fingerType = "Unknown";
            }

            // First match wins; if two view models share a type, the later one cannot be reached
            // by index.
            for(FingertipLocationVM vm : vms){
                if(vm.getModel().getFingerType().equals(fingerType)){
                    return vm;
                }
            }
        }

        return null;
    }

    //endregion

    //region User Interaction

    private @Nullable
    FingertipResizeTargetVM mSelectedTarget;
    private @Nullable
    FingertipLocationVM mSelectedLocation;
    /**
     * Offset from the touch point to the selected anchor (the target point or the location's
     * top-left), so a drag keeps the spot where it was grabbed.
     */
    private PointF mLastSelectedAnchorPtShift;

    public FingertipResizeTargetVM getSelectedTarget(){
        return mSelectedTarget;
    }

    public FingertipLocationVM getSelectedLocation(){
        return mSelectedLocation;
    }

    /**
     * Example: touch at (100,200) on a location whose top-left is (90,180) gives a shift of
     * (-10,-20); moving to (150,260) calls moveTo at (140,240).
     */
    public void pointMoved(int x, int y){
        Bitmap image = mImage.getValue();
        if(image != null) {
            // if a fingertip location is selected
            {
                int imageWidth = image.getWidth();
                int imageHeight = image.getHeight();

                if (mSelectedLocation != null) {
                    mSelectedLocation.moveTo(x + mLastSelectedAnchorPtShift.x, y + mLastSelectedAnchorPtShift.y, mImageToViewMatrix.getValue(), imageWidth, imageHeight);
                    updated.postValue(this);
                } else if (mSelectedTarget != null) {
                    float targetX = x + mLastSelectedAnchorPtShift.x;
                    float targetY = y + mLastSelectedAnchorPtShift.y;

                    Log.d(TAG, "ReviewSlapVM.resizeLocation: " + targetX + " " + targetY);

                    // Resizing goes through the target's parent location, which receives the image
                    // size to keep the result within bounds.
                    mSelectedTarget.getParent().resizeByTarget(mSelectedTarget, targetX, targetY, mImageToViewMatrix.getValue(), imageWidth, imageHeight);
                    updated.postValue(this);
                }
            }
        }
    }

    /**
     * Picks the location whose view rectangle contains the tap and whose centre is nearest by
     * squared distance, then opens editing when manual annotation is allowed; a tap outside every
     * location opens nothing.
     */
    public void pointDoubleTapped(int x, int y){
        FingertipLocationVM nearestIndex = null;

        // The null check makes the first hit always win, so this starting value only has to be
        // larger than real distances for later hits.
        float minDist = 999999;
        // check which image it is touching
        List<FingertipLocationVM> vms = mFingertipLocations.getValue();
        if (vms != null) {
            for (FingertipLocationVM loc : vms) {
                RectF locRect = loc.getLocationInView();
                if (locRect.contains(x, y)) {
                    float dist = (locRect.centerX() - x) * (locRect.centerX() - x) + (locRect.centerY() - y) * (locRect.centerY() - y);
                    if (nearestIndex == null || dist < minDist) {
                        nearestIndex = loc;
                        minDist = dist;
                    }
                }
            }
        }

        if(getAllowManualFingerAnnotation()) {
            setNavigateToEditFingerMeta(nearestIndex);
        }
    }

    /**
     * Ends a move or resize: reset with isDragEnd true, clear the selection, rerun validation,
     * then re-enable pan and zoom.
     */
    public void dragEnd(){
        resetBestFocusForSelection(true);
        mSelectedTarget = null;
        mSelectedLocation = null;

        fingerLocationImgUpdated();

        mDisablePanZoom.setValue(false);
    }

    /**
     * Selection is possible only when the capture is mutable and editing is allowed by the
     * settings.
     */
    public void pointSelected(int x, int y){
        if(getIsMutable() && getAllowFingerSizeAndPositionEditing()) {
            List<FingertipLocationVM> locations = mFingertipLocations.getValue();
            Matrix transform = mImageToViewMatrix.getValue();

            if (locations != null && transform != null) {

                FingertipLocationVM nearestLocation = null;
                float nearestLocationDist = 999999;

                FingertipResizeTargetVM nearestTarget = null;
                float nearestTargetDist = 999999;

                for (FingertipLocationVM loc : locations) {

                    for (FingertipResizeTargetVM target : loc.getTargets()) {

                        // Resize targets in range take priority over location bodies; a strict
                        // less-than keeps the first target on ties.
                        if (target.getIsWithinSelectedRange(x, y)) {
                            float selectedDist = target.getSelectedDist();
                            if (selectedDist < nearestTargetDist) {
                                nearestTarget = target;
                                nearestTargetDist = selectedDist;
                            }
                        }
                    }
                }

                if (nearestTarget != null) {

                    mSelectedTarget = nearestTarget;
                    mSelectedLocation = null;

                    // Shift from the touch to the target point, used by pointMoved.
                    mLastSelectedAnchorPtShift = new PointF(mSelectedTarget.getLocation().x - x, mSelectedTarget.getLocation().y - y);
                } else {

                    // check which image it is touching
                    for (FingertipLocationVM loc : locations) {
                        RectF locRect = loc.getLocationInView();
                        if (locRect.contains(x, y)) {
                            float dist = (locRect.centerX() - x) * (locRect.centerX() - x) + (locRect.centerY() - y) * (locRect.centerY() - y);
                            if (nearestLocation == null || dist < nearestLocationDist) {
                                nearestLocation = loc;
                                nearestLocationDist = dist;
                            }
                        }
                    }

                    mSelectedTarget = null;
                    mSelectedLocation = nearestLocation;

                    if (mSelectedLocation != null) {
                        mLastSelectedAnchorPtShift = new PointF(mSelectedLocation.getLocationInView().left - x, mSelectedLocation.getLocationInView().top - y);
                    }
                }
            } else {
                // Without locations or a view matrix nothing can be hit, so the selection is
                // cleared.
                mSelectedLocation = null;
                mSelectedTarget = null;
            }

            // While something is selected, pan and zoom are disabled so the drag moves the overlay
            // instead of the image.
            if (mSelectedTarget != null || mSelectedLocation != null) {
                mDisablePanZoom.setValue(true);
                resetBestFocusForSelection(false);
            }

            // A redraw is posted even when nothing was selected, so a cleared selection is shown.
            updated.postValue(this);
        }
    }

    //endregion
}
