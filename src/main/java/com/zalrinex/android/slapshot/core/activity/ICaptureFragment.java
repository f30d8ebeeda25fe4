/*
 * Contract a capture screen fulfils for its host: the review fragment class per request, view
 * model class, direction overlay and the underlying Fragment.
 */
package com.zalrinex.android.slapshot.core.activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.vm.DirectionOverlayVM;

public interface ICaptureFragment {
    Class<? extends Fragment> getReviewClass(ICaptureRequest captureRequest);
    Class<? extends ViewModel> getVmClass();
    DirectionOverlayVM getDirectionOverlay();
    Fragment getFragment();
}
