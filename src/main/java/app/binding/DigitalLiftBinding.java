/*
 * Binds a DigitalLiftSlapshotView to the DigitalLiftCaptureSessionVM held in the base class's
 * mCaptureSession. Setting the session, or a change in its invalidate event (slot 0) or
 * focusRegions field (slot 1), sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * copies and clears the bits under the lock and re-registers both observables on the current
 * session. Then, mask by mask, it hands the view the session, redraws it, or passes it the
 * focus-region list.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.zalrinex.android.core.util.SingleLiveEvent;
import com.zalrinex.android.slapshot.core.vm.capture_session.DigitalLiftCaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.FocusRegionVM;
import guideview.FingerGuideView;

import java.util.List;

public final class DigitalLiftBinding extends DigitalLiftBindingBase {
    // views
    public final com.zalrinex.android.slapshot.core.view.DigitalLiftSlapshotView slapshotView;
    /**
     * Bits follow the flag mapping at the end of the class; the constructor's invalidateAll
     * replaces the all-ones start value with 0x8.
     */
    public long mDirtyFlags = -1L;

    public DigitalLiftBinding(DataBindingComponent bindingComponent, View root) {
        // There is a single bound view, the slapshot view, at index 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    public DigitalLiftBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        super(bindingComponent, root
        );
        this.slapshotView = (com.zalrinex.android.slapshot.core.view.DigitalLiftSlapshotView) bindings[0];
        this.slapshotView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x8 is the full-refresh bit and is part of every mask in executeBindings, so the
            // first pass updates everything.
            mDirtyFlags = 0x8L;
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
        // Variable id 3 is the capture session; any other id returns false without touching state.
        if (3 == variableId) {
            super.mCaptureSession = (DigitalLiftCaptureSessionVM) variable;
            synchronized(this) {
                // 0x4 is in all three masks, so a new session refreshes the view's vm, its redraw
                // and its focus regions.
                mDirtyFlags |= 0x4L;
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
        // Slots match the registrations in executeBindings: 0 is the invalidate LiveData and 1 is
        // the focusRegions ObservableField.
        switch (localFieldId) {
            case 0 :
                return onChangeCaptureSessionInvalidate((SingleLiveEvent<Boolean>) object, fieldId);
            case 1 :
                return onChangeCaptureSessionFocusRegions((ObservableField<List<FocusRegionVM>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCaptureSessionInvalidate(SingleLiveEvent<Boolean> CaptureSessionInvalidate, int fieldId) {
        // Only fieldId 0, a change of the observable itself, sets the bit and returns true to
        // request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCaptureSessionFocusRegions(ObservableField<List<FocusRegionVM>> CaptureSessionFocusRegions, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps bits that listeners set during the pass
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SingleLiveEvent<Boolean> captureSessionInvalidate = null;
        java.util.List<com.zalrinex.android.slapshot.core.vm.capture_session.FocusRegionVM> captureSessionFocusRegionsGet = null;
        ObservableField<List<FocusRegionVM>> captureSessionFocusRegions = null;
        Boolean captureSessionInvalidateGetValue = null;
        com.zalrinex.android.slapshot.core.vm.capture_session.DigitalLiftCaptureSessionVM captureSession = mCaptureSession;

        // 0xe covers focusRegions, the session and full refresh. For example, if only focusRegions
        // changed, the flags are 0x2, so this block and updateFocusRegions run while setVm and
        // invalidateView do not.
        if ((dirtyFlags & 0xeL) != 0) {



                if (captureSession != null) {
                    // read captureSession.focusRegions
                    captureSessionFocusRegions = captureSession.focusRegions;
                }
                // Slot 1 follows the current session's field; a null argument drops the listener
                // on the previous one.
                updateRegistration(1, captureSessionFocusRegions);


                if (captureSessionFocusRegions != null) {
                    // read captureSession.focusRegions.get()
                    captureSessionFocusRegionsGet = captureSessionFocusRegions.get();
                }
        }
        // 0xd covers the invalidate event, the session and full refresh.
        if ((dirtyFlags & 0xdL) != 0) {



                if (captureSession != null) {
                    // read captureSession.invalidate
                    captureSessionInvalidate = captureSession.invalidate;
                }
                updateLiveDataRegistration(0, captureSessionInvalidate);


                if (captureSessionInvalidate != null) {
                    // read captureSession.invalidate.getValue()
                    captureSessionInvalidateGetValue = captureSessionInvalidate.getValue();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The view receives the session before the redraw and focus-region calls of the same
            // pass.
            this.slapshotView.setVm(captureSession);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            FingerGuideView.invalidateView(this.slapshotView);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // A null list is passed through when there is no session or the field holds no value.
            guideview.FingerGuideView.updateFocusRegions(this.slapshotView, captureSessionFocusRegionsGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): captureSession.invalidate
        flag 1 (0x2L): captureSession.focusRegions
        flag 2 (0x4L): captureSession
        flag 3 (0x8L): null
    flag mapping end*/
}
