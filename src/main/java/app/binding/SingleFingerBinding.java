/*
 * Binds a SingleFingerSlapshotView to the SlapshotCaptureSessionVM stored in the base class. It
 * watches the session's detectedFingerLocations (slot 0), invalidate (slot 1) and focusRegions
 * (slot 2). Each change, or setting the session, marks a bit in mDirtyFlags and requests a rebind.
 * executeBindings atomically takes and clears the bits and re-points the registrations at the
 * current session. Then, per mask, it sets the view's vm, redraws it, passes the focus regions, or
 * asks for a relayout.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.zalrinex.android.core.util.SingleLiveEvent;
import com.zalrinex.android.slapshot.core.vm.capture_session.DetectedFPLocationVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.FocusRegionVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.SlapshotCaptureSessionVM;
import guideview.FingerGuideView;

import java.util.List;

public final class SingleFingerBinding extends SingleFingerBindingBase {
    // views
    public final com.zalrinex.android.slapshot.core.view.SingleFingerSlapshotView singleFingerView;
    /**
     * Layout of bits is given by the flag mapping at the end of the class; the constructor's
     * invalidateAll replaces the all-ones start value with 0x10.
     */
    public long mDirtyFlags = -1L;

    public SingleFingerBinding(DataBindingComponent bindingComponent, View root) {
        // There is only one bound view, the single-finger view, at index 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    public SingleFingerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        super(bindingComponent, root
        );
        this.singleFingerView = (com.zalrinex.android.slapshot.core.view.SingleFingerSlapshotView) bindings[0];
        this.singleFingerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x10 is the full-refresh bit; every mask in executeBindings contains it, so the
            // first pass runs all view calls.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 3 is the capture session; other ids are rejected with false and leave state
        // unchanged.
        if (3 == variableId) {
            super.mCaptureSession = (SlapshotCaptureSessionVM) variable;
            synchronized(this) {
                // 0x8 appears in all four masks, so swapping the session refreshes every part of
                // the view.
                mDirtyFlags |= 0x8L;
            }
            notifyPropertyChanged(3);
            requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers are those passed to the registration calls in executeBindings: 0 detected
        // locations, 1 invalidate, 2 focus regions.
        switch (localFieldId) {
            case 0 :
                return onChangeCaptureSessionDetectedFingerLocations((ObservableField<List<DetectedFPLocationVM>>) object, fieldId);
            case 1 :
                return onChangeCaptureSessionInvalidate((SingleLiveEvent<Boolean>) object, fieldId);
            case 2 :
                return onChangeCaptureSessionFocusRegions((ObservableField<List<FocusRegionVM>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCaptureSessionDetectedFingerLocations(ObservableField<List<DetectedFPLocationVM>> CaptureSessionDetectedFingerLocations, int fieldId) {
        // A rebind is requested only for fieldId 0, meaning the observable itself changed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCaptureSessionInvalidate(SingleLiveEvent<Boolean> CaptureSessionInvalidate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCaptureSessionFocusRegions(ObservableField<List<FocusRegionVM>> CaptureSessionFocusRegions, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The lock makes the read-and-clear atomic, so a bit set by a listener mid-pass is not
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SingleLiveEvent<Boolean> captureSessionInvalidate = null;
        java.util.List<com.zalrinex.android.slapshot.core.vm.capture_session.FocusRegionVM> captureSessionFocusRegionsGet = null;
        ObservableField<List<FocusRegionVM>> captureSessionFocusRegions = null;
        Boolean captureSessionInvalidateGetValue = null;
        com.zalrinex.android.slapshot.core.vm.capture_session.SlapshotCaptureSessionVM captureSession = mCaptureSession;

        // 0x1c covers focusRegions, the session and full refresh; for example, flags 0x4 run only
        // this block and updateFocusRegions.
        if ((dirtyFlags & 0x1cL) != 0) {



                if (captureSession != null) {
                    // read captureSession.focusRegions
                    captureSessionFocusRegions = captureSession.focusRegions;
                }
                updateRegistration(2, captureSessionFocusRegions);


                if (captureSessionFocusRegions != null) {
                    // read captureSession.focusRegions.get()
                    captureSessionFocusRegionsGet = captureSessionFocusRegions.get();
                }
        }
        // 0x19 covers detected finger locations, the session and full refresh; a change here
        // results in relayoutView on the view.
        if ((dirtyFlags & 0x19L) != 0) {
                ObservableField<List<DetectedFPLocationVM>> captureSessionDetectedFingerLocations = null;

                if (captureSession != null) {
                    // read captureSession.detectedFingerLocations
                    captureSessionDetectedFingerLocations = captureSession.detectedFingerLocations;
                }
                // Re-registering on the current session's field keeps detected-location changes
                // arriving as flag 0x1 after a session swap.
                updateRegistration(0, captureSessionDetectedFingerLocations);


                if (captureSessionDetectedFingerLocations != null) {
                    // read captureSession.detectedFingerLocations.get()
                    captureSessionDetectedFingerLocations.get();
                }
        }
        // 0x1a covers the invalidate event, the session and full refresh.
        if ((dirtyFlags & 0x1aL) != 0) {



                if (captureSession != null) {
                    // read captureSession.invalidate
                    captureSessionInvalidate = captureSession.invalidate;
                }
                updateLiveDataRegistration(1, captureSessionInvalidate);


                if (captureSessionInvalidate != null) {
                    // read captureSession.invalidate.getValue()
                    captureSessionInvalidateGetValue = captureSessionInvalidate.getValue();
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Mask 0x18 means the view receives the vm only on a new session or a full refresh.
            this.singleFingerView.setVm(captureSession);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            FingerGuideView.invalidateView(this.singleFingerView);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // A null list is passed on when there is no session or the field is empty.
            FingerGuideView.updateFocusRegions(this.singleFingerView, captureSessionFocusRegionsGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The relayout is requested after the vm, the redraw and the focus regions have been
            // applied in the same pass.
            FingerGuideView.relayoutView(this.singleFingerView);
        }
    }
    /* flag mapping
        flag 0 (0x1L): captureSession.detectedFingerLocations
        flag 1 (0x2L): captureSession.invalidate
        flag 2 (0x4L): captureSession.focusRegions
        flag 3 (0x8L): captureSession
        flag 4 (0x10L): null
    flag mapping end*/
}
