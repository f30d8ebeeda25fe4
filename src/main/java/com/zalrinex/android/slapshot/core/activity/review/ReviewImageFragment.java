/*
 * Shows a captured image for review and connects a ZoomImageView to data binding. onCreateView
 * injects the factory, gets the activity-scoped view model through the overridable getVM and
 * inflates the binding. onActivityCreated reads the capture result that the host activity wrote
 * into the arguments and sets it as the model. The static adapters push the bitmap, inversion and
 * pan state into the view and read back its view data and combined matrix.
 */
package com.zalrinex.android.slapshot.core.activity.review;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.InverseBindingAdapter;
import androidx.databinding.InverseBindingListener;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.zalrinex.android.core.helpers.ExtrasHelper;
import com.zalrinex.android.core.view.ViewData;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.bootstrapping.Bootstrapper;
import com.zalrinex.android.slapshot.core.bootstrapping.ViewModelFactory;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureResult;
import com.zalrinex.android.slapshot.core.view.ZoomImageView;
import com.zalrinex.android.slapshot.core.vm.review.ReviewImageVM;

import app.binding.ReviewImageBinding;

import javax.inject.Inject;

public class ReviewImageFragment extends Fragment
{
	@Inject public ViewModelFactory mViewModelFactory;
	private ReviewImageVM mVm;
	private ICaptureRequest mInputRequest;
	private ICaptureResult mCaptureResult;
	public LayoutInflater mInflater;
	public View mParentView;
	
	public ReviewImageFragment()
	{
	}

	public Class<? extends ReviewImageVM> getVMClass()
	{
		return ReviewImageVM.class;
	}

	/**
	 * Activity scope returns the same instance the host activity observes for accept, reject and
	 * errors; subclasses choose the class through getVMClass.
	 */
	public ReviewImageVM getVM()
	{
		return ViewModelProviders.of(getActivity(), mViewModelFactory).get(getVMClass());
	}

	/**
	 * Expects mVm to be set already, as onCreateView assigns it just before calling this;
	 * subclasses extend this method to add observers.
	 */
	public View bind(LayoutInflater inflater, ViewGroup container)
	{
		ReviewImageBinding binding = DataBindingUtil.inflate(inflater, R.layout.zalrinex_slapshot_fragment_review_image, container, false);
		binding.setVm(mVm);
		binding.setLifecycleOwner(this);
		return binding.getRoot();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Bootstrapper.getBootstrapComponent().inject(this);
		mVm = getVM();
		View ret = bind(inflater, container);
		mInflater = inflater;
		mParentView = ret;
		return ret;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The arguments must hold a serialized capture result, because it is cast and its capture
		// request is read immediately.
		mCaptureResult = (ICaptureResult) ExtrasHelper.hydrateSerializableFromBundle(getArguments());
		mInputRequest = mCaptureResult.getCaptureRequest();
		mVm.setModel(mCaptureResult);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		mVm = null;
		mParentView = null;
		mInflater = null;
	}

	@BindingAdapter(value = {"zalrinex:imageBitmap"}, requireAll=true)
	public static void setImageBitmap(ZoomImageView imageView, Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	@BindingAdapter(value = {"zalrinex:viewData"}, requireAll=true)
	public static void setViewDims(ZoomImageView imageView, ViewData dims) {}

	// THIS ENTIRE MECHANISM IS FOR 2-WAY DATA BINDING.
	public static void setForwardViewDims(ZoomImageView imageView, ViewData dims, InverseBindingListener backwardsListener) {
		// The listener is only told that a change happened; getForwardViewDims supplies the value
		// itself.
		imageView.setOnViewUpdatedListener(viewData -> {
			backwardsListener.onChange();
		});
	}

	@InverseBindingAdapter( attribute = "zalrinex:viewData", event="zalrinex:viewDataAttrChanged" )
	public static ViewData getForwardViewDims(ZoomImageView imageView) {
		return imageView.getLastViewData();
	}

	@BindingAdapter(value = {"zalrinex:transform"}, requireAll=true)
	public static void setImageTransform(ZoomImageView imageView, Matrix matrix) {}

	/**
	 * Same pattern as the view-data callback: a matrix update only signals the listener, and
	 * getImageTransform supplies the matrix.
	 */
	public static void setImageTransform(ZoomImageView imageView, Matrix matrix, InverseBindingListener backwardsListener) {
		imageView.setOnMatrixUpdatedListener(updated -> {
			backwardsListener.onChange();
		});
	}

	@InverseBindingAdapter( attribute = "zalrinex:transform", event="zalrinex:transformAttrChanged" )
	public static Matrix getImageTransform(ZoomImageView imageView) {
		// Copying first leaves the view's image matrix untouched. postConcat makes the result
		// apply the image matrix and then viewMatrix.
		Matrix m = new Matrix(imageView.getImageMatrix());
		m.postConcat(imageView.viewMatrix);
		return m;
	}

	@BindingAdapter(value = { "zalrinex:inverted" }, requireAll = true)
	public static void setInverted(ZoomImageView imageView, Boolean isInverted)
	{
		// A null Boolean counts as not inverted, which avoids unboxing null.
		if (isInverted != null && isInverted)
			imageView.setInverted(true);
		else
			imageView.setInverted(false);
	}

	@BindingAdapter(value = { "zalrinex:disabled" }, requireAll = true)
	public static void setDisabled(ZoomImageView imageView, Boolean isDisabled)
	{
		// Panning is turned off only for true; null or false leaves it on.
		if (isDisabled != null && isDisabled) 
			imageView.panEnabled = false;
		else
			imageView.panEnabled = true;
	}
}
