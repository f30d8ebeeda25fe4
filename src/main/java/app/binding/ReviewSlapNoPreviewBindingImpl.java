/*
 * Binds a slap review screen to a ReviewSlapVM: a capture-type label, a colored validation label,
 * a prompt, reject, accept and retry buttons, a progress bar and an included image-qualities
 * layout. Observable fields and LiveData on the view model report changes through onFieldChange,
 * which sets bits in mDirtyFlags. executeBindings later takes and clears those bits and updates
 * only the views whose masks match. Bit 0x100 means a full refresh and bit 0x80 a new view model,
 * and every property mask contains both. Button clicks reach the view model through three numbered
 * OnClickListener instances dispatched in _internalCallbackOnClick.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.review.capture.CaptureTypeStrings;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.activity.review.converters.ValidationStateToColorConverter;
import com.zalrinex.android.slapshot.core.activity.review.converters.ValidationStateToStringConverter;
import com.zalrinex.android.slapshot.core.generated.callback.OnClickListener;
import com.zalrinex.android.slapshot.core.vm.review.ReviewSlapVM;

/**
 * Data binding implementation of View synthesized from layout file.
 */
public final class ReviewSlapNoPreviewBindingImpl extends ReviewSlapNoPreviewBinding implements OnClickListener.Listener {

    /**
     * Describes one include inside the root (index 0): the image-qualities layout, placed in
     * bindings slot 8. The 10 is the size of the bindings array that mapBindings fills.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0 
            , new String[] {"zalrinex_slapshot_review_slap_image_qualities_view"}
            , new int[] {8}
            , new int[] {R.layout.zalrinex_slapshot_review_slap_image_qualities_view});
        // Lists views that have ids but no bound expression; the guideline goes to slot 9 so
        // mapBindings can find it, though no field keeps it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline, 9);
    }
    // views
    public final android.widget.TextView captureTypeText;
    public final android.widget.TextView validationText;
    public final android.widget.TextView promptText;
    public final android.widget.ImageButton rejectButton;
    public final android.widget.ImageButton acceptButton;
    public final android.widget.ImageButton retryButton;
    public final android.widget.ProgressBar progressBar;
    // listeners
    public final OnClickListener mCallback9;
    public final OnClickListener mCallback7;
    public final OnClickListener mCallback8;

    public ReviewSlapNoPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Collects the views under root into a 10-slot array, guided by sIncludes and
        // sViewsWithIds, then hands that array to the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public ReviewSlapNoPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 8 holds the included image-qualities binding and slot 0 the root ConstraintLayout;
        // both are passed to the superclass.
        super(bindingComponent, root
            , (ReviewSlapBinding) bindings[8]
            , (ConstraintLayout) bindings[0]
            );
        // Slots 1 through 7 are the bound views; each one's tag is cleared once the view has been
        // found.
        this.captureTypeText = (android.widget.TextView) bindings[1];
        this.captureTypeText.setTag(null);
        this.validationText = (android.widget.TextView) bindings[2];
        this.validationText.setTag(null);
        this.promptText = (android.widget.TextView) bindings[3];
        this.promptText.setTag(null);
        this.rejectButton = (android.widget.ImageButton) bindings[4];
        this.rejectButton.setTag(null);
        this.acceptButton = (android.widget.ImageButton) bindings[5];
        this.acceptButton.setTag(null);
        this.retryButton = (android.widget.ImageButton) bindings[6];
        this.retryButton.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[7];
        this.progressBar.setTag(null);
        // Links the included binding to this one, so its rebind requests are routed here and it
        // runs from executeBindings.
        setContainedBinding(this.innerBinding);
        this.container.setTag(null);
        // Stores this binding on the root view, so the binding can be looked up again from the
        // root.
        setRootTag(root);
        // listeners
        mCallback9 = new OnClickListener(this, 3);
        mCallback7 = new OnClickListener(this, 1);
        mCallback8 = new OnClickListener(this, 2);
        // Starts with a full refresh, so the first executeBindings pass fills every view and
        // attaches the click listeners.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x100 is the full-refresh bit, and every mask in executeBindings includes it, so
                // this one bit makes every block run. It replaces the earlier flags instead of
                // adding to them, because a full refresh covers them all.
                mDirtyFlags = 0x100L;
        }
        // The included layout is invalidated as well before a rebind is scheduled.
        innerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending if any bit is still set here or if the included layout has pending
            // changes of its own.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (innerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 3 is the view-model variable, the same id setViewModel passes to
        // notifyPropertyChanged; any other id leaves the binding unchanged and returns false.
        if (3 == variableId) {
            setViewModel((com.zalrinex.android.slapshot.core.vm.review.ReviewSlapVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setViewModel(com.zalrinex.android.slapshot.core.vm.review.ReviewSlapVM ViewModel) {
        this.slapViewModel = ViewModel;
        synchronized(this) {
            // 0x80 marks a new view model. Every property mask contains it, so the next pass
            // re-reads each field from the new object and moves each observer registration onto
            // it.
            mDirtyFlags |= 0x80L;
        }
        // Tells observers of this binding that its view-model property changed, then schedules the
        // rebind.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included layout gets the same owner; LiveData fields such as prompt and
        // validationState are only observed while a lifecycle owner is set.
        innerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration or updateLiveDataRegistration in
        // executeBindings: 0 busy, 1 canReject, 2 canAccept, 3 prompt, 5 validationState, 6
        // canRetry, with slot 4 handling the included binding. Returning true asks for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBusy((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelCanReject((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelCanAccept((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelPrompt((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeInnerBinding((ReviewSlapBinding) object, fieldId);
            case 5 :
                return onChangeViewModelValidationState((androidx.lifecycle.LiveData<com.zalrinex.android.slapshot.core.vm.review.ReviewSlapVM.ValidationState>) object, fieldId);
            case 6 :
                return onChangeViewModelCanRetry((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        // An unknown slot marks nothing and requests no rebind.
        return false;
    }
    private boolean onChangeViewModelBusy(androidx.databinding.ObservableBoolean ViewModelBusy, int fieldId) {
        // Only field id 0, the whole-value change that ObservableBoolean reports, sets bit 0x1;
        // any other id returns false and requests nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCanReject(androidx.databinding.ObservableBoolean ViewModelCanReject, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCanAccept(androidx.databinding.ObservableBoolean ViewModelCanAccept, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPrompt(androidx.lifecycle.LiveData<java.lang.String> ViewModelPrompt, int fieldId) {
        // LiveData updates arrive as field id 0, which sets bit 0x8 so the next pass reruns the
        // prompt block.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInnerBinding(ReviewSlapBinding InnerBinding, int fieldId) {
        // Bit 0x10 is not part of any mask in executeBindings; the included layout is refreshed
        // through executeBindingsOn instead.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelValidationState(androidx.lifecycle.LiveData<com.zalrinex.android.slapshot.core.vm.review.ReviewSlapVM.ValidationState> ViewModelValidationState, int fieldId) {
        // Sets bit 0x20, which reruns the validation text and color block.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCanRetry(androidx.databinding.ObservableBoolean ViewModelCanRetry, int fieldId) {
        // Sets bit 0x40, which reruns the retry-button visibility block.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives during
            // this pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelBusyViewVISIBLEViewINVISIBLE = 0;
        int viewModelCanRejectViewVISIBLEViewINVISIBLE = 0;
        // The view model is read once, so one pass uses a single object even if setViewModel runs
        // meanwhile.
        ReviewSlapVM viewModel = slapViewModel;
        boolean viewModelBusyGet = false;
        boolean viewModelCanRejectGet = false;
        boolean viewModelCanAcceptGet = false;
        java.lang.String viewModelPromptGet = null;
        ObservableBoolean viewModelCanRetry = null;
        int viewModelCaptureType = 0;
        int captureTypeStringRes = 0;
        boolean viewModelCanRetryGet = false;
        ObservableBoolean viewModelBusy = null;
        ObservableBoolean viewModelCanAccept = null;
        int viewModelCanAcceptViewVISIBLEViewINVISIBLE = 0;
        int viewModelValidationStateConvertToString = 0;
        int viewModelValidationStateConvertToColor = 0;
        int validationTextColor = 0;
        ObservableBoolean viewModelCanReject = null;
        LiveData<String> viewModelPrompt = null;
        int viewModelPromptViewINVISIBLEViewVISIBLE = 0;
        LiveData<ReviewSlapVM.ValidationState> viewModelValidationState = null;
        boolean viewModelPromptGetJavaLangObjectNull = false;
        int viewModelCanRetryViewVISIBLEViewINVISIBLE = 0;
        ReviewSlapVM.ValidationState viewModelValidationStateGet = null;

        // 0x1ef is the union of all read masks (0x100, 0x80, 0x40, 0x20, 0x8, 0x4, 0x2, 0x1); a
        // change that touches only the included binding (0x10) skips every read.
        if ((dirtyFlags & 0x1efL) != 0) {


            // 0x181 means a full refresh, a new view model, or a busy change. For example, after
            // only setViewModel the flags are 0x80, and 0x80 & 0x181 is nonzero, so busy is
            // re-read.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.busy
                        viewModelBusy = viewModel.busy;
                    }
                    // Registers slot 0 on the current busy field, or on null when there is no view
                    // model, so later changes reach onChangeViewModelBusy.
                    updateRegistration(0, viewModelBusy);


                    // Without a busy field, viewModelBusyGet stays false, so the progress bar
                    // becomes View.INVISIBLE; true gives View.VISIBLE.
                    if (viewModelBusy != null) {
                        // read viewModel.busy.get()
                        viewModelBusyGet = viewModelBusy.get();
                    }
                if((dirtyFlags & 0x181L) != 0) {
                    if(viewModelBusyGet) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read viewModel.busy.get() ? View.VISIBLE : View.INVISIBLE
                    viewModelBusyViewVISIBLEViewINVISIBLE = ((viewModelBusyGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // canReject, canAccept and canRetry follow the same read, register and map pattern as
            // busy, using slots 1, 2 and 6 and bits 0x2, 0x4 and 0x40.
            if ((dirtyFlags & 0x182L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.canReject
                        viewModelCanReject = viewModel.canReject;
                    }
                    updateRegistration(1, viewModelCanReject);


                    if (viewModelCanReject != null) {
                        // read viewModel.canReject.get()
                        viewModelCanRejectGet = viewModelCanReject.get();
                    }
                if((dirtyFlags & 0x182L) != 0) {
                    if(viewModelCanRejectGet) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read viewModel.canReject.get() ? View.VISIBLE : View.INVISIBLE
                    viewModelCanRejectViewVISIBLEViewINVISIBLE = ((viewModelCanRejectGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.canAccept
                        viewModelCanAccept = viewModel.canAccept;
                    }
                    updateRegistration(2, viewModelCanAccept);


                    if (viewModelCanAccept != null) {
                        // read viewModel.canAccept.get()
                        viewModelCanAcceptGet = viewModelCanAccept.get();
                    }
                if((dirtyFlags & 0x184L) != 0) {
                    if(viewModelCanAcceptGet) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }


                    // read viewModel.canAccept.get() ? View.VISIBLE : View.INVISIBLE
                    viewModelCanAcceptViewVISIBLEViewINVISIBLE = ((viewModelCanAcceptGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // Prompt is LiveData in slot 3. A null value, which includes having no view model,
            // hides the prompt with INVISIBLE, so it keeps its layout space.
            if ((dirtyFlags & 0x188L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.prompt
                        viewModelPrompt = viewModel.getPrompt();
                    }
                    updateLiveDataRegistration(3, viewModelPrompt);


                    if (viewModelPrompt != null) {
                        // read viewModel.prompt.getValue()
                        viewModelPromptGet = viewModelPrompt.getValue();
                    }


                    // read viewModel.prompt.getValue() == null
                    viewModelPromptGetJavaLangObjectNull = (viewModelPromptGet) == (null);
                if((dirtyFlags & 0x188L) != 0) {
                    if(viewModelPromptGetJavaLangObjectNull) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read viewModel.prompt.getValue() == null ? View.INVISIBLE : View.VISIBLE
                    viewModelPromptViewINVISIBLEViewVISIBLE = ((viewModelPromptGetJavaLangObjectNull) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            }
            // captureType is a plain getter with no registration, so it is re-read only on a full
            // refresh or a new view model (0x180). With no view model, type 0 is passed to
            // CaptureTypeStrings.
            if ((dirtyFlags & 0x180L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.captureType
                        viewModelCaptureType = viewModel.getCaptureType();
                    }


                    // read CaptureTypeStrings.getCaptureTypeStringRes(viewModel.captureType)
                    captureTypeStringRes = CaptureTypeStrings.getCaptureTypeStringRes(viewModelCaptureType);
            }
            // The converters turn the current state into a string resource id and a color resource
            // id; the state is null when the value is unset or there is no view model.
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.validationState
                        viewModelValidationState = viewModel.getValidationState();
                    }
                    updateLiveDataRegistration(5, viewModelValidationState);


                    if (viewModelValidationState != null) {
                        // read viewModel.validationState.getValue()
                        viewModelValidationStateGet = viewModelValidationState.getValue();
                    }


                    // read ValidationStateToStringConverter.convert(viewModel.validationState.getValue())
                    viewModelValidationStateConvertToString = ValidationStateToStringConverter.convert(viewModelValidationStateGet);
                    // read ValidationStateToColorConverter.convert(viewModel.validationState.getValue())
                    viewModelValidationStateConvertToColor = ValidationStateToColorConverter.convert(viewModelValidationStateGet);
                    // resolve the color resource against the root view's context
                    validationTextColor = getRoot().getContext().getColor(viewModelValidationStateConvertToColor);
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.canRetry
                        viewModelCanRetry = viewModel.canRetry;
                    }
                    updateRegistration(6, viewModelCanRetry);


                    if (viewModelCanRetry != null) {
                        // read viewModel.canRetry.get()
                        viewModelCanRetryGet = viewModelCanRetry.get();
                    }
                if((dirtyFlags & 0x1c0L) != 0) {
                    if(viewModelCanRetryGet) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read viewModel.canRetry.get() ? View.VISIBLE : View.INVISIBLE
                    viewModelCanRetryViewVISIBLEViewINVISIBLE = ((viewModelCanRetryGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
        }

        // All writes happen after all reads. The view model is also passed to the included layout
        // here, so that layout switches models only on the 0x180 bits.
        if ((dirtyFlags & 0x180L) != 0) {

            this.captureTypeText.setText(captureTypeStringRes);
            this.innerBinding.setReviewSlapVM(viewModel);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            this.validationText.setText(viewModelValidationStateConvertToString);
            this.validationText.setTextColor(validationTextColor);
        }
        // Each view changes only when its own mask matches; for example, accept visibility updates
        // on 0x184 and not on a prompt change.
        if ((dirtyFlags & 0x184L) != 0) {

            this.acceptButton.setVisibility(viewModelCanAcceptViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            this.promptText.setVisibility(viewModelPromptViewINVISIBLEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.promptText, viewModelPromptGet);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            this.rejectButton.setVisibility(viewModelCanRejectViewVISIBLEViewINVISIBLE);
        }
        // Listeners are attached only on a full refresh. They read slapViewModel at click time, so
        // a later view-model swap needs no re-attachment.
        if ((dirtyFlags & 0x100L) != 0) {

            this.acceptButton.setOnClickListener(mCallback8);
            this.rejectButton.setOnClickListener(mCallback7);
            this.retryButton.setOnClickListener(mCallback9);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            this.retryButton.setVisibility(viewModelCanRetryViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            this.progressBar.setVisibility(viewModelBusyViewVISIBLEViewINVISIBLE);
        }
        // Runs the included layout's pending bindings in the same pass, after its view model has
        // been set above.
        executeBindingsOn(innerBinding);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number each OnClickListener received in the constructor: 1 reject, 2
        // accept, 3 retry.
        switch(sourceId) {
            case 1: {
                // The field is copied once, so the null check and the call use the same object;
                // with no view model the click does nothing.
                com.zalrinex.android.slapshot.core.vm.review.ReviewSlapVM slapViewModel = this.slapViewModel;
                // slapViewModel != null
                boolean slapViewModelJavaLangObjectNull = false;



                slapViewModelJavaLangObjectNull = (slapViewModel) != (null);
                if (slapViewModelJavaLangObjectNull) {


                    slapViewModel.rejectReview();
                }
                break;
            }
            case 2: {
                com.zalrinex.android.slapshot.core.vm.review.ReviewSlapVM slapViewModel = this.slapViewModel;
                // slapViewModel != null
                boolean slapViewModelJavaLangObjectNull = false;



                slapViewModelJavaLangObjectNull = (slapViewModel) != (null);
                if (slapViewModelJavaLangObjectNull) {


                    slapViewModel.acceptReview();
                }
                break;
            }
            case 3: {
                com.zalrinex.android.slapshot.core.vm.review.ReviewSlapVM slapViewModel = this.slapViewModel;
                // slapViewModel != null
                boolean slapViewModelJavaLangObjectNull = false;



                slapViewModelJavaLangObjectNull = (slapViewModel) != (null);
                if (slapViewModelJavaLangObjectNull) {


                    slapViewModel.retryCapture();
                }
                break;
            }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): slapViewModel.busy
        flag 1 (0x2L): slapViewModel.canReject
        flag 2 (0x4L): slapViewModel.canAccept
        flag 3 (0x8L): slapViewModel.prompt
        flag 4 (0x10L): innerBinding
        flag 5 (0x20L): slapViewModel.validationState
        flag 6 (0x40L): slapViewModel.canRetry
        flag 7 (0x80L): slapViewModel
        flag 8 (0x100L): null
        flag 9 (0x200L): viewModelBusy ? View.VISIBLE : View.INVISIBLE
        flag 10 (0x400L): viewModelBusy ? View.VISIBLE : View.INVISIBLE
        flag 11 (0x800L): viewModelPrompt.getValue() == null ? View.INVISIBLE : View.VISIBLE
        flag 12 (0x1000L): viewModelPrompt.getValue() == null ? View.INVISIBLE : View.VISIBLE
        flag 13 (0x2000L): viewModelCanRetry ? View.VISIBLE : View.INVISIBLE
        flag 14 (0x4000L): viewModelCanRetry ? View.VISIBLE : View.INVISIBLE
        flag 15 (0x8000L): viewModelCanReject ? View.VISIBLE : View.INVISIBLE
        flag 16 (0x10000L): viewModelCanReject ? View.VISIBLE : View.INVISIBLE
        flag 17 (0x20000L): viewModelCanAccept ? View.VISIBLE : View.INVISIBLE
        flag 18 (0x40000L): viewModelCanAccept ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
