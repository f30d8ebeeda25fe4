/*
 * Face-specific review fragment. It substitutes ReviewFaceVM as the view-model class, keeps a
 * typed reference to it and, after the base binding, subscribes to faceDetected. A detected face
 * is reported through notificationService.NotifyLow. No face shows a dialog whose dismiss action
 * does nothing.
 */
package com.zalrinex.android.slapshot.core.activity.review;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrinex.android.core.helpers.DialogHelper;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.bootstrapping.Bootstrapper;
import com.zalrinex.android.slapshot.core.service.INotificationService;
import com.zalrinex.android.slapshot.core.vm.review.ReviewFaceVM;
import com.zalrinex.android.slapshot.core.vm.review.ReviewImageVM;

import javax.inject.Inject;

public class ReviewFaceImageFragment extends ReviewImageFragment
{
	@Inject public INotificationService notificationService;
	private ReviewFaceVM mReviewFaceVM;

	@Override
	public Class<? extends ReviewImageVM> getVMClass()
	{
		return ReviewFaceVM.class;
	}

	/**
	 * Besides returning the view model, this stores it as ReviewFaceVM. bind depends on that field
	 * being set, which holds because the base onCreateView calls getVM before bind.
	 */
	@Override
	public ReviewImageVM getVM() { return mReviewFaceVM = (ReviewFaceVM) super.getVM(); }

	@Override
	public View bind(LayoutInflater inflater, ViewGroup container)
	{
		Bootstrapper.getBootstrapComponent().inject(this);
		View ret = super.bind(inflater, container);

		mReviewFaceVM.faceDetected.observe(this,
				faceDetected -> {
					Context c = getContext();
					if (faceDetected)
					{
						notificationService.NotifyLow(c.getString(R.string.zalrinex_slapshot_review_face_detected));
					}
					else {
						DialogHelper.showNotification(
								getActivity(),
								c.getString(R.string.zalrinex_slapshot_review_face_no_face_detected_title),
								c.getString(R.string.zalrinex_slapshot_review_face_no_face_detected_summary),
								() -> {});
					}
				});

		return ret;
	}
}
