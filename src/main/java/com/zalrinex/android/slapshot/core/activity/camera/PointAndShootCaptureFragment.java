/*
 * Runs a point-and-shoot camera capture on the shared CameraCaptureFragment flow. It names the
 * view model class, binds that view model into its own layout, gives the session an auto-scan
 * capture routine and names ReviewImageFragment as the review screen. When the session closes, it
 * serializes the result into an intent for ReviewImageActivity. Dependencies are injected at the
 * start of onCreateView, before the base class runs.
 */
package com.zalrinex.android.slapshot.core.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import app.binding.PointAndShootCaptureBinding;

import com.zalrinex.android.core.helpers.ExtrasHelper;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.activity.review.ReviewImageActivity;
import com.zalrinex.android.slapshot.core.activity.review.ReviewImageFragment;
import com.zalrinex.android.slapshot.core.bootstrapping.Bootstrapper;
import com.zalrinex.android.slapshot.core.camera.capture.ICameraCaptureRoutine;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureResult;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureSession;
import com.zalrinex.android.slapshot.core.camera.capture.impl.AutoScanCaptureRoutine;
import com.zalrinex.android.slapshot.core.vm.capture_session.PointAndShootCaptureSessionVM;

public class PointAndShootCaptureFragment extends CameraCaptureFragment {

    @Override
    public View bind(LayoutInflater inflater, ViewGroup container) {
        // The layout is inflated with attachToParent set to false, so the root is returned and the
        // fragment framework attaches it.
        PointAndShootCaptureBinding binding = DataBindingUtil.inflate(
                inflater, R.layout.zalrinex_slapshot_fragment_point_and_shoot_camera_capture, container, false);

        // This cast holds only because getVmClass names PointAndShootCaptureSessionVM; if one is
        // changed without the other, this line throws ClassCastException.
        binding.setVm((PointAndShootCaptureSessionVM) mVm);
        // Without a lifecycle owner, LiveData-backed expressions in the layout are not observed
        // and stop updating.
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public ICameraCaptureRoutine getCaptureRoutine(ICaptureSession captureSession) {
        // The routine is built from the session alone; nothing in the capture request affects it.
        return new AutoScanCaptureRoutine(captureSession);
    }

    @Override
    public Class<? extends Fragment> getReviewClass(ICaptureRequest captureRequest) {
        return ReviewImageFragment.class;
    }

    @Override
    public Class<? extends ViewModel> getVmClass() {
        return PointAndShootCaptureSessionVM.class;
    }

    /**
     * The capture result goes to the review activity, whose fragment reads it from its arguments.
     */
    @Override
    public void onClose(ICaptureResult result) {

        Intent i = new Intent(getActivity(), ReviewImageActivity.class);

        ExtrasHelper.writeSerializableToIntentExtras(i, result);
        // The activity, not the fragment, starts the review, so the result for request code 8
        // arrives in the host activity's onActivityResult. This fragment never finishes the
        // activity.
        getActivity().startActivityForResult(i, 8);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // ensure the fragment dependencies are injected!
        Bootstrapper.getBootstrapComponent().inject(this);

        // Injection runs first on every view creation, so the injected fields are already set when
        // the base implementation runs.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
