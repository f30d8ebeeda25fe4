/*
 * Full-screen camera host that runs one capture fragment at a time and locks the screen
 * orientation to fit each capture request. It reads the starting request from the intent, or
 * builds one on a new record, and shows a fragment for it. The fragment's view model is shared at
 * activity scope; the activity listens on it for a close message, which closes the fragment, and a
 * switch message, which starts a fragment for a new request. Results from launched activities are
 * passed straight back to the caller before finishing.
 */
package com.zalrinex.android.slapshot.core.activity.camera;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.zalrinex.android.core.helpers.DialogHelper;
import com.zalrinex.android.core.helpers.ExtrasHelper;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.bootstrapping.Bootstrapper;
import com.zalrinex.android.slapshot.core.bootstrapping.ViewModelFactory;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureOrientation;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.impl.CaptureRequest;
import com.zalrinex.android.slapshot.core.data.IRecordsDataRepository;
import com.zalrinex.android.slapshot.core.vm.capture_session.CaptureSessionVM;

import javax.inject.Inject;

public class CameraActivity extends FragmentActivity {

    @Inject
    public ViewModelFactory mViewModelFactory;

    @Inject
    public IRecordsDataRepository recordsDataRepository;

    /**
     * Last view model wired to a fragment, kept so onDestroy can detach its close observer.
     */
    private CaptureSessionVM mVm;

    /**
     * Returns a face capture fragment for every request; the request is not consulted.
     */
    private CameraCaptureFragment getCaptureRoutine(ICaptureRequest captureRequest) {
        return new FaceCameraCaptureFragment();
    }

    /**
     * UPRIGHT requests get portrait; every other orientation gets landscape.
     */
    private void setOrientation(ICaptureRequest captureRequest) {
        CaptureOrientation orientation = captureRequest.getCaptureScreenOrientation();
        int res = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        if (orientation == CaptureOrientation.UPRIGHT) {
            res = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        setRequestedOrientation(res);
    }

    /**
     * With reuseVisibleFragment the fragment already restored under the "captureRoutine" tag is
     * looked up and only its observers are re-attached; otherwise a new fragment is created, given
     * the request as arguments and swapped into the container. If no tagged fragment is found,
     * nothing is wired.
     */
    private void startFragmentForCaptureRequest(ICaptureRequest captureRequest, boolean reuseVisibleFragment) {
        Bundle b = new Bundle();
        ExtrasHelper.writeSerializableToBundle(b, captureRequest);

        setOrientation(captureRequest);

        // check to see if the fragment is already visible
        CameraCaptureFragment frag = null;
        if (reuseVisibleFragment) {
            frag = (CameraCaptureFragment) getSupportFragmentManager().findFragmentByTag("captureRoutine");
        } else {
            frag = getCaptureRoutine(captureRequest);
        }

        if (frag != null) {

            // need to keep a reference to observe value as it is changed, as when it's done, we replace the fragment
            final CameraCaptureFragment fragment = frag;

            // The view model is scoped to the activity and keyed by the fragment's view model
            // class, so the fragment and this activity share one instance.
            CaptureSessionVM vm = (CaptureSessionVM) ViewModelProviders.of(CameraActivity.this, mViewModelFactory).get(fragment.getVmClass());
            // Drops the observers added for the previous fragment, so each message is handled once.
            vm.closeMsg.removeObservers(this);
            vm.switchCaptureRequestMsg.removeObservers(this);
            vm.closeMsg.observe(this, msg -> {
                    // A non-zero validationError is used as a string resource for the dialog body.
                    if (msg.validationError != 0) {
                        DialogHelper.showNotification(CameraActivity.this, getString(R.string.zalrinex_slapshot_review_error_title), getString(msg.validationError), null);
                    }
                    fragment.onClose(msg.captureResult);
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                });

            // Switching always builds a new fragment, which replaces the current one through the
            // tagged transaction.
            vm.switchCaptureRequestMsg.observe(this, camReq -> {
                    startFragmentForCaptureRequest(camReq, false);
                });

            mVm = vm;
            if (!reuseVisibleFragment) {
                fragment.setArguments(b);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, fragment, "captureRoutine")
                        .commit();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.setResult(resultCode, data);
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bootstrapper.getBootstrapComponent().inject(this);

        setContentView(R.layout.zalrinex_slapshot_activity_camera);

        // Full screen and keep-screen-on are set on the window before the capture fragment is
        // started.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ICaptureRequest startRequest = (ICaptureRequest) ExtrasHelper.hydrateSerializableFromIntentExtras(getIntent());
        // With no request in the intent, capture starts on a new record.
        if (startRequest == null) {
            startRequest = new CaptureRequest(recordsDataRepository.newRecord(), 4);
        }

        // A non-null saved state means the fragment manager has restored the tagged fragment, so
        // it is reused instead of being replaced.
        startFragmentForCaptureRequest(startRequest, savedInstanceState != null);

    }

    @Override
    public void onDestroy() {
        // Detaches the close observer from the last view model and drops references to it and to
        // the factory.
        super.onDestroy();

        if (mVm != null) {
            mVm.closeMsg.removeObservers(this);
        }

        mVm = null;
        this.mViewModelFactory = null;

    }

}
