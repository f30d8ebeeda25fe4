/*
 * Base for a paged directions view. onCreateView injects the factory and takes the DirectionsVM
 * scoped to the host activity. It lets the subclass fill that view model through initVM and binds
 * it to the inflated layout. onActivityCreated then finds views inside the stored root and adds a
 * swipe listener that steps the view model back or forward. The order matters, since
 * onActivityCreated reads mView, which onCreateView sets.
 */
package com.zalrinex.android.slapshot.core.activity.directions;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.zalrinex.android.core.view.OnSwipeTouchListener;
import com.zalrinex.android.core.view.PageProgressView;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.bootstrapping.Bootstrapper;
import com.zalrinex.android.slapshot.core.bootstrapping.ViewModelFactory;
import com.zalrinex.android.slapshot.core.vm.directions.DirectionsVM;

import app.binding.DirectionsBinding;

import javax.inject.Inject;

public abstract class DirectionsFragment extends Fragment
{
	private static final String TAG = "Scio";
	
	public DirectionsVM mVm;
	public View mView;
	@Inject public ViewModelFactory viewModelFactory;
	public PageProgressView mProgressView;
	public ConstraintLayout mContentLayout;

	public abstract void initVM(DirectionsVM vm);

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		Log.d(TAG, "DirectionsFragment.onActivityCreated");
		mProgressView = mView.findViewById(R.id.progress);

		mContentLayout = mView.findViewById(R.id.content);
		mContentLayout.setOnTouchListener(new OnSwipeTouchListener(getContext()) {
			@Override
			public void onSwipeRight() {
				// A right swipe goes to the previous page and a left swipe to the next.
				mVm.Previous();
			}
			@Override
			public void onSwipeLeft() {
				mVm.Next();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Log.d(TAG, "DirectionsFragment.onCreateView");
		Bootstrapper.getBootstrapComponent().inject(this);
		DirectionsBinding binding = DataBindingUtil.inflate(inflater, R.layout.zalrinex_slapshot_activity_directions, container, false);
		// Scoping to getActivity() rather than this gives the fragment the same DirectionsVM
		// instance the host activity observes for onDismiss.
		mVm = ViewModelProviders.of(this.getActivity(), viewModelFactory).get(DirectionsVM.class);
		initVM(mVm);
		binding.setDirectionsVM(mVm);
		binding.setLifecycleOwner(this);
		mView = binding.getRoot();
		return mView;
	}

}
