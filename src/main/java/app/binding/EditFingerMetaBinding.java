/*
 * Base binding for a layout that edits finger metadata: it holds two radio groups, a text field, a
 * save button and their container, plus a bindable EditFingerMetaVM. A concrete subclass supplies
 * setViewModel and the binding logic; this class only stores the views it is given.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zalrinex.android.slapshot.core.vm.review.EditFingerMetaVM;

public abstract class EditFingerMetaBinding extends ViewDataBinding {
    // variables
    @Bindable public EditFingerMetaVM mViewModel;
    // views
    @NonNull
    public final android.widget.RadioGroup fingerTypeGroup;
    @NonNull
    public final android.widget.EditText metaEditText;
    @NonNull
    public final android.widget.RadioGroup secondaryRadioGroup;
    @NonNull
    public final android.widget.Button saveButton;
    @NonNull
    public final android.widget.RelativeLayout container;
    /**
     * Each view is passed in already found by the subclass and stored unchanged.
     */
    public EditFingerMetaBinding(@Nullable Object bindingComponent,@NonNull View root
        , @NonNull android.widget.RadioGroup fingerTypeGroup
        , @NonNull android.widget.EditText metaEditText
        , @NonNull android.widget.RadioGroup secondaryRadioGroup
        , @NonNull android.widget.Button saveButton
        , @NonNull android.widget.RelativeLayout container
    ) {
        // The 1 is the number of observable slots this binding reserves for change registration.
        super(bindingComponent, root, 1);
        this.fingerTypeGroup = fingerTypeGroup;
        this.metaEditText = metaEditText;
        this.secondaryRadioGroup = secondaryRadioGroup;
        this.saveButton = saveButton;
        this.container = container;
    }
    /**
     * Implemented by the subclass, which stores the view model in mViewModel and schedules a
     * rebind.
     */
    public abstract void setViewModel(@Nullable  com.zalrinex.android.slapshot.core.vm.review.EditFingerMetaVM ViewModel);
}
