/*
 * Hosts a full-screen directions screen that keeps the display on, with page content supplied by
 * the subclass's getFragment. onCreate injects the factory, gets the activity-scoped DirectionsVM
 * and observes its onDismiss event. When that event fires, the activity returns RESULT_OK with its
 * own launch extras and finishes. The fragment is added only on a fresh start, because after
 * recreation the fragment manager restores it.
 */
package com.zalrinex.android.slapshot.core.activity.directions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.bootstrapping.Bootstrapper;
import com.zalrinex.android.slapshot.core.bootstrapping.ViewModelFactory;
import com.zalrinex.android.slapshot.core.vm.directions.DirectionsVM;

import javax.inject.Inject;

public abstract class DirectionsActivity extends FragmentActivity
{
	@Inject public ViewModelFactory viewModelFactory;
	public DirectionsVM mVM;

	public abstract DirectionsFragment getFragment();

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before the ViewModelProviders call below, which reads
        // viewModelFactory.
        Bootstrapper.getBootstrapComponent().inject(this);
        setContentView(R.layout.zalrinex_slapshot_activity_camera);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        mVM = ViewModelProviders.of(this, viewModelFactory).get(DirectionsVM.class);
        mVM.onDismiss.observe(this, o -> {
        	Intent returnIntent = new Intent();
        	// Forwarding the incoming extras gives the caller back the data it launched with; a
        	// launch without extras returns an empty intent.
        	Bundle myBundle = getIntent().getExtras();
        	if (myBundle != null)
        		returnIntent.putExtras(myBundle);
            setResult(Activity.RESULT_OK, returnIntent);
        	finish();
        });

        if (savedInstanceState == null)
        {
            DirectionsFragment fragment = getFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, null)
                    .commit();
        }
    }

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		mVM = null;
	}
}
