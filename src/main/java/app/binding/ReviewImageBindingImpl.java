/*
 * Binds a review-image view model to a screen holding a zoomable image, a prompt, a directions
 * label, three action buttons and a progress bar. Each observable read from the model owns one bit
 * in mDirtyFlags, and bits 11 (model replaced) and 12 (full refresh) cover every binding. Change
 * callbacks only set bits and ask for a rebind, while executeBindings later reads the model and
 * pushes values into the views. Two inverse listeners carry the zoom view's transform and
 * dimensions back into the model, and three click callbacks forward button taps to the model's
 * reject, accept and retry actions.
 */
package app.binding;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zalrinex.android.core.view.ViewData;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.activity.review.ReviewImageFragment;
import com.zalrinex.android.slapshot.core.generated.callback.OnClickListener;
import com.zalrinex.android.slapshot.core.view.ZoomImageView;
import com.zalrinex.android.slapshot.core.vm.review.ReviewImageVM;

public final class ReviewImageBindingImpl extends ReviewImageBinding implements OnClickListener.Listener {

    /**
     * Lists views that have an id but no bound value, so mapBindings still collects them; the
     * guideline takes array slot 8, which is why the array has 9 slots.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.guideline, 8);
    }
    // views
    @NonNull
    public final TextView promptView;
    /**
     * The three buttons are bound to the reject, accept and retry actions and to the canReject,
     * canAccept and canRetry visibilities, in that order.
     */
    @NonNull
    public final ImageButton mboundView4;
    @NonNull
    public final ImageButton mboundView5;
    @NonNull
    public final ImageButton mboundView6;
    @NonNull
    public final ProgressBar progressBar;
    // listeners
    public final OnClickListener mCallback1;
    /**
     * Each callback carries a source id (1, 2 or 3) that _internalCallbackOnClick uses to tell the
     * three buttons apart, because they all share one handler.
     */
    public final OnClickListener mCallback2;
    public final OnClickListener mCallback3;
    // Inverse Binding Event Handlers
    public InverseBindingListener imageTransformListener = new InverseBindingListener() {
        // Runs when the zoom view reports a new transform: the matrix is read back from the view
        // and stored in the model, so the model follows pans and zooms made by the user.
        @Override
        public final void onChange() {
            // Inverse of vm.imageToViewMatrix
            //         is vm.imageToViewMatrix.setValue(callbackArg_0)
            Matrix callbackArg_0 = ReviewImageFragment.getImageTransform(zoomImage);
            // localize variables for thread safety
            ReviewImageVM vm = mVm;
            // A missing model or LiveData drops the update quietly instead of throwing.
            if (vm != null) {
                MutableLiveData<Matrix> vmImageToViewMatrix = vm.getImageToViewMatrix();
                if (vmImageToViewMatrix != null) {
                    vmImageToViewMatrix.setValue(callbackArg_0);
                }
            }
        }
    };
    /**
     * Works like imageTransformListener but copies the view dimensions reported by the zoom view
     * into the model's viewData.
     */
    public InverseBindingListener viewDataListener = new InverseBindingListener() {
        @Override
        public final void onChange() {
            // Inverse of vm.viewData
            //         is vm.viewData.setValue(callbackArg_0)
            ViewData callbackArg_0 = ReviewImageFragment.getForwardViewDims(zoomImage);
            // localize variables for thread safety
            ReviewImageVM vm = mVm;
            if (vm != null) {
                MutableLiveData<ViewData> vmViewData = vm.getViewData();
                if (vmViewData != null) {
                    vmViewData.setValue(callbackArg_0);
                }
            }
        }
    };
    // runtime flags
    public long mDirtyFlags = -0x1L;

    /**
     * Builds the binding from an inflated root by collecting its tagged views into a 9-slot array,
     * then hands over to the array constructor.
     */
    public ReviewImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    /**
     * Array slots follow the layout: 0 is the root ConstraintLayout, 1 the zoom image, 2 the
     * directions label, 3 the prompt, 4 to 6 the buttons and 7 the progress bar.
     */
    public ReviewImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (ZoomImageView) bindings[1]
            , (TextView) bindings[2]
            , (ConstraintLayout) bindings[0]
            );
        // Each view's tag is cleared after lookup, because the tags were needed only to locate the
        // views and must not be mistaken for data.
        this.zoomImage.setTag(null);
        this.promptView = (TextView) bindings[3];
        this.promptView.setTag(null);
        this.mboundView4 = (ImageButton) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (ImageButton) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (ImageButton) bindings[6];
        this.mboundView6.setTag(null);
        this.progressBar = (ProgressBar) bindings[7];
        this.progressBar.setTag(null);
        this.textView.setTag(null);
        this.layout.setTag(null);
        // Links the root view to this binding so the binding can later be found from the view.
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // The callbacks have to exist before invalidateAll, since the first rebind attaches them
        // to the buttons.
        mCallback2 = new OnClickListener(this, 2);
        mCallback3 = new OnClickListener(this, 3);
        // mDirtyFlags starts with every bit set, and this call replaces that with the full-refresh
        // bit only, so the first pass binds every view.
        invalidateAll();
    }

    /**
     * Forces a full refresh: bit 0x1000 appears in every mask tested in executeBindings, so every
     * view is updated and the click listeners are attached.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // The assignment replaces any pending bits, because the full-refresh bit already
                // covers each of them.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    /**
     * Reports pending work whenever any dirty bit is still set, that is, before executeBindings
     * has cleared the flags.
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
     * Only variable id 3 is accepted, and it is routed to setVm; any other id returns false so the
     * caller can tell the variable was not applied.
     */
    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setVm((ReviewImageVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Replacing the model sets bit 0x800, which every mask in executeBindings contains, so all
     * values are read again and every registration moves over to the new model's observables.
     */
    @Override
    public final void setVm(@Nullable ReviewImageVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        // Announces the change under the same id that setVariable accepts.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number passed to updateRegistration or updateLiveDataRegistration
     * in executeBindings, so slot 4 leads to the disablePanZoom handler. Each handler only sets
     * its own bit, and the rebind itself happens later in executeBindings.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmBusy((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeVmCanAccept((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeVmImageToViewMatrix((MutableLiveData<Matrix>) object, fieldId);
            case 3 :
                return onChangeVmPrompt((LiveData<String>) object, fieldId);
            case 4 :
                return onChangeVmDisablePanZoom((LiveData<Boolean>) object, fieldId);
            case 5 :
                return onChangeVmZoom((MutableLiveData<Float>) object, fieldId);
            case 6 :
                return onChangeVmViewData((MutableLiveData<ViewData>) object, fieldId);
            case 7 :
                return onChangeVmCanReject((ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeVmImage((LiveData<Bitmap>) object, fieldId);
            case 9 :
                return onChangeVmInverted((LiveData<Boolean>) object, fieldId);
            case 10 :
                return onChangeVmCanRetry((ObservableBoolean) object, fieldId);
        }
        // An unknown slot returns false, so nothing is marked dirty.
        return false;
    }
    /**
     * Only fieldId 0 (the whole value changed) marks the busy bit 0x1 and returns true to ask for
     * a rebind; any other fieldId is ignored.
     */
    private boolean onChangeVmBusy(ObservableBoolean VmBusy, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same pattern as the busy handler, with bit 0x2 for canAccept.
     */
    private boolean onChangeVmCanAccept(ObservableBoolean VmCanAccept, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Sets bit 0x4, the matrix bit, which is also hit when the inverse listener writes the view's
     * transform back into the model.
     */
    private boolean onChangeVmImageToViewMatrix(MutableLiveData<Matrix> VmImageToViewMatrix, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Sets bit 0x8, so the next pass refreshes both the prompt text and the prompt visibility.
     */
    private boolean onChangeVmPrompt(LiveData<String> VmPrompt, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmDisablePanZoom(LiveData<Boolean> VmDisablePanZoom, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmZoom(MutableLiveData<Float> VmZoom, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Sets bit 0x40; viewData is written by viewDataListener as well as read by this binding.
     */
    private boolean onChangeVmViewData(MutableLiveData<ViewData> VmViewData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmCanReject(ObservableBoolean VmCanReject, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmImage(LiveData<Bitmap> VmImage, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmInverted(LiveData<Boolean> VmInverted, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Sets bit 0x400, the highest per-observable bit; bits 11 and 12 are set only by setVm and
     * invalidateAll.
     */
    private boolean onChangeVmCanRetry(ObservableBoolean VmCanRetry, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Snapshots and clears the dirty bits, recomputes only the values whose masks match, and then
     * applies them to the views. Each mask is the observable's own bit ORed with 0x1800. For
     * example, when only busy changes, dirtyFlags is 0x1: 0x1801 matches, so the progress bar
     * visibility is updated, but 0x1800 does not, so the directions label is left alone.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Bits are read and cleared under the lock, so a change that arrives during this pass sets
        // a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once into a local variable, so a concurrent setVm cannot change it in
        // the middle of the pass.
        ReviewImageVM vm = mVm;
        ImageView.ScaleType vmCenterInsideScaleType = null;
        int vmPromptVisibility = 0;
        Boolean vmDisablePanZoomGetValue = null;
        int vmCanRejectVisibility = 0;
        Matrix vmImageToViewMatrixGetValue = null;
        String vmPromptGetValue = null;
        int vmDirectionsVisibility = 0;
        float vmZoomGetValue = 0.0f;
        int vmCanRetryVisibility = 0;
        int vmBusyVisibility = 0;
        Boolean vmInvertedGetValue = null;
        ViewData vmViewDataGetValue = null;
        Bitmap vmImageGetValue = null;
        String vmDirections = null;
        int vmCanAcceptVisibility = 0;

        // 0x1fff covers bits 0 to 12, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0x1fffL) != 0) {

            // centerInside and directions are plain getters with no registration, so they are read
            // again only when the model is replaced or everything is refreshed.
            if ((dirtyFlags & 0x1800L) != 0) {
                boolean vmCenterInside = false;
                if (vm != null) {
                    // read vm.centerInside
                    vmCenterInside = vm.getCenterInside();
                    // read vm.directions
                    vmDirections = vm.getDirections();
                }
                if ((dirtyFlags & 0x1800L) != 0) {
                    dirtyFlags |= vmCenterInside ? 0x4000L : 0x2000L;
                }
                // read vm.centerInside ? CENTER_INSIDE : CENTER_CROP
                vmCenterInsideScaleType = vmCenterInside ? ImageView.ScaleType.CENTER_INSIDE : ImageView.ScaleType.CENTER_CROP;
                // A null directions string hides the label with INVISIBLE, which keeps its layout
                // space, so nearby views do not move when the text comes and goes.
                boolean vmDirectionsNull = vmDirections == null;
                if ((dirtyFlags & 0x1800L) != 0) {
                    dirtyFlags |= vmDirectionsNull ? 0x1000000L : 0x800000L;
                }
                // read vm.directions == null ? View.INVISIBLE : View.VISIBLE
                vmDirectionsVisibility = vmDirectionsNull ? View.INVISIBLE : View.VISIBLE;
            }

            // Also runs with no model: vmBusy stays null, the registration in slot 0 is released,
            // and the progress bar ends up INVISIBLE.
            if ((dirtyFlags & 0x1801L) != 0) {
                ObservableBoolean vmBusy = null;
                boolean vmBusyGet = false;
                if (vm != null) {
                    // read vm.busy
                    vmBusy = vm.busy;
                }
                // Ties slot 0 to whatever busy object the current model holds, so its later
                // changes return through onFieldChange with localFieldId 0.
                updateRegistration(0, vmBusy);
                if (vmBusy != null) {
                    // read vm.busy.get()
                    vmBusyGet = vmBusy.get();
                }
                if ((dirtyFlags & 0x1801L) != 0) {
                    dirtyFlags |= vmBusyGet ? 0x10000L : 0x8000L;
                }
                // A busy model shows the progress bar, and any other case, a null model included,
                // hides it.
                vmBusyVisibility = vmBusyGet ? View.VISIBLE : View.INVISIBLE;
            }

            if ((dirtyFlags & 0x1802L) != 0) {
                ObservableBoolean vmCanAccept = null;
                boolean vmCanAcceptGet = false;
                if (vm != null) {
                    // read vm.canAccept
                    vmCanAccept = vm.canAccept;
                }
                // Slot 1 follows canAccept; a false or missing value hides the accept button.
                updateRegistration(1, vmCanAccept);
                if (vmCanAccept != null) {
                    // read vm.canAccept.get()
                    vmCanAcceptGet = vmCanAccept.get();
                }
                if ((dirtyFlags & 0x1802L) != 0) {
                    dirtyFlags |= vmCanAcceptGet ? 0x4000000L : 0x2000000L;
                }
                vmCanAcceptVisibility = vmCanAcceptGet ? View.VISIBLE : View.INVISIBLE;
            }

            // The matrix is only read here; it is applied to the zoom view together with
            // imageTransformListener so the view can report its own changes back.
            if ((dirtyFlags & 0x1804L) != 0) {
                MutableLiveData<Matrix> vmImageToViewMatrix = null;
                if (vm != null) {
                    // read vm.imageToViewMatrix
                    vmImageToViewMatrix = vm.getImageToViewMatrix();
                }
                // LiveData registrations use the same slot numbering as the observable ones: slot
                // 2 maps to onChangeVmImageToViewMatrix.
                updateLiveDataRegistration(2, vmImageToViewMatrix);
                if (vmImageToViewMatrix != null) {
                    // read vm.imageToViewMatrix.getValue()
                    vmImageToViewMatrixGetValue = vmImageToViewMatrix.getValue();
                }
            }

            // A null prompt value, or a missing prompt LiveData, makes the prompt INVISIBLE while
            // its text is still set to null.
            if ((dirtyFlags & 0x1808L) != 0) {
                LiveData<String> vmPrompt = null;
                if (vm != null) {
                    // read vm.prompt
                    vmPrompt = vm.getPrompt();
                }
                updateLiveDataRegistration(3, vmPrompt);
                if (vmPrompt != null) {
                    // read vm.prompt.getValue()
                    vmPromptGetValue = vmPrompt.getValue();
                }
                boolean vmPromptGetValueNull = vmPromptGetValue == null;
                if ((dirtyFlags & 0x1808L) != 0) {
                    dirtyFlags |= vmPromptGetValueNull ? 0x40000L : 0x20000L;
                }
                // read vm.prompt.getValue() == null ? View.INVISIBLE : View.VISIBLE
                vmPromptVisibility = vmPromptGetValueNull ? View.INVISIBLE : View.VISIBLE;
            }

            if ((dirtyFlags & 0x1810L) != 0) {
                LiveData<Boolean> vmDisablePanZoom = null;
                if (vm != null) {
                    // read vm.disablePanZoom
                    vmDisablePanZoom = vm.getDisablePanZoom();
                }
                // A null Boolean is passed unchanged to setDisabled, so handling of a missing
                // value is left to that method.
                updateLiveDataRegistration(4, vmDisablePanZoom);
                if (vmDisablePanZoom != null) {
                    // read vm.disablePanZoom.getValue()
                    vmDisablePanZoomGetValue = vmDisablePanZoom.getValue();
                }
            }

            if ((dirtyFlags & 0x1820L) != 0) {
                MutableLiveData<Float> vmZoom = null;
                if (vm != null) {
                    // read vm.zoom
                    vmZoom = vm.getZoom();
                }
                // safeUnbox turns a missing zoom value into 0.0f, so setScaleFactor always
                // receives a primitive float.
                updateLiveDataRegistration(5, vmZoom);
                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.zoom.getValue())
                vmZoomGetValue = ViewDataBinding.safeUnbox(vmZoom != null ? vmZoom.getValue() : null);
            }

            // Slot 6 follows viewData, which is written back by viewDataListener.
            if ((dirtyFlags & 0x1840L) != 0) {
                MutableLiveData<ViewData> vmViewData = null;
                if (vm != null) {
                    // read vm.viewData
                    vmViewData = vm.getViewData();
                }
                updateLiveDataRegistration(6, vmViewData);
                if (vmViewData != null) {
                    // read vm.viewData.getValue()
                    vmViewDataGetValue = vmViewData.getValue();
                }
            }

            // Slot 7 follows canReject, which drives the reject button in slot 4 of the view
            // array.
            if ((dirtyFlags & 0x1880L) != 0) {
                ObservableBoolean vmCanReject = null;
                boolean vmCanRejectGet = false;
                if (vm != null) {
                    // read vm.canReject
                    vmCanReject = vm.canReject;
                }
                updateRegistration(7, vmCanReject);
                if (vmCanReject != null) {
                    // read vm.canReject.get()
                    vmCanRejectGet = vmCanReject.get();
                }
                if ((dirtyFlags & 0x1880L) != 0) {
                    dirtyFlags |= vmCanRejectGet ? 0x400000L : 0x200000L;
                }
                vmCanRejectVisibility = vmCanRejectGet ? View.VISIBLE : View.INVISIBLE;
            }

            // The bitmap can be null when there is no model or no image yet, and it is passed to
            // setImageBitmap as it is.
            if ((dirtyFlags & 0x1900L) != 0) {
                LiveData<Bitmap> vmImage = null;
                if (vm != null) {
                    // read vm.image
                    vmImage = vm.getImage();
                }
                updateLiveDataRegistration(8, vmImage);
                if (vmImage != null) {
                    // read vm.image.getValue()
                    vmImageGetValue = vmImage.getValue();
                }
            }

            // Slot 9 follows inverted, and a null value is passed through to setInverted.
            if ((dirtyFlags & 0x1a00L) != 0) {
                LiveData<Boolean> vmInverted = null;
                if (vm != null) {
                    // read vm.inverted
                    vmInverted = vm.getInverted();
                }
                updateLiveDataRegistration(9, vmInverted);
                if (vmInverted != null) {
                    // read vm.inverted.getValue()
                    vmInvertedGetValue = vmInverted.getValue();
                }
            }

            // Slot 10 follows canRetry, which drives the retry button.
            if ((dirtyFlags & 0x1c00L) != 0) {
                ObservableBoolean vmCanRetry = null;
                boolean vmCanRetryGet = false;
                if (vm != null) {
                    // read vm.canRetry
                    vmCanRetry = vm.canRetry;
                }
                updateRegistration(10, vmCanRetry);
                if (vmCanRetry != null) {
                    // read vm.canRetry.get()
                    vmCanRetryGet = vmCanRetry.get();
                }
                if ((dirtyFlags & 0x1c00L) != 0) {
                    dirtyFlags |= vmCanRetryGet ? 0x100000L : 0x80000L;
                }
                vmCanRetryVisibility = vmCanRetryGet ? View.VISIBLE : View.INVISIBLE;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1800L) != 0) {
            // Scale type, directions visibility and directions text share the 0x1800 mask because
            // they come from the same two plain getters.
            this.zoomImage.setScaleType(vmCenterInsideScaleType);
            this.textView.setVisibility(vmDirectionsVisibility);
            TextViewBindingAdapter.setText(this.textView, vmDirections);
        }
        if ((dirtyFlags & 0x1820L) != 0) {
            // Runs on zoom changes and on model or full refreshes, so a missing zoom resets the
            // scale factor to 0.0f.
            this.zoomImage.setScaleFactor(vmZoomGetValue);
        }
        if ((dirtyFlags & 0x1810L) != 0) {
            // Each zoom-view setter runs only when its own bit, or 0x1800, is set.
            ReviewImageFragment.setDisabled(this.zoomImage, vmDisablePanZoomGetValue);
        }
        if ((dirtyFlags & 0x1900L) != 0) {
            ReviewImageFragment.setImageBitmap(this.zoomImage, vmImageGetValue);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {
            ReviewImageFragment.setInverted(this.zoomImage, vmInvertedGetValue);
        }
        if ((dirtyFlags & 0x1804L) != 0) {
            // The listener goes in with the matrix so the zoom view can push its own transform
            // changes into vm.imageToViewMatrix.
            ReviewImageFragment.setImageTransform(this.zoomImage, vmImageToViewMatrixGetValue, imageTransformListener);
        }
        if ((dirtyFlags & 0x1840L) != 0) {
            // The listener goes in with the dimensions so the view can push measured dimensions
            // into vm.viewData.
            ReviewImageFragment.setForwardViewDims(this.zoomImage, vmViewDataGetValue, viewDataListener);
        }
        if ((dirtyFlags & 0x1808L) != 0) {
            // Visibility and text of the prompt are updated together under the prompt bit.
            this.promptView.setVisibility(vmPromptVisibility);
            TextViewBindingAdapter.setText(this.promptView, vmPromptGetValue);
        }
        if ((dirtyFlags & 0x1880L) != 0) {
            this.mboundView4.setVisibility(vmCanRejectVisibility);
        }
        if ((dirtyFlags & 0x1000L) != 0) {
            // The click listeners never change, so they are attached only on a full refresh and
            // not on every model change.
            this.mboundView4.setOnClickListener(mCallback1);
            this.mboundView5.setOnClickListener(mCallback2);
            this.mboundView6.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x1802L) != 0) {
            this.mboundView5.setVisibility(vmCanAcceptVisibility);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {
            this.mboundView6.setVisibility(vmCanRetryVisibility);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            // Updated last, only when busy, the model or the full-refresh bit changed.
            this.progressBar.setVisibility(vmBusyVisibility);
        }
    }
    // callback listeners
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // sourceId is the id given to each callback in the constructor: 1 rejects, 2 accepts and 3
        // retries. A tap that arrives while no model is set does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                ReviewImageVM vm = mVm;
                if (vm != null) {
                    // Reject tap on the slot 4 button.
                    vm.rejectReview();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                ReviewImageVM vm = mVm;
                if (vm != null) {
                    // Accept tap on the slot 5 button.
                    vm.acceptReview();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                ReviewImageVM vm = mVm;
                if (vm != null) {
                    // Retry tap on the slot 6 button.
                    vm.retryCapture();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): vm.busy
        flag 1 (0x2L): vm.canAccept
        flag 2 (0x4L): vm.imageToViewMatrix
        flag 3 (0x8L): vm.prompt
        flag 4 (0x10L): vm.disablePanZoom
        flag 5 (0x20L): vm.zoom
        flag 6 (0x40L): vm.viewData
        flag 7 (0x80L): vm.canReject
        flag 8 (0x100L): vm.image
        flag 9 (0x200L): vm.inverted
        flag 10 (0x400L): vm.canRetry
        flag 11 (0x800L): vm
        flag 12 (0x1000L): all bindings
    flag mapping end*/
}
