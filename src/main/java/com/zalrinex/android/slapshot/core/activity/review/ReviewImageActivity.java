/*
 * Hosts the image review step. It picks a review fragment, which subclasses can override, gets the
 * activity-scoped view model of the class that fragment names, and copies the capture result from
 * the launch intent into the fragment's arguments. The view model's onAccept and onReject events
 * end the activity through navigateBack, which writes the resulting capture into the return
 * intent. errorMsg events show a dialog with no action.
 */
package com.zalrinex.android.slapshot.core.activity.review;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.zalrinex.android.core.helpers.DialogHelper;
import com.zalrinex.android.core.helpers.ExtrasHelper;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.bootstrapping.Bootstrapper;
import com.zalrinex.android.slapshot.core.bootstrapping.ViewModelFactory;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureResult;
import com.zalrinex.android.slapshot.core.vm.review.ReviewImageVM;

import javax.inject.Inject;

public class ReviewImageActivity extends FragmentActivity
{
	@Inject 
	public ViewModelFactory mViewModelFactory;
	private ReviewImageVM mReviewImageVm;

	private void navigateBack(ICaptureResult result, boolean isAccepted)
	{
		Intent returnIntent = new Intent();
		ExtrasHelper.writeSerializableToIntentExtras(returnIntent, result);
		// RESULT_CANCELED is returned only when the view model is mutable and the image was
		// rejected. For example, a rejection with an immutable view model still returns RESULT_OK.
		int resultCode = (!(mReviewImageVm.getIsMutable() && !isAccepted))
								? Activity.RESULT_OK
								: Activity.RESULT_CANCELED;
		setResult(resultCode, returnIntent);
		finish();
	}
	
	public ReviewImageFragment getReviewFragment()
	{
		return new ReviewImageFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bootstrapper.getBootstrapComponent().inject(this);
		setContentView(R.layout.zalrinex_slapshot_activity_camera);
		ReviewImageFragment reviewFragment = getReviewFragment();
		// The fragment is created before the view model so its getVMClass can choose the class;
		// the fragment's own getVM later fetches this same activity-scoped instance.
		ReviewImageVM vm = ViewModelProviders.of(this, mViewModelFactory).get(reviewFragment.getVMClass());
		mReviewImageVm = vm;
		vm.errorMsg.observe(this,
				msg -> {
						 // Simple error dialog with no action to take
				  		DialogHelper.showNotification(
						  		this,
								getString(R.string.zalrinex_slapshot_review_error_title),
						  		msg.error,
						  		null);
				});

		vm.onAccept.observe(this, result -> navigateBack(result, true));
		vm.onReject.observe(this, result -> navigateBack(result, false));
		if (savedInstanceState == null)
		{
			Bundle bundle = new Bundle();
			reviewFragment.setArguments(bundle);
			ExtrasHelper.writeSerializableToBundle(bundle,
					ExtrasHelper.hydrateSerializableFromIntentExtras(getIntent()));
			getSupportFragmentManager().beginTransaction()
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.replace(R.id.container, reviewFragment)
			.commit();
		}
	}
}
