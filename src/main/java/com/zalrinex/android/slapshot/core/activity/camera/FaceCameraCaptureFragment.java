/*
 * Face-capture subclass of PointAndShootCaptureFragment. It selects FaceCaptureSessionVM as the
 * view model and ReviewFaceImageFragment as the review screen, and injects itself before the base
 * class builds the view model. It also layers a face overlay bound to that view model onto the
 * root container and sends a finished capture result to ReviewFaceImageActivity.
 */
package com.zalrinex.android.slapshot.core.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.zalrinex.android.core.helpers.ExtrasHelper;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.activity.review.ReviewFaceImageActivity;
import com.zalrinex.android.slapshot.core.activity.review.ReviewFaceImageFragment;
import com.zalrinex.android.slapshot.core.bootstrapping.Bootstrapper;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureResult;
import com.zalrinex.android.slapshot.core.vm.capture_session.CaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.FaceCaptureSessionVM;

public class FaceCameraCaptureFragment extends PointAndShootCaptureFragment {


    @Override
    public Class<? extends CaptureSessionVM> getVmClass(){
        return FaceCaptureSessionVM.class;
    }

    @Override
    public Class<? extends Fragment> getReviewClass(ICaptureRequest request) {
        return ReviewFaceImageFragment.class;
    }

    /**
     * Sets the target's width as a fraction of its ConstraintLayout parent, for example 0.5 for
     * half of it. The view must carry ConstraintLayout.LayoutParams or the cast throws, and
     * reassigning the params applies the change.
     */
    public static void setLayoutConstraintWidthPercent(final ImageView target, final float percent) {
        final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) target.getLayoutParams();
        params.matchConstraintPercentWidth = percent;
        target.setLayoutParams(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RelativeLayout rel = mParentView.findViewById(R.id.rootContainer);

        ViewDataBinding binding = DataBindingUtil.inflate(mInflater, R.layout.zalrinex_slapshot_camera_ui_face,
                rel, false);
        // 3 is the generated binding variable id of the view model
        binding.setVariable(3, mVm);
        binding.setLifecycleOwner(this);
        rel.addView(binding.getRoot(), 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,
                             Bundle savedInstanceState) {
        Bootstrapper.getBootstrapComponent().inject(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClose(ICaptureResult result) {
        Intent intent = new Intent(getActivity(), ReviewFaceImageActivity.class);
        ExtrasHelper.writeSerializableToIntentExtras(intent, result);
        getActivity().startActivityForResult(intent, 8);
    }


}
