/*
 * Runs a fingerprint slap capture on the shared CameraCaptureFragment flow. Before the view model
 * exists, it reads the capture request from the fragment arguments to choose a digital-lift or
 * slapshot view model. The capture routine is chosen by the capture settings and uses the
 * request's routine config, or a default config. Once the activity is created, an overlay chosen
 * by capture type is bound to the view model and this fragment and stacked over the camera view.
 * On close, the result goes to the review activity or straight back to the caller.
 */
package com.zalrinex.android.slapshot.core.activity.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import app.binding.CaptureSessionBinding;

import com.zalrinex.android.core.helpers.ExtrasHelper;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.activity.review.ReviewSlapImageActivity;
import com.zalrinex.android.slapshot.core.activity.review.ReviewSlapImageFragment;
import com.zalrinex.android.slapshot.core.activity.review.ReviewSlapImageNoPreviewFragment;
import com.zalrinex.android.slapshot.core.bootstrapping.Bootstrapper;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureType;
import com.zalrinex.android.slapshot.core.camera.capture.ICameraCaptureRoutine;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureResult;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRoutineConfig;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureSession;
import com.zalrinex.android.slapshot.core.camera.capture.ISlapshotCaptureRoutineConfig;
import com.zalrinex.android.slapshot.core.camera.capture.impl.SlapshotCaptureRoutineConfig;
import com.zalrinex.android.slapshot.core.camera.capture.impl.LivenessCaptureRoutine;
import com.zalrinex.android.slapshot.core.camera.capture.impl.SlapshotMultiBurstCaptureRoutine;
import com.zalrinex.android.slapshot.core.camera.capture.liveness.IFPLivenessDetector;
import com.zalrinex.android.slapshot.core.model.SlapCaptureRoutineType;
import com.zalrinex.android.slapshot.core.model.SlapshotCharacteristics;
import com.zalrinex.android.slapshot.core.service.detection.IFingerDetectionProcess;
import com.zalrinex.android.slapshot.core.settings.ICalibrationSettings;
import com.zalrinex.android.slapshot.core.settings.ICaptureSettings;
import com.zalrinex.android.slapshot.core.vm.capture_session.DigitalLiftCaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.SlapshotCaptureSessionVM;
import com.zalrinex.core.math.IRegressionFitter;

import javax.inject.Inject;

public class SlapshotCameraCaptureFragment extends CameraCaptureFragment {

    /**
     * These fields are public so the members injector can assign them directly; they stay null
     * until onCreateView injects them.
     */
    @Inject public ICalibrationSettings calibrationSettings;
    @Inject public ICaptureSettings captureSettings;
    @Inject public IFingerDetectionProcess fingerDetectionProcess;
    @Inject public IFPLivenessDetector fpLivenessDetector;
    @Inject public IRegressionFitter regressionFitter;

    /**
     * v must already carry RelativeLayout.LayoutParams, or the cast throws. With on set to false,
     * nothing is removed: an existing rule stays and the same params are set back.
     */
    public static void setAlignParentLeft(View v, boolean on) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        if (on) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        v.setLayoutParams(params);
    }

    /**
     * Works like setAlignParentLeft, for the right edge; passing false never clears a rule added
     * earlier.
     */
    public static void setAlignParentRight(View v, boolean on) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        if (on) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        v.setLayoutParams(params);
    }

    @Override
    public View bind(LayoutInflater inflater, ViewGroup container) {
        CaptureSessionBinding binding = DataBindingUtil.inflate(
                inflater, R.layout.zalrinex_slapshot_fragment_slapshot_camera_capture, container, false);

        // getVmClass can return either of two classes, so this cast holds only while
        // DigitalLiftCaptureSessionVM stays assignable to SlapshotCaptureSessionVM.
        binding.setViewModel((SlapshotCaptureSessionVM) this.mVm);
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public ICameraCaptureRoutine getCaptureRoutine(ICaptureSession captureSession) {
        // Uses the type and both orientations of mCaptureRequest, so the request must be set
        // before the base class asks for a routine.
        SlapshotCharacteristics sc = SlapshotCharacteristics.getSlapshotCharacteristics(
                mCaptureRequest.getCaptureType(),
                mCaptureRequest.getCaptureScreenOrientation(),
                mCaptureRequest.getCaptureSubjectOrientation());

        // get the capture routine config if present, else get the default config!
        ICaptureRoutineConfig captureRoutineConfig = mCaptureRequest.getCaptureRoutineConfig();
        ISlapshotCaptureRoutineConfig slapshotCaptureRoutineConfig;

        // Any other config type, or null (instanceof is false for null), falls back to the default
        // built below.
        if (captureRoutineConfig instanceof ISlapshotCaptureRoutineConfig) {
            slapshotCaptureRoutineConfig = (ISlapshotCaptureRoutineConfig) captureRoutineConfig;
        } else {
            slapshotCaptureRoutineConfig = new SlapshotCaptureRoutineConfig(
                    true,
                    false);
        }

        // Only MULTI_FINGER selects the multi-burst routine; any other value, including null,
        // gives the liveness routine. The request type plays no part here: with settings returning
        // MULTI_FINGER, a LEFT_SLAP request still gets SlapshotMultiBurstCaptureRoutine. Both
        // routines take the same seven arguments.
        if (captureSettings.getSlapCaptureRoutineType() == SlapCaptureRoutineType.MULTI_FINGER) {
            return new SlapshotMultiBurstCaptureRoutine(captureSession, slapshotCaptureRoutineConfig, fpLivenessDetector, sc, fingerDetectionProcess, calibrationSettings, captureSettings);
        } else {
            return new LivenessCaptureRoutine(captureSession, slapshotCaptureRoutineConfig, fpLivenessDetector, sc, fingerDetectionProcess, calibrationSettings, captureSettings);
        }
    }

    /**
     * Single-finger types are caught before the switch and get the single layout. THUMBS gets the
     * thumbs layout, LEFT_SLAP and RIGHT_SLAP get the left/right layout, and DIGITAL_LIFT gets its
     * own. Any other type reaches the default branch and, unless it is single-finger, gets the
     * left/right layout.
     */
    public int getOverlayUIResource(ICaptureRequest captureRequest){
        if(CaptureType.IsSingleFingerCapture(captureRequest.getCaptureType())) {
            return R.layout.zalrinex_slapshot_camera_ui_slapshot_single;
        }

        switch (captureRequest.getCaptureType()) {
            case CaptureType.SINGLE_FINGER:
                return R.layout.zalrinex_slapshot_camera_ui_slapshot_single;
            case CaptureType.THUMBS:
                return R.layout.zalrinex_slapshot_camera_ui_slapshot_thumbs;
            case CaptureType.LEFT_SLAP:
            case CaptureType.RIGHT_SLAP:
                return R.layout.zalrinex_slapshot_camera_ui_slapshot_lr;
            case CaptureType.DIGITAL_LIFT:
                return R.layout.zalrinex_slapshot_camera_ui_digital_lift;
            default:
                if (CaptureType.IsSingleFingerCapture(captureRequest.getCaptureType()))
                    return R.layout.zalrinex_slapshot_camera_ui_slapshot_single;
                else
                    return R.layout.zalrinex_slapshot_camera_ui_slapshot_lr;
        }
    }

    @Override
    public Class<? extends Fragment> getReviewClass(ICaptureRequest captureRequest) {
        // Only the request's preview flag decides the review fragment: true gives
        // ReviewSlapImageFragment, false gives the no-preview variant.
        return captureRequest.getShowPreviewInReview() ? ReviewSlapImageFragment.class : ReviewSlapImageNoPreviewFragment.class;
    }

    @Override
    public Class<? extends ViewModel> getVmClass() {
        // Read from the arguments, since mCaptureRequest is set only after the VM is fetched.
        // Digital lift (capture type 3) has its own VM, which its overlay binding expects.
        ICaptureRequest captureRequest = (ICaptureRequest) ExtrasHelper.hydrateSerializableFromBundle(getArguments());
        // Requires getArguments to hold a serialized ICaptureRequest. Every type other than
        // DIGITAL_LIFT, single finger included, gets SlapshotCaptureSessionVM.
        return captureRequest.getCaptureType() == CaptureType.DIGITAL_LIFT ? DigitalLiftCaptureSessionVM.class : SlapshotCaptureSessionVM.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The base call comes first, because the overlay code below needs mParentView, mInflater,
        // mCaptureRequest and mVm to be available when it returns.
        super.onActivityCreated(savedInstanceState);

        // Set up the overlay UI on top of the camera view
        RelativeLayout camera_container = mParentView.findViewById(R.id.rootContainer);
        ViewDataBinding overlayVM = DataBindingUtil.inflate(mInflater, getOverlayUIResource(mCaptureRequest), camera_container, false);
        // The overlay layout must declare binding variables with these ids for the view model and
        // for this fragment. setVariable returns false and sets nothing if a layout lacks one.
        overlayVM.setVariable(3, mVm);
        overlayVM.setVariable(2, this);
        overlayVM.setLifecycleOwner(this);
        // Index 1 places the overlay right after the first child, so it draws above that child and
        // below any later ones. rootContainer must already hold at least one child, or addView
        // throws IndexOutOfBoundsException.
        camera_container.addView(overlayVM.getRoot(), 1);
    }

    @Override
    public void onClose(ICaptureResult result) {
        // When review is requested, ReviewSlapImageActivity receives the result under request code
        // 2, and the host activity is not finished.
        if(mCaptureRequest.getReviewCapture()) {
            Intent i = new Intent(getActivity(), ReviewSlapImageActivity.class);
            ExtrasHelper.writeSerializableToIntentExtras(i, result);
            getActivity().startActivityForResult(i, 2);
        } else {
            // Without review, the result goes back to the caller as RESULT_OK and the host
            // activity finishes at once.
            Intent resultIntent = new Intent();
            ExtrasHelper.writeSerializableToIntentExtras(resultIntent, result);
            getActivity().setResult(Activity.RESULT_OK, resultIntent);

            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // ensure the fragment dependencies are injected!
        Bootstrapper.getBootstrapComponent().inject(this);

        // Injection above has already run, so the base implementation sees every injected field
        // set.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
