/*
 * Binds a DirectionsVM to the directions views, using a bit mask to track what changed so each
 * rebind pass pushes only the dependent view values. Setting the model or invalidating sets a bit
 * and requests a rebind. Changes in the three observed fields (current index, page count, current
 * direction) arrive through onFieldChange and set their own bits. executeBindings copies and
 * clears the mask under the lock, reads the model, re-registers the observables, then updates
 * visibility, text, image, the checkbox and the page indicator. Clicks and checkbox edits flow
 * back to the model through _internalCallbackOnClick and the inverse listener.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zalrinex.android.core.util.BindingUtils;
import com.zalrinex.android.core.view.PageProgressView;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.generated.callback.OnClickListener;
import com.zalrinex.android.slapshot.core.vm.directions.DirectionsVM;
import com.zalrinex.android.slapshot.core.vm.directions.IDirectionCommandVM;
import com.zalrinex.android.slapshot.core.vm.directions.IDirectionImageVM;
import com.zalrinex.android.slapshot.core.vm.directions.IDirectionTextVM;
import com.zalrinex.android.slapshot.core.vm.directions.IDirectionToggleOptionVM;
import com.zalrinex.android.slapshot.core.vm.directions.IDirectionVM;

/**
 * Implements OnClickListener.Listener so both click listeners route into one callback, keyed by
 * source id.
 */
public final class DirectionsBindingImpl extends DirectionsBinding implements OnClickListener.Listener {

    // views
    public final CheckBox dontShowAgainCheckBox;
    // listeners
    public final OnClickListener mCallback1;
    public final OnClickListener mCallback2;

    public DirectionsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Collects the 7 tagged views of the layout into an array indexed by binding slot, then
        // hands it to the array constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, null));
    }
    public DirectionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map as 0 root layout, 1 title, 2 image, 3 command button, 4 page progress, 5
        // dismiss text, 6 checkbox. The base constructor takes them in a different order than the
        // slots, so a layout change must keep these indices in step.
        super(bindingComponent, root
            , (ConstraintLayout) bindings[0]
            , (Button) bindings[3]
            , (ImageView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[5]
            , (PageProgressView) bindings[4]
            );
        // Clears the tags that mapBindings used to locate each view.
        this.rootLayout.setTag(null);
        this.commandButton.setTag(null);
        this.imageView.setTag(null);
        this.titleTextView.setTag(null);
        this.dismissTextView.setTag(null);
        // The checkbox is held only by this class and is taken from slot 6.
        this.dontShowAgainCheckBox = (CheckBox) bindings[6];
        this.dontShowAgainCheckBox.setTag(null);
        this.pageProgressView.setTag(null);
        // Associates this binding with the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Source id 1 (the command button callback above) and source id 2 (the dismiss text) are
        // what _internalCallbackOnClick switches on. Id 1 runs the current direction's command and
        // id 2 dismisses.
        mCallback2 = new OnClickListener(this, 2);
        // Starts with every binding dirty, so the first pass sets all views and attaches the
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 means everything. It is in every mask executeBindings tests, and it is
                // the only bit that attaches the click and checkbox listeners. It replaces any
                // pending bits rather than adding to them, since it covers them all.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any bit left in the mask means a pass is owed. The read is locked because change
        // callbacks also write the mask.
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
        // 3 is the only variable id this binding accepts. Any other id returns false so the caller
        // knows the value was not consumed, and nothing changes.
        if (3 == variableId) {
            setDirectionsVM((DirectionsVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDirectionsVM(DirectionsVM DirectionsVM) {
        this.directionsVM = DirectionsVM;
        synchronized(this) {
            // Bit 0x8 marks the model itself as replaced. Masks 0x18, 0x19, 0x1a and 0x1c all
            // include it, so a new model refreshes every model-driven view but does not reattach
            // listeners.
            mDirtyFlags |= 0x8L;
        }
        // Notifies observers of this binding's own property 3 before scheduling the pass.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow the registration order in executeBindings: 0 current index, 1 page
        // count, 2 current direction. Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeDirectionsVMCurrentDirectionIndex((ObservableInt) object, fieldId);
            case 1 :
                return onChangeDirectionsVMNumberOfDirections((ObservableInt) object, fieldId);
            case 2 :
                return onChangeDirectionsVMCurrentDirection((ObservableField<IDirectionVM>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDirectionsVMCurrentDirectionIndex(ObservableInt DirectionsVMCurrentDirectionIndex, int fieldId) {
        // Field id 0 stands for the whole observable. Only that id sets bit 0x1, which drives the
        // setCurrentPage step, and returning true tells the framework a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDirectionsVMNumberOfDirections(ObservableInt DirectionsVMNumberOfDirections, int fieldId) {
        // Bit 0x2 feeds only mask 0x1a, so a count change just resets the page total.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDirectionsVMCurrentDirection(ObservableField<IDirectionVM> DirectionsVMCurrentDirection, int fieldId) {
        // Bit 0x4 feeds only mask 0x1c, the block that redraws the command button, image, title
        // and dismiss text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the mask under the lock means changes arriving during this pass
            // set fresh bits and trigger another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults hold when the model or a sub-model is null: index and count are 0, text
        // is null and every flag is false. The command button then goes invisible, the image and
        // title go away, the dismiss text stays visible and the checkbox is hidden.
        int imageVisibleImageViewGoneViewINVISIBLE = 0;
        DirectionsVM directionsVM = this.directionsVM;
        ObservableInt directionsVMCurrentDirectionIndex = null;
        int directionsVMCurrentDirectionIndexGet = 0;
        int imageViewAndroidSrcImageVMGetImageIdImageVMImageId = 0;
        boolean currentDirectionIsHideDismiss = false;
        int dismissTextViewVISIBLEViewGONE = 0;
        IDirectionToggleOptionVM directionsVMDontShowAgainOptionVM = null;
        boolean directionsVMDontShowAgainOptionVMJavaLangObjectNull = false;
        ObservableInt directionsVMNumberOfDirections = null;
        int directionsVMNumberOfDirectionsGet = 0;
        ObservableField<IDirectionVM> directionsVMCurrentDirection = null;
        int titleTextViewAndroidVisibilityTextVMGetTextNullTextVMTextVISIBLEViewGONE = 0;
        boolean currentDirectionHasText = false;
        boolean directionsVMCurrentDirectionHasCommand1 = false;
        String directionsVMDontShowAgainOptionVMToggleOptionTitle = null;
        boolean currentDirectionHasImage = false;
        IDirectionVM currentDirection = null;
        IDirectionImageVM imageVM = null;
        IDirectionTextVM textVM = null;
        int commandButtonDirectionsVMCurrentDirectionHasCommandVISIBLEViewINVISIBLE = 0;
        int dontShowAgainCheckBoxDirectionsVMDontShowAgainOptionVMIsCheckedViewVISIBLEViewGONE = 0;
        String titleTextViewAndroidTextTextVMGetText = null;
        int commandButtonAndroidTextCommandVMGetCommandRes = 0;
        boolean directionsVMDontShowAgainOptionVMIsChecked = false;
        IDirectionCommandVM commandVM = null;

        // 0x1f is the union of all five change bits. Higher bits set below only record which
        // branch a conditional took, and they live in the local copy, never in the shared mask.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (directionsVM != null) {
                        // read directionsVM.currentDirectionIndex
                        directionsVMCurrentDirectionIndex = directionsVM.currentDirectionIndex;
                    }
                    // Registering under id 0 moves the listener from any previously observed field
                    // to this one, or drops it when null, so a replaced model stops sending
                    // changes. Example: with only bit 0x1 set, this block and setCurrentPage are
                    // the only work done.
                    updateRegistration(0, directionsVMCurrentDirectionIndex);


                    if (directionsVMCurrentDirectionIndex != null) {
                        // read directionsVM.currentDirectionIndex.get()
                        directionsVMCurrentDirectionIndexGet = directionsVMCurrentDirectionIndex.get();
                    }
            }

            // The toggle option is not observed, so it is read only when the model is set or
            // everything is invalidated. Changes made inside it later do not redraw the checkbox.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (directionsVM != null) {
                        // read directionsVM.dontShowAgainOptionVM
                        directionsVMDontShowAgainOptionVM = directionsVM.getDontShowAgainOptionVM();
                    }


                    // read directionsVM.dontShowAgainOptionVM == null
                    directionsVMDontShowAgainOptionVMJavaLangObjectNull = (directionsVMDontShowAgainOptionVM) == (null);

                // These bits only record which side of the null test was taken. They decide
                // whether the checkbox title comes from the option (0x2000) or from a string
                // resource (0x4000).
                if((dirtyFlags & 0x18L) != 0) {
                    if(directionsVMDontShowAgainOptionVMJavaLangObjectNull) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // With no option, isChecked stays false.
                    if (directionsVMDontShowAgainOptionVM != null) {
                        // read directionsVM.dontShowAgainOptionVM.isChecked
                        directionsVMDontShowAgainOptionVMIsChecked = directionsVMDontShowAgainOptionVM.getIsChecked();
                    }


                    // read directionsVM.dontShowAgainOptionVM == null ? View.GONE : View.VISIBLE
                    dontShowAgainCheckBoxDirectionsVMDontShowAgainOptionVMIsCheckedViewVISIBLEViewGONE = ((directionsVMDontShowAgainOptionVMJavaLangObjectNull) ? (View.GONE) : (View.VISIBLE));
            }

                // Re-read when the count changes (0x2), the model changes (0x8) or everything is
                // invalidated (0x10).
                if ((dirtyFlags & 0x1aL) != 0) {

                        if (directionsVM != null) {
                            // read directionsVM.numberOfDirections
                            directionsVMNumberOfDirections = directionsVM.numberOfDirections;
                        }
                        updateRegistration(1, directionsVMNumberOfDirections);


                        if (directionsVMNumberOfDirections != null) {
                            // read directionsVM.numberOfDirections.get()
                            directionsVMNumberOfDirectionsGet = directionsVMNumberOfDirections.get();
                        }
                }
                if ((dirtyFlags & 0x1cL) != 0) {

                        if (directionsVM != null) {
                            // read directionsVM.currentDirection
                            directionsVMCurrentDirection = directionsVM.currentDirection;
                        }
                        // Id 2 observes the current direction holder. Setting a new direction on
                        // it sets bit 0x4 and reruns this block.
                        updateRegistration(2, directionsVMCurrentDirection);


                        if (directionsVMCurrentDirection != null) {
                            // read directionsVM.currentDirection.get()
                            currentDirection = directionsVMCurrentDirection.get();
                        }


                        // A null direction leaves every flag false and every sub-model null, which
                        // gives the default visibilities.
                        if (currentDirection != null) {
                            // read directionsVM.currentDirection.get().hasCommand
                            directionsVMCurrentDirectionHasCommand1 = currentDirection.hasCommand();
                            // read directionsVM.currentDirection.get().imageVM
                            imageVM = currentDirection.getImageVM();
                            // read directionsVM.currentDirection.get().textVM
                            textVM = currentDirection.getTextVM();
                            // read directionsVM.currentDirection.get().commandVM
                            commandVM = currentDirection.getCommandVM();
                            // read directionsVM.currentDirection.get().hasImage
                            currentDirectionHasImage = currentDirection.hasImage();
                            // read directionsVM.currentDirection.get().hideDismiss
                            currentDirectionIsHideDismiss = currentDirection.getHideDismiss();
                            // read directionsVM.currentDirection.get().hasText
                            currentDirectionHasText = currentDirection.hasText();
                        }
                    // Branch bits are 0x10000 or 0x8000 for the command, 0x1000 or 0x800 for the
                    // image, 0x100 or 0x80 for hide-dismiss, and 0x40 or 0x20 for text. None of
                    // them is tested later in this pass.
                    if((dirtyFlags & 0x1cL) != 0) {
                        if(directionsVMCurrentDirectionHasCommand1) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }
                    if((dirtyFlags & 0x1cL) != 0) {
                        if(currentDirectionHasImage) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }
                    if((dirtyFlags & 0x1cL) != 0) {
                        if(currentDirectionIsHideDismiss) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }
                    if((dirtyFlags & 0x1cL) != 0) {
                        if(currentDirectionHasText) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }


                        // read directionsVM.currentDirection.get().hasCommand ? View.VISIBLE : View.INVISIBLE
                        commandButtonDirectionsVMCurrentDirectionHasCommandVISIBLEViewINVISIBLE = ((directionsVMCurrentDirectionHasCommand1) ? (View.VISIBLE) : (View.INVISIBLE));
                        // read directionsVM.currentDirection.get().hasImage ? View.VISIBLE : View.GONE
                        imageVisibleImageViewGoneViewINVISIBLE = ((currentDirectionHasImage) ? (View.VISIBLE) : (View.GONE));
                        // read directionsVM.currentDirection.get().hideDismiss ? View.GONE : View.VISIBLE
                        dismissTextViewVISIBLEViewGONE = ((currentDirectionIsHideDismiss) ? (View.GONE) : (View.VISIBLE));
                        // read directionsVM.currentDirection.get().hasText ? View.VISIBLE : View.GONE
                        titleTextViewAndroidVisibilityTextVMGetTextNullTextVMTextVISIBLEViewGONE = ((currentDirectionHasText) ? (View.VISIBLE) : (View.GONE));

                        // Each sub-model value falls back to 0 or null when that part of the
                        // direction is absent.
                        if (imageVM != null) {
                            // read directionsVM.currentDirection.get().imageVM.imageId
                            imageViewAndroidSrcImageVMGetImageIdImageVMImageId = imageVM.getImageId();
                        }
                        if (textVM != null) {
                            // read directionsVM.currentDirection.get().textVM.text
                            titleTextViewAndroidTextTextVMGetText = textVM.getText();
                        }
                        if (commandVM != null) {
                            // read directionsVM.currentDirection.get().commandVM.commandRes
                            commandButtonAndroidTextCommandVMGetCommandRes = commandVM.getCommandRes();
                        }
            }
        }
        // Bit 0x2000 is set only when a non-null option was seen in this pass, so the title is
        // read from the option only then.
        if ((dirtyFlags & 0x2000L) != 0) {

                if (directionsVMDontShowAgainOptionVM != null) {
                    // read directionsVM.dontShowAgainOptionVM.toggleOptionTitle
                    directionsVMDontShowAgainOptionVMToggleOptionTitle = directionsVMDontShowAgainOptionVM.getToggleOptionTitle();
                }
        }
        // A missing option puts a string resource on the checkbox instead of a title. Otherwise
        // the title read just above is kept.
        if ((dirtyFlags & 0x18L) != 0) {

                // read directionsVM.dontShowAgainOptionVM == null ? empty string resource : directionsVM.dontShowAgainOptionVM.toggleOptionTitle
                directionsVMDontShowAgainOptionVMToggleOptionTitle = ((directionsVMDontShowAgainOptionVMJavaLangObjectNull) ? dontShowAgainCheckBox.getResources().getString(R.string.zalrinex_slapshot_empty) : directionsVMDontShowAgainOptionVMToggleOptionTitle);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // The command button is hidden with INVISIBLE, so it keeps its place in the layout,
            // while the image and title use GONE and collapse.
            this.commandButton.setVisibility(commandButtonDirectionsVMCurrentDirectionHasCommandVISIBLEViewINVISIBLE);
            this.commandButton.setText(commandButtonAndroidTextCommandVMGetCommandRes);
            this.imageView.setVisibility(imageVisibleImageViewGoneViewINVISIBLE);
            BindingUtils.setImageResource(this.imageView, imageViewAndroidSrcImageVMGetImageIdImageVMImageId);
            this.titleTextView.setVisibility(titleTextViewAndroidVisibilityTextVMGetTextNullTextVMTextVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.titleTextView, titleTextViewAndroidTextTextVMGetText);
            this.dismissTextView.setVisibility(dismissTextViewVISIBLEViewGONE);
        }
        // Listeners attach only on a full invalidation, which the constructor triggers. They read
        // the model when fired, so a later setDirectionsVM needs no reattachment.
        if ((dirtyFlags & 0x10L) != 0) {

            this.commandButton.setOnClickListener(mCallback1);
            this.dismissTextView.setOnClickListener(mCallback2);
            // The checkbox gets no plain change listener, only the inverse listener that writes
            // the checked state back to the option.
            CompoundButtonBindingAdapter.setListeners(this.dontShowAgainCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, dontShowAgainCheckBoxcheckedAttrChanged);
        }
        // Visibility, title and checked state update together whenever the model is set or
        // everything is invalidated.
        if ((dirtyFlags & 0x18L) != 0) {

            this.dontShowAgainCheckBox.setVisibility(dontShowAgainCheckBoxDirectionsVMDontShowAgainOptionVMIsCheckedViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.dontShowAgainCheckBox, directionsVMDontShowAgainOptionVMToggleOptionTitle);
            CompoundButtonBindingAdapter.setChecked(this.dontShowAgainCheckBox, directionsVMDontShowAgainOptionVMIsChecked);
        }
        // Page count and current page are set separately, each only when its own field, the model
        // or everything changed. When both are dirty, the count is pushed first.
        if ((dirtyFlags & 0x1aL) != 0) {

            this.pageProgressView.setNumberOfPages(directionsVMNumberOfDirectionsGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.pageProgressView.setCurrentPage(directionsVMCurrentDirectionIndexGet);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Each case rereads the model at click time, so a click acts on whatever direction is
        // current then.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                DirectionsVM directionsVM = this.directionsVM;

                if (directionsVM != null) {
                    directionsVM.dismiss();
                }
                break;
            }
            // Walks model, direction holder, direction and command, stopping silently at the first
            // null, so a direction without a command ignores the click.
            case 1: {
                // localize variables for thread safety
                DirectionsVM directionsVM = this.directionsVM;

                if (directionsVM != null) {
                    ObservableField<IDirectionVM> directionsVMCurrentDirection = directionsVM.currentDirection;

                    if (directionsVMCurrentDirection != null) {
                        IDirectionVM directionsVMCurrentDirectionGet = directionsVMCurrentDirection.get();

                        if (directionsVMCurrentDirectionGet != null) {
                            IDirectionCommandVM commandVM = directionsVMCurrentDirectionGet.getCommandVM();
                            if (commandVM != null) {
                                commandVM.executeCommand();
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    // Inverse of directionsVM.dontShowAgainOptionVM.isChecked
    public InverseBindingListener dontShowAgainCheckBoxcheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the checkbox state first, then writes it to the current model's option. With
            // no model or no option, the change is dropped and the view keeps its state.
            boolean dontShowAgainCheckBoxChecked = dontShowAgainCheckBox.isChecked();

            DirectionsVM directionsVM = DirectionsBindingImpl.this.directionsVM;

            if (directionsVM != null) {
                IDirectionToggleOptionVM directionsVMDontShowAgainOptionVM = directionsVM.getDontShowAgainOptionVM();

                if (directionsVMDontShowAgainOptionVM != null) {
                    directionsVMDontShowAgainOptionVM.setIsChecked(dontShowAgainCheckBoxChecked);
                }
            }
        }
    };
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
