/*
 * Adds a background face check to image review, and blocks accept and reject while the check runs.
 * Each new model clears the previous result. Once the image has loaded, onImageReady starts one
 * detection task. The task's onPostExecute takes mImageLock and records the result only if its
 * request is still the one under review. It then refreshes busy and the button flags, and
 * publishes any non-null result through faceDetected. A null result means detection was skipped,
 * because matching is disabled or the engine cannot detect faces. Skipped detection produces no
 * event.
 */
package com.zalrinex.android.slapshot.core.vm.review;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zalrinex.android.core.util.SingleLiveEvent;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureResult;
import com.zalrinex.android.slapshot.core.data.entities.FaceRecordFileMeta;
import com.zalrinex.android.slapshot.core.data.entities.ICameraRecordFileMeta;
import com.zalrinex.android.slapshot.core.data.entities.UserMode;
import com.zalrinex.android.slapshot.core.matching.FaceBiometric;
import com.zalrinex.android.slapshot.core.matching.IBiometricEngineFactory;
import com.zalrinex.android.slapshot.core.matching.IDetectsFace;
import com.zalrinex.android.slapshot.core.settings.IGeneralSettings;
import com.zalrinex.android.slapshot.core.settings.IMatchingSettings;

import lanrinix.CaptureResultHelper;

import javax.inject.Inject;

public class ReviewFaceVM extends ReviewImageVM {

    private static final String TAG = "SCIO";

    private IMatchingSettings mMatchingSettings;

    private IBiometricEngineFactory mBiometricEngineFactory;

    private AsyncTask<Void, Void, Boolean> mCurDetectFaceTask;
    /**
     * Null means the check has not finished for this model or was skipped. Otherwise it holds the
     * engine's yes or no. It is reset by setModel and onCleared.
     */
    private Boolean mFaceDetected;
    /**
     * Set when a task starts and cleared only by that task's onPostExecute for the current
     * request. While true it blocks both accept and reject.
     */
    private boolean mDetectingFace;

    /**
     * One-shot event that fires only for a non-null result that belongs to the capture still being
     * reviewed.
     */
    public final SingleLiveEvent<Boolean> faceDetected = new SingleLiveEvent<>();

    @Inject
    public ReviewFaceVM(Context ctx, IMatchingSettings settingsProvider, IBiometricEngineFactory biometricEngineFactory, IGeneralSettings generalSettings) {
        super(ctx, generalSettings);
        mMatchingSettings = settingsProvider;
        mBiometricEngineFactory = biometricEngineFactory;
    }

    private boolean getCanRejectOrAcceptState() {
        return !mDetectingFace;
    }

    /**
     * The request is captured by the task so its result can be compared against mCaptureRequest
     * when it finishes, since a newer model may have replaced it by then.
     */
    private AsyncTask<Void, Void, Boolean> getDetectFaceTask(final ICaptureRequest captureRequest, final ReviewFaceVM vm) {
        return new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... voids) {

                // Returning null rather than false marks detection as skipped, so no faceDetected
                // event fires.
                if (mMatchingSettings.getMatchingDisabled()) {

                    return null;
                }

                IDetectsFace eng = mBiometricEngineFactory.getDetectsFace();
                if (!eng.CanDetectFace()) {

                    return null;
                }

                // Detection reads the file at the request's capture destination. This is not
                // necessarily the file shown by getFileLocationToView.
                FaceBiometric face = new FaceBiometric(captureRequest.getCaptureFileDestination());
                return eng.FaceExists(face);
            }

            @Override
            public void onPostExecute(Boolean faceDetected) {

                synchronized (mImageLock) {

                    Log.d(TAG, "Found detection complete " + faceDetected);

                    // ignore results for a capture that is no longer being reviewed
                    if (captureRequest.equals(mCaptureRequest)) {

                        mFaceDetected = faceDetected;
                        mDetectingFace = false;
                        busy.set(hasRunningTasks());
                        updateAllowAcceptAndReject();

                        if (faceDetected != null) {

                            ReviewFaceVM.this.faceDetected.setValue(faceDetected);
                        }
                    }
                }
            }
        };
    }

    private void tryDetectFace() {

        synchronized (mImageLock) {

            // The task starts only when no result exists yet and a loaded image is present. If
            // setModel calls this before the new image exists, nothing starts, and onImageReady
            // starts it once the load completes.
            if (mFaceDetected == null && mImageWrapper != null) {

                mDetectingFace = true;
                mCurDetectFaceTask = getDetectFaceTask(mCaptureRequest, this);
                mCurDetectFaceTask.execute();
                // Runs after mDetectingFace is set so that accept and reject are disabled at once.
                updateAllowAcceptAndReject();
            }
        }
    }

    @Override
    public boolean getCanAcceptState() { return super.getCanAcceptState() && getCanRejectOrAcceptState(); }

    @Override
    public boolean getCanRejectState() {
        return super.getCanRejectState() && getCanRejectOrAcceptState();
    }

    @Override
    public ICameraRecordFileMeta getCaptureResultMeta(boolean accepted) {
        boolean isFront = true;
        int userMode = mCaptureRequest.getUserMode();
        // For example, UserMode.SELF or SELF_ENROLL gives isFront false, and every other user mode
        // gives true.
        if (userMode == UserMode.SELF || userMode == UserMode.SELF_ENROLL) { isFront = false; }
        // The accepted flag is not used, so accept, retry and reject carry identical face
        // metadata.
        return new FaceRecordFileMeta(isFront, CaptureResultHelper.readImageStateId(mCaptureResult), mCaptureRequest.getCaptureFilename());
    }

    @Override
    public boolean hasRunningTasks() {
        // Reports busy if either the base image load or face detection is still running. The
        // detection flag is read under mImageLock.
        boolean hasRunningTasks = super.hasRunningTasks();

        if (!hasRunningTasks) {

            synchronized (mImageLock) {

                return mDetectingFace;
            }
        }

        return hasRunningTasks;
    }

    @Override
    public void onCleared() {
        super.onCleared();

        synchronized (mImageLock) {

            if (mCurDetectFaceTask != null) {
                // cancel(true) may interrupt the background thread. AsyncTask then skips
                // onPostExecute, so a cancelled task never writes state.
                mCurDetectFaceTask.cancel(true);
            }
            mCurDetectFaceTask = null;
            mFaceDetected = null;
        }
    }

    @Override
    public void onImageReady() {
        super.onImageReady();
        tryDetectFace();
    }

    @Override
    public void setModel(ICaptureResult result) {
        super.setModel(result);

        synchronized (mImageLock) {

            // Cleared after the base class has reset the model, so the new capture cannot reuse
            // the previous capture's result.
            mFaceDetected = null;
        }
        tryDetectFace();
    }
}
