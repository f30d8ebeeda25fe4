/*
 * Binds a PointAndShootCaptureSessionVM to the capture controls: camera preview, direction label,
 * torch button, capture button, progress bar and capture container. Six view-model observables
 * each own one bit in dirtyFlags, and that bit is set by the matching onChangeVm handler. setVm
 * sets 0x40 and invalidateAll sets 0x80. executeBindings takes and clears the bits under the
 * object lock, then re-reads and re-registers only the observables whose mask matches. It writes
 * the results to the views under those same masks. Torch and capture clicks come back through
 * _internalCallbackOnClick and call into the current view model.
 */
package app.binding;

import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.zalrinex.android.core.util.BindingUtils;
import com.zalrinex.android.core.util.LongPressHandler;
import com.zalrinex.android.slapshot.core.activity.camera.CameraCaptureFragment;
import com.zalrinex.android.slapshot.core.camera.capture.TorchState;
import com.zalrinex.android.slapshot.core.generated.callback.OnClickListener;
import com.zalrinex.android.slapshot.core.vm.capture_session.CaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.PointAndShootCaptureSessionVM;

import app.review.capture.TorchStateColors;
import app.review.capture.TorchStateIcons;

/**
 * Extends the shared capture binding, which holds preview, label, container and mVm, and receives
 * its own click callbacks as the OnClickListener.Listener.
 */
public final class CaptureControlsBinding extends PointAndShootCaptureBinding implements OnClickListener.Listener {
    /**
     * Bits: 0x1 busy, 0x2 onTouchListener, 0x4 primaryDirectionsColor, 0x8 canAlterTorch, 0x10
     * curTorchState, 0x20 primaryDirections, 0x40 new view model, 0x80 full refresh. It starts at
     * -1 (every bit set) until the constructor's invalidateAll replaces it with 0x80. Every access
     * in this class is inside synchronized(this).
     */
    public long dirtyFlags = -1L;
    
    public final FrameLayout captureContainer;
    public final AppCompatImageButton torchButton;
    public final ImageButton captureButton;
    public final ProgressBar progressBar;
    
    /**
     * Created in the constructor with ids 2 and 1; _internalCallbackOnClick switches on those ids
     * to call capture or toggleTorch.
     */
    public final OnClickListener captureClickListener;
    public final OnClickListener torchClickListener;
    
    public CaptureControlsBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings gathers the layout's seven views into an array, and the three-argument
        // constructor below unpacks it by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, null));
    }
    
    /**
     * Bit 0x40 is part of every mask in executeBindings except the 0x80-only listener step, so the
     * next pass re-reads and re-registers all six observables from the new model.
     */
    @Override
    public final void setVm(PointAndShootCaptureSessionVM vm) {
        // Assigned outside the lock; executeBindings copies mVm into a local once, so a single
        // pass works with one model throughout.
        this.mVm = vm;
        synchronized(this) {
                dirtyFlags |= 0x40L;
        }
        // 3 is the variable id that setVariable routes here, so observers of the bindable vm
        // property learn that it changed.
        notifyPropertyChanged(3);
        requestRebind();
    }
    
    /**
     * Example: if only vm.busy fired, the snapshot is 0x1. Then 0x1 & 0xc1 is nonzero, so busy is
     * re-read and the capture button and progress bar are updated. Every other mask (0xc2, 0xc4,
     * 0xc8, 0xd0, 0xe0, 0xc0, 0x80) gives zero, and those views are left alone.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0L;
        // Reading and zeroing the bits in one locked step means a change that arrives mid-pass
        // sets a fresh bit for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        PointAndShootCaptureSessionVM vm = this.mVm;
        Object primaryDirectionsGet = null;
        boolean captureButtonClickable;
        int progressBarVisibility;
        int torchButtonVisibility;
        int torchStateColor;
        int labelVisibility;
        int captureContainerVisibility;
        LongPressHandler onTouchListenerGet;
        int labelTextColor;
        int torchStateIcon;

        // 0xff covers all eight input bits; with none set, the else branch below runs and no view
        // is written.
        if ((dirtyFlags & 0xffL) != 0) {


            // Each mask is one field bit plus 0x40 and 0x80, so the value is recomputed when that
            // field fires, when the view model is replaced, or on a full refresh.
            if ((dirtyFlags & 0xc1L) != 0) {

                    ObservableBoolean vmBusy = null;
                    if (vm != null) {
                        // read vm.busy
                        vmBusy = vm.busy;
                    }
                    // Registers vm.busy under local id 0 so its changes reach onFieldChange case
                    // 0; with a null vm this passes null and busy stays false.
                    updateRegistration(0, vmBusy);


                boolean busy = false;
                if (vmBusy != null) {
                    // read vm.busy.get()
                    busy = vmBusy.get();
                }


                if ((dirtyFlags & 0xc1L) != 0) {
                    if(busy) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read !vm.busy.get()
                    captureButtonClickable = !busy;
                    // read vm.busy.get() ? View.VISIBLE : View.INVISIBLE
                    progressBarVisibility = busy ? View.VISIBLE : View.INVISIBLE;
            } else {
                // This 0 (equal to View.VISIBLE) never reaches the progress bar, because the write
                // below is gated by the same 0xc1 mask.
                captureButtonClickable = false;
                progressBarVisibility = 0;
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    ObservableField<LongPressHandler> onTouchListener = null;
                    if (vm != null) {
                        // read vm.onTouchListener
                        onTouchListener = vm.onTouchListener;
                    }
                    updateRegistration(1, onTouchListener);


                if (onTouchListener != null) {
                    // read vm.onTouchListener.get()
                    onTouchListenerGet = onTouchListener.get();
                } else {
                    onTouchListenerGet = null;
                }
            } else {
                onTouchListenerGet = null;
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    ObservableField<Integer> primaryDirectionsColor = null;
                    if (vm != null) {
                        // read vm.primaryDirectionsColor
                        primaryDirectionsColor = vm.primaryDirectionsColor;
                    }
                    // Local id 2; safeUnbox on the next step turns a missing field or a null
                    // Integer into color 0.
                    updateRegistration(2, primaryDirectionsColor);


                    // read safeUnbox(vm.primaryDirectionsColor.get())
                    labelTextColor = ViewDataBinding.safeUnbox(primaryDirectionsColor != null ? primaryDirectionsColor.get() : null);
            } else {
                labelTextColor = 0;
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    ObservableBoolean canAlterTorch = null;
                    if (vm != null) {
                        // read vm.canAlterTorch
                        canAlterTorch = vm.canAlterTorch;
                    }
                    // Local id 3; a null vm or field leaves canAlterTorchGet false, which hides
                    // the torch button.
                    updateRegistration(3, canAlterTorch);


                boolean canAlterTorchGet = false;
                if (canAlterTorch != null) {
                    // read vm.canAlterTorch.get()
                    canAlterTorchGet = canAlterTorch.get();
                }


                if ((dirtyFlags & 0xc8L) != 0) {
                    if(canAlterTorchGet) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read vm.canAlterTorch.get() ? View.VISIBLE : View.INVISIBLE
                    torchButtonVisibility = canAlterTorchGet ? View.VISIBLE : View.INVISIBLE;
            } else {
                torchButtonVisibility = 0;
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    LiveData<TorchState> curTorchState = null;
                    if (vm != null) {
                        // read vm.getCurTorchState()
                        curTorchState = vm.getCurTorchState();
                    }
                    // LiveData is registered through updateLiveDataRegistration, and the data
                    // binding library observes it only once a lifecycle owner is set on the
                    // binding; without one, curTorchState changes never set bit 0x10.
                    updateLiveDataRegistration(4, curTorchState);


                TorchState torchState = null;
                if (curTorchState != null) {
                    // read vm.getCurTorchState().getValue()
                    torchState = curTorchState.getValue();
                }


                    // torchState is null when the LiveData holds no value yet, and that null is
                    // passed to both lookups as is.
                    torchStateIcon = TorchStateIcons.getTorchStateIcon(torchState);
                    torchStateColor = TorchStateColors.getTorchStateColor(torchState);
            } else {
                torchStateColor = 0;
                torchStateIcon = 0;
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    ObservableField<Object> primaryDirections = null;
                    if (vm != null) {
                        // read vm.primaryDirections
                        primaryDirections = vm.primaryDirections;
                    }
                    updateRegistration(5, primaryDirections);


                if (primaryDirections != null) {
                    // read vm.primaryDirections.get()
                    primaryDirectionsGet = primaryDirections.get();
                }

                // read vm.primaryDirections.get() == null
                boolean primaryDirectionsMissing = primaryDirectionsGet == null;

                if ((dirtyFlags & 0xe0L) != 0) {
                    if(primaryDirectionsMissing) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // read vm.primaryDirections.get() == null ? View.INVISIBLE : View.VISIBLE
                    labelVisibility = primaryDirectionsMissing ? View.INVISIBLE : View.VISIBLE;
            } else {
                labelVisibility = 0;
            }
            // 0xc0 has no field bit: getAllowExplicitCapture is a plain getter with no
            // registration, so a new value shows only after setVm or invalidateAll.
            if ((dirtyFlags & 0xc0L) != 0) {

                boolean allowExplicitCapture = false;
                if (vm != null) {
                    // read vm.getAllowExplicitCapture()
                    allowExplicitCapture = vm.getAllowExplicitCapture();
                }


                if ((dirtyFlags & 0xc0L) != 0) {
                    if(allowExplicitCapture) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // read vm.getAllowExplicitCapture() ? View.VISIBLE : View.GONE
                    captureContainerVisibility = allowExplicitCapture ? View.VISIBLE : View.GONE;
            } else {
                captureContainerVisibility = 0;
            }
        } else {
            onTouchListenerGet = null;
            captureContainerVisibility = 0;
            captureButtonClickable = false;
            progressBarVisibility = 0;
            labelTextColor = 0;
            torchStateIcon = 0;
            labelVisibility = 0;
            torchButtonVisibility = 0;
            torchStateColor = 0;
        }
        // View writes start here, each under the same mask that computed its value.
        if ((dirtyFlags & 0xc2L) != 0) {

                CameraCaptureFragment.onTouchListenerAdapter(this.preview, onTouchListenerGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

                BindingUtils.setImageResource(this.torchButton, torchStateIcon);
                BindingUtils.setImageTint(this.torchButton, torchStateColor);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

                // INVISIBLE keeps the torch button's layout space when the torch cannot be
                // changed.
                this.torchButton.setVisibility(torchButtonVisibility);
        }
        // Only invalidateAll sets 0x80, including the call in the constructor. So the torch click
        // listener is attached on a full refresh and not on later field changes.
        if ((dirtyFlags & 0x80L) != 0) {

                this.torchButton.setOnClickListener(torchClickListener);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

                // GONE, unlike the INVISIBLE states above, removes the capture container from the
                // layout when explicit capture is not allowed.
                this.captureContainer.setVisibility(captureContainerVisibility);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

                // The library adapter sets the listener and then the clickable state. While busy,
                // the capture button keeps its listener but is not clickable, and the progress bar
                // is shown.
                ViewBindingAdapter.setOnClick(this.captureButton, this.captureClickListener, captureButtonClickable);
                this.progressBar.setVisibility(progressBarVisibility);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

                this.label.setTextColor(labelTextColor);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

                this.label.setVisibility(labelVisibility);
                // The cast requires vm.primaryDirections to hold a CharSequence or null; when it
                // is null, the label is also INVISIBLE.
                TextViewBindingAdapter.setText(this.label, (CharSequence) primaryDirectionsGet);
        }
    }
    
    /**
     * True while any bit is set, including the -1 starting value before the constructor's
     * invalidateAll.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * This overwrites rather than ORs, but 0x80 is in every mask, so the next pass still refreshes
     * every view and re-attaches the torch listener.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x80L;
        }
        requestRebind();
    }
    
    /**
     * Only id 3, the view model, is accepted; other ids return false and change nothing. A value
     * that is not a PointAndShootCaptureSessionVM throws ClassCastException.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setVm((PointAndShootCaptureSessionVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Local ids 0 to 5 match the registrations made in executeBindings; any other id returns
     * false.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmBusy((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeVmOnTouchListener((ObservableField<LongPressHandler>) object, fieldId);
            case 2 :
                return onChangeVmPrimaryDirectionsColor((ObservableField<Integer>) object, fieldId);
            case 3 :
                return onChangeVmCanAlterTorch((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeVmCurTorchState((LiveData<TorchState>) object, fieldId);
            case 5 :
                return onChangeVmPrimaryDirections((ObservableField<Object>) object, fieldId);
        }
        return false;
    }
    /**
     * Each onChangeVm handler sets bit 1 << localFieldId (here 0x1) only for fieldId 0. It returns
     * true so the base class schedules a rebind; other field ids return false and mark nothing.
     */
    private boolean onChangeVmBusy(ObservableBoolean VmBusy, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmOnTouchListener(ObservableField<LongPressHandler> VmOnTouchListener, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmPrimaryDirectionsColor(ObservableField<Integer> VmPrimaryDirectionsColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmCanAlterTorch(ObservableBoolean VmCanAlterTorch, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmCurTorchState(LiveData<TorchState> VmCurTorchState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmPrimaryDirections(ObservableField<Object> VmPrimaryDirections, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Array slots 0 container, 1 preview and 2 label go to the superclass; slots 3 torch, 4
     * capture container, 5 capture button and 6 progress bar are kept here.
     */
    public CaptureControlsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextureView) bindings[1]
            , (TextView) bindings[2]
            , (RelativeLayout) bindings[0]
            );
        this.captureContainer = (FrameLayout) bindings[4];
        this.captureContainer.setTag(null);
        this.captureButton = (ImageButton) bindings[5];
        this.captureButton.setTag(null);
        this.torchButton = (AppCompatImageButton) bindings[3];
        this.torchButton.setTag(null);
        this.progressBar = (ProgressBar) bindings[6];
        this.progressBar.setTag(null);
        this.preview.setTag(null);
        this.label.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        // listeners
        this.torchClickListener = new OnClickListener(this, 1);
        this.captureClickListener = new OnClickListener(this, 2);
        // Sets bit 0x80 and requests the first pass, which fills every view from whatever vm is
        // set by then.
        invalidateAll();
    }
    /**
     * sourceId is the id given to each OnClickListener in the constructor. mVm is read once into a
     * local before use.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // vm
                CaptureSessionVM vm = mVm;
                // A click before setVm, or after vm was set to null, does nothing.
                if (vm != null) {
                    vm.toggleTorch();
                }
                break;
            }
            case 2: {
                // vm
                CaptureSessionVM vm = mVm;
                if (vm != null) {
                    vm.capture();
                }
                break;
            }
        }
    }
}
