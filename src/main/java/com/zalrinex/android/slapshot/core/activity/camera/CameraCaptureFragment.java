/*
 * Base fragment for a camera capture screen. It fetches an activity-scoped capture session view
 * model and restores a capture request from saved state or arguments. When the view model posts
 * its ready-to-capture message or onReadyWithPermissions is called, it attaches the preview
 * TextureView's SurfaceTexture to a new capture routine and scales the preview to fill the view.
 * Subclasses supply the view model class, layout binding, capture routine, review fragment and
 * close handling. A session counter, bumped under a lock on every pause, makes surface callbacks
 * registered before a pause return early.
 */
package com.zalrinex.android.slapshot.core.activity.camera;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import app.camera.SequenceNumber;

import com.zalrinex.android.core.helpers.ExtrasHelper;
import com.zalrinex.android.core.util.IPermissionsManager;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.activity.ICaptureFragment;
import com.zalrinex.android.slapshot.core.bootstrapping.ViewModelFactory;
import com.zalrinex.android.slapshot.core.camera.capture.ICameraCaptureRoutine;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureResult;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureSession;
import com.zalrinex.android.slapshot.core.camera.capture.impl.CaptureSession;
import com.zalrinex.android.slapshot.core.service.INotificationService;
import com.zalrinex.android.slapshot.core.vm.DirectionOverlayVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.CaptureSessionVM;

import javax.inject.Inject;

public abstract class CameraCaptureFragment extends Fragment implements ICaptureFragment {

    @Inject public ViewModelFactory mViewModelFactory;
    @Inject public Context context;
    @Inject public INotificationService notificationService;
    @Inject public IPermissionsManager permissionsManager;

    /**
     * Log tag for every lifecycle and session message written here.
     */
    public String TAG = "SCIO";

    public View mParentView;
    public LayoutInflater mInflater;
    /**
     * Activity-scoped view model, set in onCreateView and nulled in onDestroy. Other fragments of
     * the same activity that ask for the same class share this instance.
     */
    public CaptureSessionVM mVm;
    /**
     * Request describing this capture. It is read from saved state or arguments in
     * onActivityCreated and gets the latest routine config on pause and on save.
     */
    public ICaptureRequest mCaptureRequest;

    private TextureView mCameraTexture;
    private int mShortAnimationDuration;

    // Incremented on every pause so that callbacks from an older surface session are ignored
    private int mSessionCounter = 0;
    /**
     * Guards every read and write of mSessionCounter. Only the comparison runs under the lock; the
     * work after a passing check does not.
     */
    private final Object mSessionLock = new Object();

    public CameraCaptureFragment(){
    }

    /**
     * Lets the permissions manager consume results for requests it recognises. Only results it
     * does not claim reach the default Fragment handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults)){
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Starts the same surface setup that the view model's ready-to-capture message triggers.
     */
    public void onReadyWithPermissions(){
        setupSurfaceTexture();
    }

    /**
     * Builds the preview transform in three steps: map the view rectangle onto a buffer-sized
     * rectangle centred in the view, scale by a view-to-preview ratio times the view model's zoom,
     * and in landscape rotate by -90 degrees about the centre. Returns without change if the
     * session is stale or if the view model, its settings, the preview size, the texture view or
     * the activity is missing.
     */
    private void configureTransform(int width, int height, int sessionCounter) {
        synchronized (mSessionLock){
            if (sessionCounter != mSessionCounter){
                return;
            }
        }
        FragmentActivity activity = getActivity();
        if (mVm == null || mVm.getCameraSettings() == null) {
            return;
        }
        Size previewSize = mVm.getCameraSettings().previewSize;
        if (mCameraTexture == null || previewSize == null || null == activity) {
            return;
        }
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, width, height);
        float centerX = viewRect.centerX(), centerY = viewRect.centerY();
        float scale = 0;
        // Landscape example: a 1920x1080 view with a 1920x1080 preview gives a 1080x1920 buffer
        // rectangle, offset to (420,-420,1500,1500) around centre (960,540). The scale is then
        // 1920/1920 = 1 times zoom, followed by the -90 rotation. Width and height are swapped
        // here, matching that rotation.
        if(width > height) {

            RectF bufferRect = new RectF(0, 0, previewSize.getHeight() , previewSize.getWidth() );
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            scale = ((float) width) / previewSize.getWidth();
            scale *= mVm.getZoom();
            matrix.postScale(scale, scale, centerX, centerY);
            matrix.postRotate(-90, centerX, centerY);
        } else {
            RectF bufferRect = new RectF(0, 0, previewSize.getWidth(), previewSize.getHeight());
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            scale = ((float) height) / bufferRect.height();
            scale *= mVm.getZoom();
            matrix.postScale(scale, scale, centerX, centerY);
        }
        mCameraTexture.setTransform(matrix);
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "CameraCaptureFragment.onResume "+this);
        if(mVm != null){
            mVm.resume();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        Log.d(TAG, "CameraCaptureFragment.onPause "+this);
        if(mVm != null){
            // Copies the view model's current routine config into the request before pausing, so a
            // later save or restore carries that config.
            mCaptureRequest.setCaptureRoutineConfig(mVm.getCaptureRoutineConfig());
            mVm.pause();
        }
        // Bumping the counter invalidates any session number captured by setupSurfaceTexture
        // before this pause. Late callbacks from that listener then return instead of configuring
        // a paused session.
        synchronized (mSessionLock) {
            mSessionCounter+=1;
            Log.d(TAG, "SessionCounter "+""+mSessionCounter);
        }
    }

    /**
     * Maps display rotation to the degrees given to each new CaptureSession: ROTATION_0 gives 90,
     * ROTATION_180 gives 270, ROTATION_270 gives 180, and ROTATION_90 keeps the default 0. Needs
     * an attached activity.
     */
    private SequenceNumber getCaptureScreenOrientation(){
        int rotation = (getActivity()).getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation){
            case Surface.ROTATION_0: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 270; break;
            case Surface.ROTATION_270: degrees = 180; break;
        }
        return new SequenceNumber(degrees);
    }

    /**
     * Scoped to the activity, not the fragment, so the view model outlives this fragment's view.
     * The injected factory must already be set.
     */
    private CaptureSessionVM getVm(){
        CaptureSessionVM vm = (CaptureSessionVM) ViewModelProviders.of(getActivity(), mViewModelFactory).get(getVmClass());
        Log.d(TAG, "Retrieved vm for fragment vm:"+vm);
        Log.d(TAG, "Retrieved vm for fragment activity"+getActivity());
        return vm;
    }

    /**
     * Builds a fresh capture routine around a new CaptureSession for the current orientation. It
     * hands the routine, the surface, its size and the subclass's direction overlay to the view
     * model, then applies the preview transform. A stale session number makes it return before
     * touching anything.
     */
    private void initCaptureSession(SurfaceTexture st, int width, int height, int sessionCounter){
        synchronized (mSessionLock){
            if (sessionCounter != mSessionCounter){
                return;
            }
        }
        ICameraCaptureRoutine captureRoutine = getCaptureRoutine(new CaptureSession(context, getCaptureScreenOrientation()));
        DirectionOverlayVM directionOverlayVM = getDirectionOverlay();
        mVm.setModels(width, height, captureRoutine, st, directionOverlayVM);
        configureTransform(width, height, sessionCounter);
    }

    /**
     * Clears the view model's models first, then either uses the texture view's existing surface
     * at once or waits for one through a listener. In both cases the session number captured here
     * is checked again when the work runs. Needs mCameraTexture, which is resolved in
     * onActivityCreated.
     */
    private void setupSurfaceTexture() {
        mVm.clearModels();
        SurfaceTexture existingSurface = null;
        existingSurface = mCameraTexture.getSurfaceTexture();
        int tmpSessionCounter = -1;
        synchronized (mSessionLock){
            tmpSessionCounter = mSessionCounter;
        }
        Log.d(TAG, "SessionCounterInit "+tmpSessionCounter+" "+this);
        // The surface already exists, so onSurfaceTextureAvailable would not be called for it.
        // Initialise straight away with the view's current size.
        if(existingSurface != null){
            Log.d(TAG, " alreadyExistsSurface != null "+tmpSessionCounter+" "+this);
            int sessionCounter = tmpSessionCounter;
            initCaptureSession(existingSurface, mCameraTexture.getWidth(), mCameraTexture.getHeight(), sessionCounter);
        } else {
            int sessionCounter = tmpSessionCounter;
            final CameraCaptureFragment cameraCaptureFragment = this;
            // Each call replaces any earlier listener on the view. The captured sessionCounter
            // ties these callbacks to the session that was current at registration.
            mCameraTexture.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
                    initCaptureSession(st, width, height, sessionCounter);
                    Log.d(TAG, " mCameraTexture.setSurfaceTextureListener "+sessionCounter+" "+cameraCaptureFragment);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
                    configureTransform(width, height, sessionCounter);
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture st) {
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "CameraCaptureFragment.onCreateView "+this);
        mVm = getVm();
        mVm.clearModels();
        View v = bind(inflater, container);
        this.mInflater = inflater;
        this.mParentView = v;
        mShortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        return v;
    }

    /**
     * Registers observers for error, permission-request and ready-to-capture messages with this
     * fragment as lifecycle owner. It then loads the capture request into the view model and
     * resolves the texture view that setupSurfaceTexture needs.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "CameraCaptureFragment.onActivityCreated "+this);
        mVm.errorMsg.observe(this, msg -> CameraCaptureFragment.this.showError(msg.title, msg.error));
        mVm.requestPermissionsMsg.observe(this, msg -> {
            permissionsManager.checkAndPromptPermissions(CameraCaptureFragment.this, msg.permissions, msg.callback);
        });
        mVm.readyToCaptureMsg.observe(this, vm -> CameraCaptureFragment.this.setupSurfaceTexture());
        // Saved state takes precedence over arguments. After recreation, the request written in
        // onSaveInstanceState, with its refreshed routine config, replaces the original one.
        if(savedInstanceState != null){
            this.mCaptureRequest = (ICaptureRequest) ExtrasHelper.hydrateSerializableFromBundle(savedInstanceState);
        } else {
            this.mCaptureRequest = (ICaptureRequest) ExtrasHelper.hydrateSerializableFromBundle(getArguments());
        }
        mVm.setModel(mCaptureRequest);
        this.mCameraTexture = mParentView.findViewById(R.id.cameraTexture);
    }

    /**
     * Clears the view model's models and drops the references to it and to the views held by this
     * fragment.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "CameraCaptureFragment.onDestroy");
        if (mVm != null) {
            mVm.clearModels();
        }
        mVm = null;
        mParentView = null;
        mInflater = null;
        mCameraTexture = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mCaptureRequest != null){
            if(mVm != null){
                mCaptureRequest.setCaptureRoutineConfig(mVm.getCaptureRoutineConfig());
            }
            ExtrasHelper.writeSerializableToBundle(outState, mCaptureRequest);
        }
    }

    /**
     * Static helper that only attaches the given touch listener to the texture view.
     */
    public static void onTouchListenerAdapter(TextureView textureView, View.OnTouchListener onTouchListener){
        textureView.setOnTouchListener(onTouchListener);
    }

    /**
     * A messageId of zero or less falls back to the default error title. The single OK button
     * finishes the host activity.
     */
    public void showError(int messageId, String error) {
        new AlertDialog.Builder(getContext())
                .setTitle(messageId > 0 ? messageId : R.string.zalrinex_slapshot_matchResult_error_title)
                .setMessage(error)
                .setNeutralButton(getString(R.string.zalrinex_slapshot_okay), (d, id) -> getActivity().finish())
                .create()
                .show();
    }

    @Override
    public DirectionOverlayVM getDirectionOverlay(){
        return null;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public abstract Class<? extends ViewModel> getVmClass();
    /**
     * Called on every capture-session init with a brand-new CaptureSession. The returned routine
     * goes to the view model.
     */
    public abstract ICameraCaptureRoutine getCaptureRoutine(ICaptureSession captureSession);
    /**
     * Inflates and returns the fragment's root view; called from onCreateView after mVm is set.
     */
    public abstract View bind(LayoutInflater inflater, ViewGroup container);
    @Override
    public abstract Class<? extends Fragment> getReviewClass(ICaptureRequest request);
    /**
     * Subclass hook that receives a capture result; FaceCameraCaptureFragment opens a review
     * activity with it.
     */
    public abstract void onClose(ICaptureResult model);

    private Observable.OnPropertyChangedCallback onPrimaryTextChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable observable, int i) {
            TextView tv = mParentView.findViewById(R.id.primaryDirectionsTxtBox);

            if(tv != null){
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator primaryXCaptureStarted = ObjectAnimator.ofFloat(tv, View.SCALE_X, 1f, 1.2f);
                primaryXCaptureStarted.setDuration(250);
                ObjectAnimator primaryXCaptureStarted2 = ObjectAnimator.ofFloat(tv, View.SCALE_X, 1.2f, 1f);
                primaryXCaptureStarted2.setStartDelay(250);
                primaryXCaptureStarted2.setDuration(250);

                ObjectAnimator primaryYCaptureStarted = ObjectAnimator.ofFloat(tv, View.SCALE_Y, 1f, 1.2f);
                primaryYCaptureStarted.setDuration(250);
                ObjectAnimator primaryYCaptureStarted2 = ObjectAnimator.ofFloat(tv, View.SCALE_Y, 1.2f, 1f);
                primaryYCaptureStarted2.setStartDelay(250);
                primaryYCaptureStarted2.setDuration(250);

                animatorSet.playTogether(primaryXCaptureStarted, primaryXCaptureStarted2, primaryYCaptureStarted, primaryYCaptureStarted2);
                animatorSet.start();
            }
        }
    };
}
