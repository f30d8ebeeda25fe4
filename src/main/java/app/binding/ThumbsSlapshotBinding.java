/*
 * Binds a SlapshotCaptureSessionVM to a single ThumbsSlapshotView. Three session observables each
 * own a dirtyFlags bit: 0x1 detectedFingerLocations, 0x2 invalidate and 0x4 focusRegions. A new
 * session sets 0x8 and invalidateAll sets 0x10. executeBindings snapshots and clears the bits
 * under the lock and re-registers the matching observables. It then passes the session to the view
 * and calls FingerGuideView helpers to redraw, update focus regions or relayout.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.zalrinex.android.core.util.SingleLiveEvent;
import com.zalrinex.android.slapshot.core.view.ThumbsSlapshotView;
import com.zalrinex.android.slapshot.core.vm.capture_session.DetectedFPLocationVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.FocusRegionVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.SlapshotCaptureSessionVM;

import guideview.FingerGuideView;

import java.util.List;

public final class ThumbsSlapshotBinding extends SlapshotCaptureBindingBase {
    /**
     * Starts at -1 so the binding reports pending work until the constructor's invalidateAll
     * narrows it to 0x10. Every access in this class is under synchronized(this).
     */
    public long dirtyFlags = -1L;
    
    public final ThumbsSlapshotView thumbs;
    
    public ThumbsSlapshotBinding(DataBindingComponent bindingComponent, View root) {
        // The layout has one bound view, which the constructor below unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }
    
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        List<DetectedFPLocationVM> detectedFingerLocationsGet = null;
        Boolean invalidateGetValue = null;
        SlapshotCaptureSessionVM captureSession = this.mCaptureSession;
        ObservableField<List<DetectedFPLocationVM>> detectedFingerLocations = null;
        SingleLiveEvent<Boolean> invalidate = null;
        List<FocusRegionVM> focusRegionsGet = null;
        ObservableField<List<FocusRegionVM>> focusRegions = null;

        // 0x1f covers all five bits; each inner mask pairs one field bit with 0x8 and 0x10, for
        // example 0x19 = 0x1 | 0x8 | 0x10.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (captureSession != null) {
                        // read captureSession.detectedFingerLocations
                        detectedFingerLocations = captureSession.detectedFingerLocations;
                    }
                    // Local id 0; onFieldChange case 0 sets 0x1 when this field changes.
                    updateRegistration(0, detectedFingerLocations);


                if (detectedFingerLocations != null) {
                    // read captureSession.detectedFingerLocations.get(); the value itself is not passed on
                    detectedFingerLocationsGet = detectedFingerLocations.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (captureSession != null) {
                        // read captureSession.invalidate
                        invalidate = captureSession.invalidate;
                    }
                    // Passed to updateLiveDataRegistration under local id 1, so the data binding
                    // library observes it only once a lifecycle owner is set on the binding.
                    updateLiveDataRegistration(1, invalidate);


                if (invalidate != null) {
                    // read captureSession.invalidate.getValue(); the value itself is not passed on
                    invalidateGetValue = invalidate.getValue();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (captureSession != null) {
                        // read captureSession.focusRegions
                        focusRegions = captureSession.focusRegions;
                    }
                    // Local id 2; focusRegionsGet stays null when the session or field is null,
                    // and that null is passed to updateFocusRegions.
                    updateRegistration(2, focusRegions);


                if (focusRegions != null) {
                    // read captureSession.focusRegions.get()
                    focusRegionsGet = focusRegions.get();
                }
            }
        }
        // The session reaches the view before the invalidate, focus and relayout calls that follow
        // in the same pass.
        if ((dirtyFlags & 0x18L) != 0) {

                // 0x18 has no field bit, so the view receives a session object only after
                // setVariable or invalidateAll.
                this.thumbs.setVm(captureSession);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

                // Runs on an invalidate event, a new session or a full refresh.
                FingerGuideView.invalidateView(this.thumbs);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

                FingerGuideView.updateFocusRegions(this.thumbs, focusRegionsGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

                // Relayout follows a change to detectedFingerLocations, a new session or a full
                // refresh.
                FingerGuideView.relayoutView(this.thumbs);
        }
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Overwrites pending bits with 0x10, which is in every mask, so the next pass
                // repeats all four view calls.
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }
    
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 3 is the binding variable id of the capture session
        if (3 == variableId) {
            // Assigned outside the lock; bit 0x8 then makes the next pass re-register all three
            // observables and re-run every view call.
            this.mCaptureSession = (SlapshotCaptureSessionVM) variable;
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            notifyPropertyChanged(3);
            requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Local ids 0 to 2 match the registrations in executeBindings; any other id returns false.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
    /**
     * Sets 0x1 only for fieldId 0 and returns true so a rebind is scheduled; the other two
     * handlers follow the same rule with 0x2 and 0x4.
     */
    private boolean onChangeCaptureSessionDetectedFingerLocations(ObservableField<List<DetectedFPLocationVM>> CaptureSessionDetectedFingerLocations, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCaptureSessionInvalidate(SingleLiveEvent<Boolean> CaptureSessionInvalidate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCaptureSessionFocusRegions(ObservableField<List<FocusRegionVM>> CaptureSessionFocusRegions, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Stores the one mapped view, clears its tag, and requests the first full pass through
     * invalidateAll.
     */
    public ThumbsSlapshotBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        this.thumbs = (ThumbsSlapshotView) bindings[0];
        this.thumbs.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
