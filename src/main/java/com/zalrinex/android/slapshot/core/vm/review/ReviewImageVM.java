/*
 * View model behind a capture review screen. setModel takes a capture result and derives the
 * request and image characteristics. It then calls reloadImage, which loads the captured file on
 * an AsyncTask. The task's onPostExecute applies its result only if it is still the current task.
 * A valid result swaps in the new bitmap and wrapper and calls onImageReady. An invalid one posts
 * an error and rejects when allowed. mImageLock guards state shared by the task callbacks, the
 * accept, reject and retry actions, and subclasses. mAcceptedOrRejected lets only one outcome
 * event fire per model. Subclasses override hooks such as calculateInitialZoom,
 * onValidateImageCapture, getCaptureResultMeta and the can-accept/reject states.
 */
package com.zalrinex.android.slapshot.core.vm.review;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalrinex.android.core.util.SingleLiveEvent;
import com.zalrinex.android.core.view.ViewData;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureOrientation;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureResult;
import com.zalrinex.android.slapshot.core.camera.capture.impl.CaptureResult;
import com.zalrinex.android.slapshot.core.data.entities.ICameraRecordFileMeta;
import com.zalrinex.android.slapshot.core.model.SlapshotCharacteristics;
import com.zalrinex.android.slapshot.core.model.SlapshotImage;
import com.zalrinex.android.slapshot.core.settings.IGeneralSettings;
import com.zalrinex.core.messages.ErrorMsg;

import lanrinix.CaptureResultHelper;

import javax.inject.Inject;

public class ReviewImageVM extends ViewModel  {

    /**
     * Computed in setModel and snapshotted by each load task when it is created.
     */
    private SlapshotCharacteristics mCharacteristics;

    public ICaptureRequest mCaptureRequest;
    public ICaptureResult mCaptureResult;
    /**
     * True from reloadImage until the current load task finishes. It disables accept and reject.
     */
    public boolean mLoadingImage;
    public final MutableLiveData<Bitmap> mImage = new MutableLiveData<>();
    public final MutableLiveData<Matrix> mImageToViewMatrix = new MutableLiveData<>();
    public final MutableLiveData<ViewData> mViewData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> mDisablePanZoom = new MutableLiveData<>();

    /**
     * Fed by both view data and image, so the initial zoom is computed once the inputs a subclass
     * needs are present.
     */
    public final MediatorLiveData<Float> mZoom = new MediatorLiveData<>();
    /**
     * Reset per model so each new capture gets its own initial zoom.
     */
    private boolean mZoomInitialized = false;

    public final MediatorLiveData<Boolean> mInverted = new MediatorLiveData<>();
    public final MutableLiveData<String> mPrompt = new MutableLiveData<>();

    private boolean mAllowAcceptOverride;

    public SlapshotImage mImageWrapper;
    public boolean mCenterInside = true;
    /**
     * Shared with subclasses, which guard their own task state with it.
     */
    public final Object mImageLock = new Object();
    /**
     * Compared by identity in onPostExecute, so that replacing it makes any older load's result
     * stale.
     */
    private AsyncTask<Void, Void, Bitmap> mCurImageLoadTask;

    /**
     * Makes accept, reject and retry one-shot per model. setModel clears it.
     */
    private boolean mAcceptedOrRejected;

    public final SingleLiveEvent<ErrorMsg> errorMsg = new SingleLiveEvent<>();
    public final SingleLiveEvent<ICaptureResult> onAccept = new SingleLiveEvent<>();
    public final SingleLiveEvent<ICaptureResult> onReject = new SingleLiveEvent<>();
    public final SingleLiveEvent<ICaptureResult> onRetry = new SingleLiveEvent<>();

    public final ObservableField<String> dpi = new ObservableField<>();
    public final ObservableBoolean canAccept = new ObservableBoolean();
    public final ObservableBoolean canReject = new ObservableBoolean();
    public final ObservableBoolean canRetry = new ObservableBoolean();
    public final ObservableBoolean busy = new ObservableBoolean();

    public Context mContext;
    private IGeneralSettings mGeneralSettings;

    @Inject
    public ReviewImageVM(Context context, IGeneralSettings generalSettings) {
        super();
        mContext = context;
        mGeneralSettings = generalSettings;
        // Whichever source changes, the other input is read as it currently stands, which may
        // still be null.
        mZoom.addSource(mViewData, viewData -> tryToSetZoom(viewData, mImage.getValue()));
        mZoom.addSource(mImage, image -> tryToSetZoom(mViewData.getValue(), image));
    }

    /**
     * Accept and retry both build a result marked accepted, with metadata requested for the
     * accepted case.
     */
    private CaptureResult getAcceptOrRetryCaptureResult() {
        return new CaptureResult(mCaptureRequest, getCaptureResultMeta(true), true);
    }

    private void onRetryCapture() {
        // postValue allows these outcomes to be raised from any thread. Observers receive them on
        // the main thread.
        onRetry.postValue(getAcceptOrRetryCaptureResult());
    }

    private void onAcceptReview() {
        onAccept.postValue(getAcceptOrRetryCaptureResult());
    }

    private void onRejectReview(String reason) {
        // Rejection carries accepted false and the reason. The reason is null when the no-argument
        // rejectReview is used.
        onReject.postValue(new CaptureResult(mCaptureRequest, getCaptureResultMeta(false), false, null, reason));
    }

    /**
     * The base class always returns 1. A subclass may return null to mean "not computable yet",
     * for example before view data is known.
     */
    public Float calculateInitialZoom(ViewData viewData, Bitmap image) {
        return 1f;
    }

    /**
     * For example, if view data arrives first and the override returns null, zoom shows 1 but
     * stays uninitialized. The later image arrival retries the calculation and, given a value,
     * fixes it.
     */
    private void tryToSetZoom(ViewData viewData, Bitmap image) {
        if (!mZoomInitialized) {
            Float initialZoom = calculateInitialZoom(viewData, image);
            if (initialZoom != null) {
                mZoomInitialized = true;
                mZoom.setValue(initialZoom);
            }
            else {
                mZoom.setValue(1f);
            }
        }
    }

    public boolean getCanAcceptState() {
        // Accept and reject need no load in progress and a mutable request. Having no request at
        // all counts as mutable.
        return !mLoadingImage && getIsMutable();
    }
    public boolean getCanRejectState() {
        return !mLoadingImage && getIsMutable();
    }

    public boolean getCenterInside() { return mCenterInside; }

    public LiveData<Boolean> getDisablePanZoom() { return mDisablePanZoom; }

    public String getFileLocationToView(ICaptureRequest request) {
        return request.getCaptureFileDestination();
    }

    public LiveData<Bitmap> getImage() {
        return mImage;
    }

    public MutableLiveData<Matrix> getImageToViewMatrix() { return mImageToViewMatrix; }

    public LiveData<Boolean> getInverted() {
        return mInverted;
    }

    public boolean getIsMutable() {
        return mCaptureRequest == null ? true : mCaptureRequest.getIsMutable();
    }

    public boolean getIsLandscape() {

        // Any orientation other than UPRIGHT counts as landscape. A model must already be set.
        return mCaptureRequest.getCaptureScreenOrientation() != CaptureOrientation.UPRIGHT;
    }

    public int getCaptureType() { return mCaptureRequest.getCaptureType(); }

    public ICameraRecordFileMeta getCaptureResultMeta(boolean accepted) {
        return mCaptureResult.getLanriNix();
    }

    public <T extends ICameraRecordFileMeta> T getMeta() { return getMeta(mCaptureResult); }

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException where the caller uses the
     * value.
     */
    public <T extends ICameraRecordFileMeta> T getMeta(ICaptureResult captureResult) { return (T) captureResult.getLanriNix(); }

    public String getDirections() { return null; }

    public boolean getAllowAcceptOverride() { return mAllowAcceptOverride;}
    public void setAllowAcceptOverride(boolean allow) {
        mAllowAcceptOverride = allow;
    }

    public LiveData<String> getPrompt() {
        return mPrompt;
    }

    public boolean hasRunningTasks() {

        synchronized (mImageLock) {

            // Read under mImageLock because load callbacks change it.
            return mLoadingImage;
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();

        synchronized (mImageLock) {

            // Recycles the bitmap and wrapper, then drops the context, so the view model is not
            // usable after clearing.
            clearModels();
            mCurImageLoadTask = null;
            mContext = null;
        }
    }

    public void onImageReady() {}

    public void onSetModel() {}

    /**
     * A returned string means invalid and becomes the error and reject reason. Null means valid.
     * It runs on the load task's background thread.
     */
    public String onValidateImageCapture(SlapshotImage image) {
        if (image == null) {
            return mContext.getString(R.string.zalrinex_slapshot_review_error_loading_image);
        }
        return null;
    }

    public void rejectReview() {
        rejectReview(null);
    }

    public MutableLiveData<ViewData> getViewData() { return mViewData; }

    public MutableLiveData<Float> getZoom() { return mZoom; }

    public void acceptReview() {

        synchronized (mImageLock) {

            // A second call, or a call after reject or retry, does nothing until setModel resets
            // the flag.
            if (!mAcceptedOrRejected) {
                mAcceptedOrRejected = true;
                onAcceptReview();
                // The outcome event is posted before clearing. It carries the request and
                // metadata, not the bitmap, which is recycled here.
                clearModels();
            }
        }
    }

    public boolean getShowResolution() { return mGeneralSettings.getShowResolution(); }

    public void clearModels() {

        synchronized (mImageLock) {

            Bitmap lastImage = mImage.getValue();
            if (lastImage != null) {
                // Recycling frees pixel memory at once, so nothing may draw this bitmap
                // afterwards.
                lastImage.recycle();
            }
            // LiveData.setValue must run on the main thread, so clearModels must be called there.
            mImage.setValue(null);
            if (mImageWrapper != null) {
                mImageWrapper.recycle();
            }
            mImageWrapper = null;
            mPrompt.setValue(null);
            mAllowAcceptOverride = false;
        }
    }

    public void disableAccept() {
        canAccept.set(false);
    }

    /**
     * enableAccept and enableRetry each switch off the other's flag, so at most one of them is on
     * after either call.
     */
    public void enableAccept() {

        canAccept.set(true);
        canRetry.set(false);
    }

    public void enableRetry() {

        canRetry.set(true);
        canAccept.set(false);
    }

    private AsyncTask<Void, Void, Bitmap> getLoadImageTask() {

        // Fields are snapshotted now so that a later setModel cannot change what this task loads.
        final ICaptureRequest captureRequest = mCaptureRequest;
        final ICaptureResult captureResult = mCaptureResult;
        final SlapshotCharacteristics characteristics = mCharacteristics;

        return new AsyncTask<Void, Void, Bitmap>() {

            // Written in doInBackground and read in onPostExecute. AsyncTask makes these writes
            // visible across the two threads.
            public SlapshotImage imageWrapper = null;
            public String validationError = null;

            @Override
            public Bitmap doInBackground(Void... voids) {

                Bitmap image = null;

                try {

                    String imageFile = getFileLocationToView(captureRequest);
                    imageWrapper = new SlapshotImage(imageFile, CaptureResultHelper.readImageStateId(captureResult), characteristics);
                    image = imageWrapper.getBitmap();
                    validationError = onValidateImageCapture(imageWrapper);
                } catch (Exception e) {
                    // Any exception becomes the validation error. Its toString is used when the
                    // message is null.
                    validationError = e.getMessage() != null ? e.getMessage() : e.toString();
                }

                // On failure the wrapper is released here, so onPostExecute only ever receives a
                // wrapper with a valid result.
                if (validationError != null && imageWrapper != null) {

                    imageWrapper.recycle();
                    imageWrapper = null;
                }

                return image;
            }

            @Override
            public void onPostExecute(Bitmap bitmap) {

                boolean valid = validationError == null;

                synchronized (mImageLock) {

                    // only the most recently started load may update the state
                    if (this.equals(mCurImageLoadTask)) {

                        mCurImageLoadTask = null;
                        mLoadingImage = false;

                        if (!valid) {

                            errorMsg.postValue(new ErrorMsg(validationError));

                            // Auto-reject happens only if current state allows it. For example, an
                            // immutable request shows the error but stays unrejected.
                            if (getCanRejectState()) {

                                rejectReview(validationError);
                            }
                        }
                        else {
                            Bitmap lastImage = mImage.getValue();
                            if (lastImage != null) {
                                lastImage.recycle();
                            }
                            mImage.setValue(bitmap);
                            mImageWrapper = imageWrapper;


                            // The DPI is truncated, not rounded. For example, 299.7 becomes 299,
                            // followed by the ppi suffix resource.
                            dpi.set(((int) imageWrapper.getDpi()) + mContext.getString(R.string.zalrinex_slapshot_review_ppi));
                        }

                        // Recomputed rather than set false, because subclass tasks may still be
                        // running.
                        busy.set(hasRunningTasks());
                        updateAllowAcceptAndReject();
                    }
                    else {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        if (imageWrapper != null) {
                            imageWrapper.recycle();
                            imageWrapper = null;
                        }
                    }
                }

                // Runs after the lock is released, letting subclasses start follow-up work once an
                // image is available.
                if (valid) {

                    onImageReady();
                }
            }
        };
    }

    public void reloadImage() {

        // Replacing mCurImageLoadTask makes any earlier load stale. The view shows no image until
        // the new one arrives.
        busy.set(true);
        mCurImageLoadTask = getLoadImageTask();
        mLoadingImage = true;
        mImage.setValue(null);
        mCurImageLoadTask.execute();
        updateAllowAcceptAndReject();
    }

    public void rejectReview(String reason) {

        synchronized (mImageLock) {

            if (!mAcceptedOrRejected) {
                mAcceptedOrRejected = true;
                onRejectReview(reason);
                clearModels();
            }
        }
    }

    public void retryCapture() {

        synchronized (mImageLock) {

            if (!mAcceptedOrRejected) {
                mAcceptedOrRejected = true;
                onRetryCapture();
                clearModels();
            }
        }
    }

    /**
     * The model and its capture request must be non-null. Both are dereferenced without checks.
     */
    public void setModel(ICaptureResult model) {

        synchronized (mImageLock) {

            mZoomInitialized = false;

            if (mImageWrapper != null) {
                mImageWrapper.recycle();
            }
            mImageWrapper = null;
            // Cleared so the new model can be accepted, rejected or retried once.
            mAcceptedOrRejected = false;

            this.mCaptureResult = model;
            mCaptureRequest = mCaptureResult.getCaptureRequest();

            // prefer the orientations recorded with the capture over those of the request
            ICameraRecordFileMeta fileMeta = mCaptureResult.getLanriNix();
            // Must come before reloadImage, because the load task snapshots mCharacteristics when
            // created.
            mCharacteristics = SlapshotCharacteristics.getSlapshotCharacteristics(
                    mCaptureRequest.getCaptureType(),
                    fileMeta != null ? fileMeta.getCaptureScreenOrientation() : mCaptureRequest.getCaptureScreenOrientation(),
                    fileMeta != null ? fileMeta.getCaptureSubjectOrientation() : mCaptureRequest.getCaptureSubjectOrientation());

            onSetModel();
            reloadImage();
            // Zoom is reset to 1. Because mZoomInitialized is now false, the next view data or
            // image update recomputes the initial zoom.
            mInverted.setValue(false);
            mZoom.setValue(1f);
        }
    }

    public void updateAllowAcceptAndReject() {

        canAccept.set(getCanAcceptState());
        canReject.set(getCanRejectState());
        // Retry is always switched off here. Only enableRetry turns it on.
        canRetry.set(false);
    }

    /**
     * Uses postValue, unlike clearModels, so prompts may be updated from background threads.
     */
    public void updatePrompt(String value) { mPrompt.postValue(value); }
}
