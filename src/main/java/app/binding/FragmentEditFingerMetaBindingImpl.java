/*
 * Binds an EditFingerMetaVM to an edit form with two radio groups, a notes field and a save
 * button. Setting the view model (bit 0x2) or invalidating (bit 0x4) refreshes option lists,
 * checked buttons, visibility and enabled state. Only the notes field is observed, and its changes
 * (bit 0x1) refresh the text alone. User edits flow back through three inverse listeners that
 * write the checked button's tag or the typed text into the view model, and the save button calls
 * accept.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.RadioGroupBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.review.capture.RadioButtonInverses;

import com.zalrinex.android.slapshot.core.activity.review.ReviewSlapImageFragment;
import com.zalrinex.android.slapshot.core.generated.callback.OnClickListener;
import com.zalrinex.android.slapshot.core.vm.review.EditFingerMetaVM;
import com.zalrinex.android.slapshot.core.vm.review.FingerMetaVM;
import com.zalrinex.android.slapshot.core.vm.review.FingerTypeVM;

import java.util.List;

/**
 * Implements OnClickListener.Listener for the single save-button callback.
 */
public final class FragmentEditFingerMetaBindingImpl extends EditFingerMetaBinding implements OnClickListener.Listener {

    // views
    public final LinearLayout metaContainer;
    // listeners
    public final OnClickListener mCallback5;

    public FragmentEditFingerMetaBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Collects the 6 tagged views of the layout by slot and passes them to the array
        // constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, null));
    }
    public FragmentEditFingerMetaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map as 0 container, 1 meta container, 2 finger type group, 3 secondary group, 4
        // notes field, 5 save button. These indices must stay in step with the layout.
        super(bindingComponent, root
            , (RadioGroup) bindings[2]
            , (EditText) bindings[4]
            , (RadioGroup) bindings[3]
            , (Button) bindings[5]
            , (RelativeLayout) bindings[0]
            );
        this.fingerTypeGroup.setTag(null);
        // The meta container is held only by this class and is taken from slot 1.
        this.metaContainer = (LinearLayout) bindings[1];
        this.metaContainer.setTag(null);
        this.metaEditText.setTag(null);
        this.secondaryRadioGroup.setTag(null);
        this.saveButton.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new OnClickListener(this, 1);
        // Starts fully dirty, so the first pass fills the groups and attaches all listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is in every mask tested and is the only bit that attaches listeners. It
                // replaces pending bits, since it covers them.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is accepted. Other ids return false and change nothing.
        if (3 == variableId) {
            setViewModel((EditFingerMetaVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(EditFingerMetaVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 refreshes everything derived from the model but, unlike 0x4, does not
            // reattach listeners.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the notes field, the one observable registered in executeBindings. Any
        // other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelNotes((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelNotes(ObservableField<String> ViewModelNotes, int fieldId) {
        // A whole-value change of the notes field sets bit 0x1 and, by returning true, asks for a
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock lets changes made during the pass schedule a new
            // one.
            mDirtyFlags = 0;
        }
        List<FingerTypeVM> viewModelFingerTypeOptions = null;
        EditFingerMetaVM viewModel = mViewModel;
        String viewModelNotesGet = null;
        int viewModelSelectedFingerTypeFingerOptionRadioButtonId = 0;
        boolean viewModelIsMutable = false;
        int viewModelIsTypeMutableViewVISIBLEViewGONE = 0;
        FingerMetaVM viewModelSelectedFingerMeta = null;
        FingerTypeVM viewModelSelectedFingerType = null;
        int viewModelSelectedFingerMetaFingerOptionRadioButtonId = 0;
        List<FingerMetaVM> viewModelFingerMetaOptions = null;
        boolean viewModelIsTypeMutable = false;
        ObservableField<String> viewModelNotes = null;

        if ((dirtyFlags & 0x7L) != 0) {


            // These are plain getters, not observables. Option lists, mutability and selections
            // are read only when the model is set or everything is invalidated, so later changes
            // inside the model show only after a new setViewModel or invalidateAll.
            if ((dirtyFlags & 0x6L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.fingerTypeOptions
                        viewModelFingerTypeOptions = viewModel.getFingerTypeOptions();
                        // read viewModel.isMutable
                        viewModelIsMutable = viewModel.getIsMutable();
                        // read viewModel.isTypeMutable
                        viewModelIsTypeMutable = viewModel.getIsFingerTypeMutable();
                        // read viewModel.selectedFingerMeta
                        viewModelSelectedFingerMeta = viewModel.getSelectedFingerMeta();
                        // read viewModel.selectedFingerType
                        viewModelSelectedFingerType = viewModel.getSelectedFingerType();
                        // read viewModel.fingerMetaOptions
                        viewModelFingerMetaOptions = viewModel.getFingerMetaOptions();
                    }

                // Bits 0x10 and 0x8 only record the branch taken, and nothing reads them
                // afterwards.
                if((dirtyFlags & 0x6L) != 0) {
                    if(viewModelIsTypeMutable) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                    // read viewModel.isTypeMutable ? View.VISIBLE : View.GONE
                    viewModelIsTypeMutableViewVISIBLEViewGONE = ((viewModelIsTypeMutable) ? (View.VISIBLE) : (View.GONE));



                    // Checked button ids are looked up among the buttons each group holds at this
                    // point, before the option lists are applied further down in the same pass.
                    RadioButtonInverses.findButtonIdForMetaTag(secondaryRadioGroup, viewModelSelectedFingerMeta);

                    viewModelSelectedFingerMetaFingerOptionRadioButtonId = RadioButtonInverses.findButtonIdForMetaTag(secondaryRadioGroup, viewModelSelectedFingerMeta);

                    RadioButtonInverses.findButtonIdForTypeTag(fingerTypeGroup, viewModelSelectedFingerType);

                    viewModelSelectedFingerTypeFingerOptionRadioButtonId = RadioButtonInverses.findButtonIdForTypeTag(fingerTypeGroup, viewModelSelectedFingerType);
            }

            // The notes observable is read and re-registered on every pass, whatever bit triggered
            // it. A replaced model's notes field is therefore observed from then on, and the old
            // one is dropped.
            if (viewModel != null) {
                // read viewModel.notes
                viewModelNotes = viewModel.notes;
            }
            updateRegistration(0, viewModelNotes);


            if (viewModelNotes != null) {
                // read viewModel.notes.get()
                viewModelNotesGet = viewModelNotes.get();
            }
        }
        // The secondary group's container follows isTypeMutable, while the notes field's enabled
        // state follows isMutable, so the two flags act independently.
        if ((dirtyFlags & 0x6L) != 0) {

            RadioGroupBindingAdapter.setCheckedButton(this.fingerTypeGroup, viewModelSelectedFingerTypeFingerOptionRadioButtonId);
            ReviewSlapImageFragment.setFTypeOptions(this.fingerTypeGroup, viewModelFingerTypeOptions);
            this.metaContainer.setVisibility(viewModelIsTypeMutableViewVISIBLEViewGONE);
            this.metaEditText.setEnabled(viewModelIsMutable);
            RadioGroupBindingAdapter.setCheckedButton(this.secondaryRadioGroup, viewModelSelectedFingerMetaFingerOptionRadioButtonId);
            ReviewSlapImageFragment.setMetaOptions(this.secondaryRadioGroup, viewModelFingerMetaOptions);
        }
        // Listeners attach once per full invalidation. They read mViewModel when fired, so they
        // need no reattachment after setViewModel.
        if ((dirtyFlags & 0x4L) != 0) {

            RadioGroupBindingAdapter.setListeners(this.fingerTypeGroup, (RadioGroup.OnCheckedChangeListener)null, fingerTypeGroupAndroidCheckedAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.metaEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, metaEditTextandroidTextAttrChanged);
            RadioGroupBindingAdapter.setListeners(this.secondaryRadioGroup, (RadioGroup.OnCheckedChangeListener)null, secondaryRadioGroupAndroidCheckedAttrChanged);
            this.saveButton.setOnClickListener(mCallback5);
        }
        // Notes text is pushed on every pass, including one caused only by a notes change.
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.metaEditText, viewModelNotesGet);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        EditFingerMetaVM viewModel = mViewModel;

        // With a single click source, sourceId is not checked. Without a model, the save click
        // does nothing.
        if (viewModel != null) {
            viewModel.accept();
        }
    }

    // Inverse Binding Event Handlers
    public InverseBindingListener fingerTypeGroupAndroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.selectedFingerType
            int checkedButtonId = fingerTypeGroup.getCheckedRadioButtonId();

            EditFingerMetaVM viewModel = mViewModel;

            if (viewModel != null) {
                viewModel.getSelectedFingerType();
                // Expects the checked id to name a button in this group whose tag is a
                // FingerTypeVM. That tag object itself becomes the new selection.
                viewModel.setSelectedFingerType((FingerTypeVM) ((RadioButton) fingerTypeGroup.findViewById(checkedButtonId)).getTag());
            }
        }
    };
    public InverseBindingListener secondaryRadioGroupAndroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.selectedFingerMeta
            int checkedButtonId = secondaryRadioGroup.getCheckedRadioButtonId();

            EditFingerMetaVM viewModel = mViewModel;

            if (viewModel != null) {
                viewModel.getSelectedFingerMeta();
                // As with the type group, the checked button's tag must be a FingerMetaVM and is
                // passed to the model as is.
                viewModel.setSelectedFingerMeta((FingerMetaVM) ((RadioButton) secondaryRadioGroup.findViewById(checkedButtonId)).getTag());
            }
        }
    };
    public InverseBindingListener metaEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.notes.get()
            String metaEditTextText = TextViewBindingAdapter.getTextString(metaEditText);

            EditFingerMetaVM viewModel = mViewModel;

            if (viewModel != null) {
                ObservableField<String> viewModelNotes = viewModel.notes;
                if (viewModelNotes != null) {
                    // Typed text goes straight into the notes observable. While that field is
                    // registered, this sets bit 0x1 and schedules a pass that pushes the text back
                    // to the field.
                    viewModelNotes.set(metaEditTextText);
                }
            }
        }
    };
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
