/*
 * Binds the calibration capture layout to a CalibrationCaptureSessionVM and a
 * CalibrateCameraCaptureFragment. The layout's views are the spinner, the CalibrationView and the
 * calibration-object button. Setting either variable, or a change in one of four watched vm
 * observables, sets a bit in mDirtyFlags and requests a rebind. executeBindings then copies and
 * clears those bits and refreshes only the views whose masks meet them. The spinner is two-way:
 * spinnerListener writes the user's choice back into the vm's mutable current object, whose change
 * returns as flag 0x1. Button clicks go through mCallback1 to _internalCallbackOnClick, which
 * reads the fragment at click time.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.zalrinex.android.slapshot.core.activity.camera.CalibrateCameraCaptureFragment;
import com.zalrinex.android.slapshot.core.generated.callback.OnClickListener;
import com.zalrinex.android.slapshot.core.view.CalibrationView;
import com.zalrinex.android.slapshot.core.vm.capture_session.CalibrationCaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.CalibrationObjectVM;
import app.review.capture.CalibrationObjectIcons;

/**
 * Implements OnClickListener.Listener so that mCallback1 can route its clicks back into this
 * object by source id.
 */
public final class CalibrationBinding extends CalibrationCaptureBinding implements OnClickListener.Listener {
    // views
    public final com.zalrinex.android.slapshot.core.view.CalibrationView calibrationView;
    /**
     * Shows the icon of the current calibration object and forwards clicks to the fragment; both
     * views come from the bindings array and have their tags cleared in the constructor.
     */
    public final android.widget.ImageButton calObjectButton;
    // listeners
    public final OnClickListener mCallback1;
    /**
     * Handed to setSpinnerSelection on every rebind of the spinner. When the selection changes, it
     * pushes the chosen CalibrationObjectVM into the vm, and that change returns as flag 0x1
     * through the LiveData registration in slot 0.
     */
    public InverseBindingListener spinnerListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the spinner's selected entry back into vm.getMutableCurrentCalibrationObject()
            // fragment.getSelectedEntry(spinner)
            CalibrationObjectVM fragmentGetSelectedEntrySpinnerGetSelectedItemSpinner = CalibrateCameraCaptureFragment.getSelectedEntry(spinner);
            // Reads mVm at event time, so a selection made while no vm is set is dropped.
            CalibrationCaptureSessionVM vm = mVm;

            if (vm != null) {
                // vm.getMutableCurrentCalibrationObject()
                MutableLiveData<CalibrationObjectVM> vmGetMutableCurrentCalibrationObjectVmCurrentCalObject = vm.getMutableCurrentCalibrationObject();
                // If the vm has no mutable LiveData, the selection has nowhere to go and is
                // ignored.
                if (vmGetMutableCurrentCalibrationObjectVmCurrentCalObject != null) {
                    vmGetMutableCurrentCalibrationObjectVmCurrentCalObject.setValue(fragmentGetSelectedEntrySpinnerGetSelectedItemSpinner);
                }
            }
        }
    };
    /**
     * Bit set of pending work, laid out in the flag mapping at the end of the class; it starts
     * with every bit set, and the constructor's invalidateAll replaces that with 0x40.
     */
    public long mDirtyFlags = -1L;

    public CalibrationBinding(DataBindingComponent bindingComponent, View root) {
        // Collects the four bound views into an array in the order the three-argument constructor
        // reads it: root RelativeLayout at 0, CalibrationView at 1, button at 2, spinner at 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    public CalibrationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        // The spinner at index 3 is held by the superclass, which exposes it as spinner.
        super(bindingComponent, root
                , (AppCompatSpinner) bindings[3]
        );
        this.calibrationView = (com.zalrinex.android.slapshot.core.view.CalibrationView) bindings[1];
        // Tags are cleared once each view has been picked up from the bindings array.
        this.calibrationView.setTag(null);
        this.calObjectButton = (android.widget.ImageButton) bindings[2];
        this.calObjectButton.setTag(null);
        ((RelativeLayout) bindings[0]).setTag(null);
        this.spinner.setTag(null);
        // Ties this binding to the root view so the binding can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Schedules the first full bind; until executeBindings runs, hasPendingBindings reports
        // true.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x40 is the full-refresh bit. Every mask tested in executeBindings includes it, so
            // the next pass re-reads all values and also attaches the click listener, which no
            // other bit triggers.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including one set by a listener after the last pass, means a rebind is
            // still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 2: fragment, 3: vm
        if (2 == variableId) {
            // Setting the fragment sets bit 0x10, which no mask in executeBindings tests; the new
            // fragment takes effect because the click handler reads mFragment when the click
            // happens.
            this.mFragment = (CalibrateCameraCaptureFragment) variable;
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            notifyPropertyChanged(2);
            requestRebind();
        }
        else if (3 == variableId) {
            // A new vm sets 0x20, which every mask except the bare 0x40 includes, so the next pass
            // re-reads all vm values and moves the registrations to the new vm's observables.
            this.mVm = (CalibrationCaptureSessionVM) variable;
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            notifyPropertyChanged(3);
            requestRebind();
        }
        else {
            // Unknown ids leave all state untouched and return false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to the registration calls in executeBindings: 0 mutable
        // current object, 1 invalidate, 2 currentDirection, 3 current object.
        switch (localFieldId) {
            case 0 :
                return onChangeVmMutableCurrentCalibrationObject((MutableLiveData<CalibrationObjectVM>) object, fieldId);
            case 1 :
                return onChangeVmInvalidate((com.zalrinex.android.core.util.SingleLiveEvent<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeVmCurrentDirection((androidx.databinding.ObservableField<com.zalrinex.android.slapshot.core.vm.DirectionOverlayVM>) object, fieldId);
            case 3 :
                return onChangeVmCurrentCalibrationObject((androidx.lifecycle.LiveData<com.zalrinex.android.slapshot.core.vm.capture_session.CalibrationObjectVM>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmMutableCurrentCalibrationObject(MutableLiveData<CalibrationObjectVM> VmMutableCurrentCalibrationObject, int fieldId) {
        // fieldId 0 means the observable itself changed; only that case sets the bit and returns
        // true to ask for a rebind, and other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmInvalidate(com.zalrinex.android.core.util.SingleLiveEvent<java.lang.Boolean> VmInvalidate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmCurrentDirection(androidx.databinding.ObservableField<com.zalrinex.android.slapshot.core.vm.DirectionOverlayVM> VmCurrentDirection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmCurrentCalibrationObject(androidx.lifecycle.LiveData<com.zalrinex.android.slapshot.core.vm.capture_session.CalibrationObjectVM> VmCurrentCalibrationObject, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // Flags are copied and cleared under the lock, so a change that arrives while views are
        // being updated sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int vmCurrentCalObjectJavaLangObjectNullGetCalibrationObjectDrawableVmCurrentCalObjectGetValue = 0;
        androidx.lifecycle.MutableLiveData<com.zalrinex.android.slapshot.core.vm.capture_session.CalibrationObjectVM> vmCurrentCalObjectJavaLangObjectNull = null;
        java.util.List<com.zalrinex.android.slapshot.core.vm.capture_session.CalibrationObjectVM> vmCalibrationObjects = null;
        com.zalrinex.android.core.util.SingleLiveEvent<java.lang.Boolean> vmInvalidate = null;
        java.lang.Boolean vmInvalidateGetValue = null;
        androidx.databinding.ObservableField<com.zalrinex.android.slapshot.core.vm.DirectionOverlayVM> vmCurrentDirection = null;
        com.zalrinex.android.slapshot.core.vm.DirectionOverlayVM vmCurrentDirectionGet = null;
        androidx.lifecycle.LiveData<com.zalrinex.android.slapshot.core.vm.capture_session.CalibrationObjectVM> vmCurrentCalObject = null;
        // All reads go through this local copy of mVm. When it is null, every value below stays
        // null or 0 and null is handed to the registration calls, which clears their slots.
        com.zalrinex.android.slapshot.core.vm.capture_session.CalibrationCaptureSessionVM vm = mVm;
        com.zalrinex.android.slapshot.core.vm.capture_session.CalibrationObjectVM vmCurrentCalObjectJavaLangObjectNullVmCurrentCalObjectGetValue = null;
        CalibrationObjectVM vmCurrentCalObjectGetValue = null;

        // Worked example: after setVariable(3, vm) the flags are 0x20, which meets 0x61, 0x62,
        // 0x64, 0x68 and 0x60, so every block runs except the click-listener one. If only
        // currentDirection changes, the flags are 0x4 and only the two 0x64 blocks run.
        if ((dirtyFlags & 0x61L) != 0) {

                if (vm != null) {
                    // read vm.getMutableCurrentCalibrationObject()
                    vmCurrentCalObjectJavaLangObjectNull = vm.getMutableCurrentCalibrationObject();
                    // read vm.getCalibrationObjects()
                    vmCalibrationObjects = vm.getCalibrationObjects();
                }
                // Re-registering on each pass keeps slot 0 pointed at the current vm's LiveData
                // and drops the observer on any previous one.
                updateLiveDataRegistration(0, vmCurrentCalObjectJavaLangObjectNull);


                if (vmCurrentCalObjectJavaLangObjectNull != null) {
                    // read vm.getMutableCurrentCalibrationObject().getValue()
                    vmCurrentCalObjectJavaLangObjectNullVmCurrentCalObjectGetValue = vmCurrentCalObjectJavaLangObjectNull.getValue();
                }
            }
        // The invalidate event is watched in slot 1, so a fire sets 0x2 and reaches the
        // invalidateView call below.
        if ((dirtyFlags & 0x62L) != 0) {

                if (vm != null) {
                    // read vm.invalidate
                    vmInvalidate = vm.invalidate;
                }
                updateLiveDataRegistration(1, vmInvalidate);


                if (vmInvalidate != null) {
                    // read vm.invalidate.getValue()
                    vmInvalidateGetValue = vmInvalidate.getValue();
                }
        }
        // currentDirection is an ObservableField, so it is registered with updateRegistration
        // rather than the LiveData variant.
        if ((dirtyFlags & 0x64L) != 0) {


                if (vm != null) {
                    // read vm.currentDirection
                    vmCurrentDirection = vm.currentDirection;
                }
                updateRegistration(2, vmCurrentDirection);


                if (vmCurrentDirection != null) {
                    // read vm.currentDirection.get()
                    vmCurrentDirectionGet = vmCurrentDirection.get();
                }
        }
        // The read-only current object drives the button icon, separately from the mutable one
        // that drives the spinner.
        if ((dirtyFlags & 0x68L) != 0) {

                if (vm != null) {
                    // read vm.getCurrentCalibrationObject()
                    vmCurrentCalObject = vm.getCurrentCalibrationObject();
                }
                updateLiveDataRegistration(3, vmCurrentCalObject);


                if (vmCurrentCalObject != null) {
                    // read vm.getCurrentCalibrationObject().getValue()
                    vmCurrentCalObjectGetValue = vmCurrentCalObject.getValue();
                }

            // read CalibrationObjectIcons.getCalibrationObjectDrawable(vm.getCurrentCalibrationObject().getValue())
            vmCurrentCalObjectJavaLangObjectNullGetCalibrationObjectDrawableVmCurrentCalObjectGetValue = CalibrationObjectIcons.getCalibrationObjectDrawable(vmCurrentCalObjectGetValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // The spinner gets the full list, the selected value and spinnerListener together, so
            // it can both show the vm's choice and report the user's.
            CalibrateCameraCaptureFragment.setSpinnerSelection(this.spinner, vmCalibrationObjects, vmCurrentCalObjectJavaLangObjectNullVmCurrentCalObjectGetValue, spinnerListener);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            this.calibrationView.setCurrentDirection(vmCurrentDirectionGet);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            // Mask 0x60 means the view receives the vm only on a new vm or a full refresh.
            this.calibrationView.setVm(vm);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // Redraws the calibration view when the vm's invalidate event fires, when the vm
            // changes, or on a full refresh.
            CalibrationView.invalidateView(this.calibrationView);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            com.zalrinex.android.core.util.BindingUtils.setImageResource(this.calObjectButton, vmCurrentCalObjectJavaLangObjectNullGetCalibrationObjectDrawableVmCurrentCalObjectGetValue);
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // The click listener is attached only on a full refresh, because mCallback1 never
            // changes after construction.
            this.calObjectButton.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // fragment
        com.zalrinex.android.slapshot.core.activity.camera.CalibrateCameraCaptureFragment fragment = mFragment;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;



        // Without a fragment the click does nothing; sourceId is not checked because mCallback1,
        // created with id 1, is the only callback made here.
        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {


            fragment.clickCalObjectBtn();
        }
    }
    /* flag mapping
        flag 0 (0x1L): vm.mutableCurrentCalibrationObject
        flag 1 (0x2L): vm.invalidate
        flag 2 (0x4L): vm.currentDirection
        flag 3 (0x8L): vm.currentCalibrationObject
        flag 4 (0x10L): fragment
        flag 5 (0x20L): vm
        flag 6 (0x40L): null
    flag mapping end*/
}
