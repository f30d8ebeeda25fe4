/*
 * Keeps the capture-session screen's views in step with a SlapshotCaptureSessionVM and sends the
 * screen's button clicks back to that view model. When one of the view model's observable fields
 * or its torch LiveData changes, the matching bit is set in mDirtyFlags and a rebind is requested.
 * executeBindings then takes and clears those bits, re-reads only the values they cover, registers
 * again for their changes, and pushes visibility, text, colors, images and click handling onto the
 * views. The constructor ends with invalidateAll, so the first pass binds everything, including
 * the click listeners whose ids 1 to 4 route back through _internalCallbackOnClick.
 */
package app.binding;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.activity.camera.CameraCaptureFragment;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.TorchState;
import com.zalrinex.android.slapshot.core.generated.callback.OnClickListener;
import com.zalrinex.android.slapshot.core.vm.capture_session.CaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.SlapshotCaptureSessionVM;

/**
 * Implements OnClickListener.Listener so that the four listeners built in the constructor can call
 * back into this object with their source id.
 */
public final class CaptureSessionBindingImpl extends CaptureSessionBinding implements OnClickListener.Listener {

    /**
     * Bit mask of pending work, read and written only under synchronized(this). Bits 0x1 to 0x1000
     * stand for observable slots 0 to 12, 0x2000 means the view model was replaced, and 0x4000
     * means a full rebind. Higher bits are set only on the local copy inside executeBindings to
     * record which way a condition went. The starting value of -1 marks every bit until the
     * constructor's invalidateAll replaces it with 0x4000.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final android.widget.ImageView focusRegionImage;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton torchButton;
    @NonNull
    public final android.widget.ImageButton stopButton;
    @NonNull
    public final android.widget.ImageView captureTypeImage;
    @NonNull
    public final android.widget.ImageButton rotateButton;
    // listeners
    public final OnClickListener rotateClickListener;
    /**
     * Each listener carries a fixed source id that _internalCallbackOnClick switches on: 4
     * rotates, 2 toggles the torch, 1 toggles missing-fingers mode and 3 stops.
     */
    public final OnClickListener torchClickListener;
    public final OnClickListener missingFingersClickListener;
    public final OnClickListener stopClickListener;

    /**
     * Maps the twelve bound views under root into an array, with slots 0 to 11 matching the casts
     * in the next constructor, and passes that array on.
     */
    public CaptureSessionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, null));
    }
    /**
     * Slots 0 to 5 go to the superclass view fields and slots 6 to 11 to this class's own fields,
     * so the order must match the array that mapBindings produced.
     */
    public CaptureSessionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.view.TextureView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tag on each bound view once it has been picked out of the array, so the tag
        // does not stay on the view.
        this.previewView.setTag(null);
        this.timerText.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[10];
        this.progressBar.setTag(null);
        this.focusRegionImage = (android.widget.ImageView) bindings[11];
        this.focusRegionImage.setTag(null);
        this.torchButton = (androidx.appcompat.widget.AppCompatImageButton) bindings[6];
        this.torchButton.setTag(null);
        this.stopButton = (android.widget.ImageButton) bindings[7];
        this.stopButton.setTag(null);
        this.captureTypeImage = (android.widget.ImageView) bindings[8];
        this.captureTypeImage.setTag(null);
        this.rotateButton = (android.widget.ImageButton) bindings[9];
        this.rotateButton.setTag(null);
        this.counterText.setTag(null);
        this.messageText.setTag(null);
        this.overlayLayout.setTag(null);
        this.statusText.setTag(null);
        // Attaches this binding to the root view so the binding can be found again from that view.
        setRootTag(root);
        // listeners
        rotateClickListener = new com.zalrinex.android.slapshot.core.generated.callback.OnClickListener(this, 4);
        torchClickListener = new com.zalrinex.android.slapshot.core.generated.callback.OnClickListener(this, 2);
        missingFingersClickListener = new com.zalrinex.android.slapshot.core.generated.callback.OnClickListener(this, 1);
        stopClickListener = new com.zalrinex.android.slapshot.core.generated.callback.OnClickListener(this, 3);
        // Needed last so that the first executeBindings pass has the 0x4000 bit, which is the only
        // case that attaches the torch, rotate and counter click listeners.
        invalidateAll();
    }

    /**
     * Forces every view to be refreshed on the next pass. Any mask tested in executeBindings that
     * includes 0x4000 will match.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any earlier bits are replaced by the single
                // full-rebind bit, which already covers them.
                mDirtyFlags = 0x4000L;
        }
        // Schedules executeBindings instead of running it now; several invalidations before that
        // pass are combined into one.
        requestRebind();
    }

    /**
     * Returns true while any bit remains, including the constructor's -1 before invalidateAll
     * resets it; executeBindings sets it back to 0.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only variable id 3, passing it on as the view model. Any other id leaves state
     * untouched and returns false, so the caller can tell the variable does not belong to this
     * layout.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setViewModel((com.zalrinex.android.slapshot.core.vm.capture_session.SlapshotCaptureSessionVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is assigned outside the lock and only the dirty bit is set under it. A pass
     * already running keeps the view model it read and then sees 0x2000 on its next run.
     */
    @Override
    public final void setViewModel(@Nullable com.zalrinex.android.slapshot.core.vm.capture_session.SlapshotCaptureSessionVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2000 is part of every per-value mask (0x6001, 0x6002 and so on), so a new view
            // model causes every view to be refreshed.
            mDirtyFlags |= 0x2000L;
        }
        // Tells listeners on this binding that property 3, the same id setVariable accepts, has
        // changed.
        notifyPropertyChanged(3);
        requestRebind();
    }

    /**
     * Routes a change from registration slot localFieldId to its handler. The slot numbers are the
     * first arguments that executeBindings passes to updateRegistration and
     * updateLiveDataRegistration, so the two places must agree. An unknown slot returns false and
     * no rebind happens.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBusy((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelCanAlterTorch((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelFocusRegion((androidx.databinding.ObservableField<android.graphics.Bitmap>) object, fieldId);
            case 3 :
                return onChangeViewModelCanStop((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelSecondaryDirections((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelPrimaryDirections((androidx.databinding.ObservableField<java.lang.Object>) object, fieldId);
            case 6 :
                return onChangeViewModelOnTouchListener((androidx.databinding.ObservableField<com.zalrinex.android.core.util.LongPressHandler>) object, fieldId);
            case 7 :
                return onChangeViewModelPrimaryDirectionsColor((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 8 :
                return onChangeViewModelImmediateDirections((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModelCurTorchState((androidx.lifecycle.LiveData<com.zalrinex.android.slapshot.core.camera.capture.TorchState>) object, fieldId);
            case 10 :
                return onChangeViewModelCanRotateTarget((androidx.databinding.ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeViewModelAllFingersAreMissing((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 12 :
                return onChangeViewModelMissingFingersModeEnabled((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler below marks one slot bit only when fieldId is 0, which is the id sent when the
     * whole observable value changes. It returns true so a rebind is scheduled; any other fieldId
     * is ignored and returns false.
     */
    private boolean onChangeViewModelBusy(androidx.databinding.ObservableBoolean ViewModelBusy, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                // Slot 0 (busy) maps to 0x1; the following handlers use 0x2, 0x4 and so on,
                // doubling each time, up to 0x1000 for slot 12.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCanAlterTorch(androidx.databinding.ObservableBoolean ViewModelCanAlterTorch, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFocusRegion(androidx.databinding.ObservableField<android.graphics.Bitmap> ViewModelFocusRegion, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCanStop(androidx.databinding.ObservableBoolean ViewModelCanStop, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSecondaryDirections(androidx.databinding.ObservableField<java.lang.String> ViewModelSecondaryDirections, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPrimaryDirections(androidx.databinding.ObservableField<java.lang.Object> ViewModelPrimaryDirections, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOnTouchListener(androidx.databinding.ObservableField<com.zalrinex.android.core.util.LongPressHandler> ViewModelOnTouchListener, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPrimaryDirectionsColor(androidx.databinding.ObservableField<java.lang.Integer> ViewModelPrimaryDirectionsColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelImmediateDirections(androidx.databinding.ObservableField<java.lang.String> ViewModelImmediateDirections, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9 is registered through updateLiveDataRegistration, but its changes arrive here with
     * the same fieldId 0 test as the observable fields.
     */
    private boolean onChangeViewModelCurTorchState(androidx.lifecycle.LiveData<com.zalrinex.android.slapshot.core.camera.capture.TorchState> ViewModelCurTorchState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCanRotateTarget(androidx.databinding.ObservableBoolean ViewModelCanRotateTarget, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAllFingersAreMissing(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelAllFingersAreMissing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMissingFingersModeEnabled(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelMissingFingersModeEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies the dirty bits and clears them under the lock, then works only from the copy. A
     * change during the pass sets a fresh bit and brings about another pass instead of being lost.
     * Values are computed first and views are written at the end, each section guarded by the mask
     * of the inputs it depends on.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so the whole pass uses one view model even if setViewModel is called
        // meanwhile; every read below checks it for null and keeps its default if it is null.
        com.zalrinex.android.slapshot.core.vm.capture_session.SlapshotCaptureSessionVM viewModel = mViewModel;
        java.lang.Object viewModelPrimaryDirectionsGet = null;
        int viewModelShowMissingFingersPromptVisibility = 0;
        int viewModelCaptureRequestIcon = 0;
        java.lang.String viewModelImmediateDirectionsGet = null;
        int viewModelCanRotateTargetVisibility = 0;
        LongPressHandler viewModelOnTouchListenerGet = null;
        int viewModelPrimaryDirectionsVisibility = 0;
        java.lang.String viewModelSecondaryDirectionsGet = null;
        int viewModelCanStopVisibility = 0;
        boolean viewModelBusyGet = false;
        Bitmap viewModelFocusRegionGet = null;
        boolean viewModelCanStopGet = false;
        int viewModelBusyVisibility = 0;
        boolean viewModelAllFingersAreMissingGet = false;
        int viewModelSecondaryDirectionsVisibility = 0;
        int viewModelFocusRegionVisibility = 0;
        int viewModelPrimaryDirectionsColorGet = 0;
        int viewModelCurTorchStateIcon = 0;
        int viewModelCurTorchStateTint = 0;
        int viewModelImmediateDirectionsVisibility = 0;
        int viewModelShowCaptureTypeVisibility = 0;
        int viewModelCanAlterTorchVisibility = 0;
        androidx.databinding.ObservableBoolean viewModelBusy = null;
        androidx.databinding.ObservableBoolean viewModelCanAlterTorch = null;
        androidx.databinding.ObservableField<android.graphics.Bitmap> viewModelFocusRegion = null;
        androidx.databinding.ObservableBoolean viewModelCanStop = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelSecondaryDirections = null;
        androidx.databinding.ObservableField<java.lang.Object> viewModelPrimaryDirections = null;
        androidx.databinding.ObservableField<com.zalrinex.android.core.util.LongPressHandler> viewModelOnTouchListener = null;
        androidx.databinding.ObservableField<java.lang.Integer> viewModelPrimaryDirectionsColor = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelImmediateDirections = null;
        androidx.lifecycle.LiveData<com.zalrinex.android.slapshot.core.camera.capture.TorchState> viewModelCurTorchState = null;
        com.zalrinex.android.slapshot.core.camera.capture.TorchState viewModelCurTorchStateGetValue = null;
        androidx.databinding.ObservableBoolean viewModelCanRotateTarget = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelAllFingersAreMissing = null;
        // the stop button is clickable only while it can stop and nothing is busy
        boolean stopButtonEnabled = false;
        java.lang.String missingFingersPromptText = null;

        // 0x7fff covers all 15 input bits (slots 0 to 12, view model replaced, full rebind). If
        // none is set, all computation is skipped and only the view writes below run.
        if ((dirtyFlags & 0x7fffL) != 0) {


            // showCaptureType, showMissingFingersPrompt and captureRequest are plain getters with
            // no registration. They are therefore re-read only when the view model is replaced or
            // everything is invalidated, not when they change inside the view model.
            if ((dirtyFlags & 0x6000L) != 0) {
                boolean viewModelShowCaptureType = false;
                boolean viewModelShowMissingFingersPrompt = false;
                ICaptureRequest viewModelCaptureRequest = null;

                    if (viewModel != null) {
                        // read viewModel.showCaptureType
                        viewModelShowCaptureType = viewModel.getShowCaptureType();
                        // read viewModel.showMissingFingersPrompt
                        viewModelShowMissingFingersPrompt = viewModel.getShowMissingFingersPrompt();
                        // read viewModel.captureRequest
                        viewModelCaptureRequest = viewModel.getCaptureRequest();
                    }
                // The high bits set in these branches only note which way each condition went on
                // the local copy; they are never written back to mDirtyFlags.
                if((dirtyFlags & 0x6000L) != 0) {
                    if(viewModelShowCaptureType) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                if((dirtyFlags & 0x6000L) != 0) {
                    if(viewModelShowMissingFingersPrompt) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }


                // The capture type image is hidden with INVISIBLE and keeps its space, but the
                // missing-fingers prompt uses GONE and gives up its space in the layout.
                viewModelShowCaptureTypeVisibility = ((viewModelShowCaptureType) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                viewModelShowMissingFingersPromptVisibility = ((viewModelShowMissingFingersPrompt) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                viewModelCaptureRequestIcon = app.review.capture.CaptureIcons.getCaptureDrawable(viewModelCaptureRequest);
            }
            // Each following block first calls updateRegistration for its slot, passing null if
            // there is no view model, so this binding watches the current observable object and no
            // longer an old one. It then reads the value, keeping the default false, null or 0 if
            // the observable is null.
            if ((dirtyFlags & 0x6001L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.busy
                        viewModelBusy = viewModel.busy;
                    }
                    updateRegistration(0, viewModelBusy);


                    if (viewModelBusy != null) {
                        // read viewModel.busy.get()
                        viewModelBusyGet = viewModelBusy.get();
                    }
                if((dirtyFlags & 0x6001L) != 0) {
                    if(viewModelBusyGet) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }


                // Busy true shows the progress bar; busy false hides it with INVISIBLE.
                viewModelBusyVisibility = ((viewModelBusyGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0x6002L) != 0) {
                boolean viewModelCanAlterTorchGet = false;

                    if (viewModel != null) {
                        // read viewModel.canAlterTorch
                        viewModelCanAlterTorch = viewModel.canAlterTorch;
                    }
                    updateRegistration(1, viewModelCanAlterTorch);


                    if (viewModelCanAlterTorch != null) {
                        // read viewModel.canAlterTorch.get()
                        viewModelCanAlterTorchGet = viewModelCanAlterTorch.get();
                    }
                if((dirtyFlags & 0x6002L) != 0) {
                    if(viewModelCanAlterTorchGet) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }


                // The torch button is shown only while canAlterTorch is true; otherwise it is
                // INVISIBLE but still takes up room.
                viewModelCanAlterTorchVisibility = ((viewModelCanAlterTorchGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0x6004L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.focusRegion
                        viewModelFocusRegion = viewModel.focusRegion;
                    }
                    updateRegistration(2, viewModelFocusRegion);


                    if (viewModelFocusRegion != null) {
                        // read viewModel.focusRegion.get()
                        viewModelFocusRegionGet = viewModelFocusRegion.get();
                    }
                boolean viewModelFocusRegionNull = false;


                // Visibility follows whether the bitmap is null, not its content: a null bitmap
                // gives INVISIBLE and any bitmap gives VISIBLE.
                viewModelFocusRegionNull = (viewModelFocusRegionGet) == (null);
                if((dirtyFlags & 0x6004L) != 0) {
                    if(viewModelFocusRegionNull) {
                            dirtyFlags |= 0x10000000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000000L;
                    }
                }


                viewModelFocusRegionVisibility = ((viewModelFocusRegionNull) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            }
            // Mask 0x6009 also includes the busy bit 0x1, so canStop is read again when only busy
            // changed; the enabled state of the stop button depends on both.
            if ((dirtyFlags & 0x6009L) != 0) {
                if (viewModel != null) {
                    // read viewModel.canStop
                    viewModelCanStop = viewModel.canStop;
                }
                updateRegistration(3, viewModelCanStop);


                if (viewModelCanStop != null) {
                    // read viewModel.canStop.get()
                    viewModelCanStopGet = viewModelCanStop.get();
                }
            // Only canStop, the view model or a full rebind affect stop button visibility, so busy
            // changes leave that visibility alone.
            if((dirtyFlags & 0x6008L) != 0) {
                if(viewModelCanStopGet) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
                // The 0x400000 bit is set only when canStop is true, and it decides further down
                // whether busy is read to work out stopButtonEnabled.
                if((dirtyFlags & 0x6009L) != 0) {
                    if(viewModelCanStopGet) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                if ((dirtyFlags & 0x6008L) != 0) {
                    viewModelCanStopVisibility = ((viewModelCanStopGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
            }
            if ((dirtyFlags & 0x6010L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.secondaryDirections
                        viewModelSecondaryDirections = viewModel.secondaryDirections;
                    }
                    updateRegistration(4, viewModelSecondaryDirections);


                    if (viewModelSecondaryDirections != null) {
                        // read viewModel.secondaryDirections.get()
                        viewModelSecondaryDirectionsGet = viewModelSecondaryDirections.get();
                    }
                boolean viewModelSecondaryDirectionsNull = false;


                // Same rule as the focus region: a null secondary text makes the status view
                // INVISIBLE, while any non-null string, including an empty one, makes it VISIBLE.
                viewModelSecondaryDirectionsNull = (viewModelSecondaryDirectionsGet) == (null);
                if((dirtyFlags & 0x6010L) != 0) {
                    if(viewModelSecondaryDirectionsNull) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
                }


                viewModelSecondaryDirectionsVisibility = ((viewModelSecondaryDirectionsNull) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x6020L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.primaryDirections
                        viewModelPrimaryDirections = viewModel.primaryDirections;
                    }
                    updateRegistration(5, viewModelPrimaryDirections);


                    if (viewModelPrimaryDirections != null) {
                        // read viewModel.primaryDirections.get()
                        viewModelPrimaryDirectionsGet = viewModelPrimaryDirections.get();
                    }
                boolean viewModelPrimaryDirectionsNull = false;


                viewModelPrimaryDirectionsNull = (viewModelPrimaryDirectionsGet) == (null);
                if((dirtyFlags & 0x6020L) != 0) {
                    if(viewModelPrimaryDirectionsNull) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }


                viewModelPrimaryDirectionsVisibility = ((viewModelPrimaryDirectionsNull) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            }
            // Only the current long-press handler is read here; it is applied to the preview view
            // further down.
            if ((dirtyFlags & 0x6040L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.onTouchListener
                        viewModelOnTouchListener = viewModel.onTouchListener;
                    }
                    updateRegistration(6, viewModelOnTouchListener);


                    if (viewModelOnTouchListener != null) {
                        // read viewModel.onTouchListener.get()
                        viewModelOnTouchListenerGet = viewModelOnTouchListener.get();
                    }
            }
            if ((dirtyFlags & 0x6080L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.primaryDirectionsColor
                        viewModelPrimaryDirectionsColor = viewModel.primaryDirectionsColor;
                    }
                    // safeUnbox turns a missing or null Integer into 0, so the text color becomes
                    // 0 rather than raising an exception.
                    updateRegistration(7, viewModelPrimaryDirectionsColor);


                    // read viewModel.primaryDirectionsColor.get()
                    viewModelPrimaryDirectionsColorGet = ViewDataBinding.safeUnbox(viewModelPrimaryDirectionsColor != null ? viewModelPrimaryDirectionsColor.get() : null);
            }
            if ((dirtyFlags & 0x6100L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.immediateDirections
                        viewModelImmediateDirections = viewModel.immediateDirections;
                    }
                    updateRegistration(8, viewModelImmediateDirections);


                    if (viewModelImmediateDirections != null) {
                        // read viewModel.immediateDirections.get()
                        viewModelImmediateDirectionsGet = viewModelImmediateDirections.get();
                    }
                boolean viewModelImmediateDirectionsNull = false;


                viewModelImmediateDirectionsNull = (viewModelImmediateDirectionsGet) == (null);
                if((dirtyFlags & 0x6100L) != 0) {
                    if(viewModelImmediateDirectionsNull) {
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                    }
                }


                viewModelImmediateDirectionsVisibility = ((viewModelImmediateDirectionsNull) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            }
            // The torch state comes from a LiveData, so it is registered with
            // updateLiveDataRegistration. getValue can be null before any value has been posted,
            // and that null is passed on to the icon and color lookups.
            if ((dirtyFlags & 0x6200L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.curTorchState
                        viewModelCurTorchState = viewModel.getCurTorchState();
                    }
                    updateLiveDataRegistration(9, viewModelCurTorchState);


                    if (viewModelCurTorchState != null) {
                        // read viewModel.curTorchState.getValue()
                        viewModelCurTorchStateGetValue = viewModelCurTorchState.getValue();
                    }


                viewModelCurTorchStateIcon = app.review.capture.TorchStateIcons.getTorchStateIcon(viewModelCurTorchStateGetValue);


                viewModelCurTorchStateTint = app.review.capture.TorchStateColors.getTorchStateColor(viewModelCurTorchStateGetValue);
            }
            if ((dirtyFlags & 0x6400L) != 0) {
                boolean viewModelCanRotateTargetGet = false;

                    if (viewModel != null) {
                        // read viewModel.canRotateTarget
                        viewModelCanRotateTarget = viewModel.canRotateTarget;
                    }
                    updateRegistration(10, viewModelCanRotateTarget);


                    if (viewModelCanRotateTarget != null) {
                        // read viewModel.canRotateTarget.get()
                        viewModelCanRotateTargetGet = viewModelCanRotateTarget.get();
                    }
                if((dirtyFlags & 0x6400L) != 0) {
                    if(viewModelCanRotateTargetGet) {
                            dirtyFlags |= 0x4000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000000L;
                    }
                }


                viewModelCanRotateTargetVisibility = ((viewModelCanRotateTargetGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // The prompt text section reacts to slots 11 and 12, the view model and a full rebind;
            // 0x7800 is 0x800 | 0x1000 | 0x2000 | 0x4000.
            if ((dirtyFlags & 0x7800L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.allFingersAreMissing
                        viewModelAllFingersAreMissing = viewModel.allFingersAreMissing;
                    }
                    updateRegistration(11, viewModelAllFingersAreMissing);


                    // read viewModel.allFingersAreMissing.get()
                    viewModelAllFingersAreMissingGet = ViewDataBinding.safeUnbox(viewModelAllFingersAreMissing != null ? viewModelAllFingersAreMissing.get() : null);
                // A false allFingersAreMissing sets 0x800000000, which is the only way the block
                // below reads missingFingersModeEnabled and registers for its changes.
                if((dirtyFlags & 0x7800L) != 0) {
                    if(viewModelAllFingersAreMissingGet) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
                }
            }
        }
        // Reached only when canStop was true on this pass. Busy is read again here, so that the
        // enabled state is the inverse of busy. With canStop false this is skipped and
        // stopButtonEnabled keeps its starting false.
        if ((dirtyFlags & 0x400000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.busy
                    viewModelBusy = viewModel.busy;
                }
                updateRegistration(0, viewModelBusy);


                if (viewModelBusy != null) {
                    // read viewModel.busy.get()
                    viewModelBusyGet = viewModelBusy.get();
                }
            if((dirtyFlags & 0x6001L) != 0) {
                if(viewModelBusyGet) {
                        dirtyFlags |= 0x40000000L;
                }
                else {
                        dirtyFlags |= 0x20000000L;
                }
            }


            // Example: canStop true and busy false give true here; canStop true and busy true give
            // false.
            stopButtonEnabled = (!viewModelBusyGet);
        }
        // Slot 12 is registered only on this path. While all fingers are missing,
        // missingFingersModeEnabled is not read, and a null field counts as false through
        // safeUnbox.
        if ((dirtyFlags & 0x800000000L) != 0) {
            androidx.databinding.ObservableField<java.lang.Boolean> viewModelMissingFingersModeEnabled = null;

                if (viewModel != null) {
                    // read viewModel.missingFingersModeEnabled
                    viewModelMissingFingersModeEnabled = viewModel.missingFingersModeEnabled;
                }
                updateRegistration(12, viewModelMissingFingersModeEnabled);


                // read viewModel.missingFingersModeEnabled.get()
                boolean viewModelMissingFingersModeEnabledGet = ViewDataBinding.safeUnbox(viewModelMissingFingersModeEnabled != null ? viewModelMissingFingersModeEnabled.get() : null);
            if((dirtyFlags & 0x800000000L) != 0) {
                if(viewModelMissingFingersModeEnabledGet) {
                        dirtyFlags |= 0x40000000000L;
                }
                else {
                        dirtyFlags |= 0x20000000000L;
                }
            }


            // The string is resolved through counterText's resources, the view that will show it.
            // Mode on picks the go-back prompt and mode off the normal prompt.
            Resources resources = this.counterText.getResources();
            int promptStringRes = ((viewModelMissingFingersModeEnabledGet)
                    ? (R.string.zalrinex_slapshot_slapshot_routine_missing_fingers_prompt_go_back)
                    : (R.string.zalrinex_slapshot_slapshot_routine_missing_fingers_prompt));
            missingFingersPromptText = resources.getString(promptStringRes);
        }
        // Makes sure canStop false also means disabled, whatever happened in the busy branch
        // above.
        if ((dirtyFlags & 0x6009L) != 0) {
            if (!viewModelCanStopGet) {
                stopButtonEnabled = false;
            }
            if((dirtyFlags & 0x6009L) != 0) {
                if(stopButtonEnabled) {
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
            }
        }
        else {
            // No relevant input changed on this pass, so the value stays false; the stop button is
            // not written to below in that case either.
            stopButtonEnabled = false;
        }
        // All fingers missing overrides the mode-based prompt with the all-missing text. Otherwise
        // the text chosen from missingFingersModeEnabled is kept.
        if ((dirtyFlags & 0x7800L) != 0) {
            if (viewModelAllFingersAreMissingGet) {
                missingFingersPromptText = this.counterText.getResources().getString(R.string.zalrinex_slapshot_slapshot_routine_missing_fingers_prompt_all_missing);
            }
        }
        else {
            // Without any of the 0x7800 inputs the text stays null, and the counterText write
            // below is skipped as well.
            missingFingersPromptText = null;
        }
        // The view writes from here on run only when their input bits are set, so a view is left
        // as it is when its inputs did not change.
        if ((dirtyFlags & 0x6040L) != 0) {

            // Hands the current long-press handler, possibly null, to the fragment's static
            // adapter for the preview view.
            com.zalrinex.android.slapshot.core.activity.camera.CameraCaptureFragment.onTouchListenerAdapter(this.previewView, viewModelOnTouchListenerGet);
        }
        // One color value is applied to both timerText and messageText, so those two always share
        // a color.
        if ((dirtyFlags & 0x6080L) != 0) {

            this.timerText.setTextColor(viewModelPrimaryDirectionsColorGet);
            this.messageText.setTextColor(viewModelPrimaryDirectionsColorGet);
        }
        // timerText shows immediateDirections, not primaryDirections, and it disappears whenever
        // that string is null.
        if ((dirtyFlags & 0x6100L) != 0) {

            this.timerText.setVisibility(viewModelImmediateDirectionsVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timerText, viewModelImmediateDirectionsGet);
        }
        if ((dirtyFlags & 0x6001L) != 0) {

            this.progressBar.setVisibility(viewModelBusyVisibility);
        }
        if ((dirtyFlags & 0x6004L) != 0) {

            // The same BindingUtils.setImageResource name is called with a Bitmap here and with an
            // int icon for the torch and capture type images.
            com.zalrinex.android.core.util.BindingUtils.setImageResource(this.focusRegionImage, viewModelFocusRegionGet);
            this.focusRegionImage.setVisibility(viewModelFocusRegionVisibility);
        }
        if ((dirtyFlags & 0x6200L) != 0) {

            com.zalrinex.android.core.util.BindingUtils.setImageResource(this.torchButton, viewModelCurTorchStateIcon);
            com.zalrinex.android.core.util.BindingUtils.setImageTint(this.torchButton, viewModelCurTorchStateTint);
        }
        if ((dirtyFlags & 0x6002L) != 0) {

            this.torchButton.setVisibility(viewModelCanAlterTorchVisibility);
        }
        // These three listeners depend on no view model value, so they are attached only on a full
        // rebind. The listeners call back with the view model current at the moment of the click.
        if ((dirtyFlags & 0x4000L) != 0) {

            this.torchButton.setOnClickListener(torchClickListener);
            this.rotateButton.setOnClickListener(rotateClickListener);
            this.counterText.setOnClickListener(missingFingersClickListener);
        }
        if ((dirtyFlags & 0x6008L) != 0) {

            this.stopButton.setVisibility(viewModelCanStopVisibility);
        }
        if ((dirtyFlags & 0x6009L) != 0) {

            // Attaches the stop listener and sets clickability from stopButtonEnabled, so the
            // button stays attached even while it cannot be clicked.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.stopButton, stopClickListener, stopButtonEnabled);
        }
        // counterText visibility follows showMissingFingersPrompt, while its text is set
        // separately under the 0x7800 mask.
        if ((dirtyFlags & 0x6000L) != 0) {

            this.captureTypeImage.setVisibility(viewModelShowCaptureTypeVisibility);
            com.zalrinex.android.core.util.BindingUtils.setImageResource(this.captureTypeImage, viewModelCaptureRequestIcon);
            this.counterText.setVisibility(viewModelShowMissingFingersPromptVisibility);
        }
        if ((dirtyFlags & 0x6400L) != 0) {

            this.rotateButton.setVisibility(viewModelCanRotateTargetVisibility);
        }
        if ((dirtyFlags & 0x7800L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.counterText, missingFingersPromptText);
        }
        if ((dirtyFlags & 0x6020L) != 0) {

            this.messageText.setVisibility(viewModelPrimaryDirectionsVisibility);
            // primaryDirections is held as an Object and cast to CharSequence here, so the view
            // model must store a CharSequence or null in it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, (java.lang.CharSequence) viewModelPrimaryDirectionsGet);
        }
        if ((dirtyFlags & 0x6010L) != 0) {

            this.statusText.setVisibility(viewModelSecondaryDirectionsVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, viewModelSecondaryDirectionsGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Switches on the id given to each listener in the constructor. Each case reads mViewModel
        // at click time and does nothing while it is null. Cases 4, 2 and 3 hold it as a
        // CaptureSessionVM, which the assignment shows is a supertype of SlapshotCaptureSessionVM.
        switch(sourceId) {
            case 4: {
                // viewModel
                com.zalrinex.android.slapshot.core.vm.capture_session.CaptureSessionVM viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.rotate();
                }
                break;
            }
            case 2: {
                // viewModel
                com.zalrinex.android.slapshot.core.vm.capture_session.CaptureSessionVM viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.toggleTorch();
                }
                break;
            }
            case 1: {
                // viewModel
                com.zalrinex.android.slapshot.core.vm.capture_session.SlapshotCaptureSessionVM viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.toggleMissingFingersMode();
                }
                break;
            }
            case 3: {
                // viewModel
                com.zalrinex.android.slapshot.core.vm.capture_session.CaptureSessionVM viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.stop();
                }
                break;
            }
        }
    }
}
