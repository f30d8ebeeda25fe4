/*
 * Abstract data binding for the review layout without a preview: it holds the root container, the
 * included layout's binding and the bindable view model, and leaves storing that model to the
 * subclass.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zalrinex.android.slapshot.core.vm.review.ReviewSlapVM;

public abstract class ReviewSlapNoPreviewBinding extends ViewDataBinding {
    public final ConstraintLayout container;
    /**
     * Built from the included layout, view index 8.
     */
    public final ReviewSlapBinding innerBinding;
    @Bindable
    public ReviewSlapVM slapViewModel;

    public ReviewSlapNoPreviewBinding(Object _bindingComponent, View _root,
                              ReviewSlapBinding innerBinding,
                              ConstraintLayout container) {
        // Reserves 7 observable slots. Subclasses must keep registration and onFieldChange slot
        // numbers within 0–6.
        super(_bindingComponent, _root, 7);
        this.innerBinding = innerBinding;
        this.container = container;
    }

    /**
     * Implementations store the model in slapViewModel, mark it dirty and request a rebind.
     */
    public abstract void setViewModel(ReviewSlapVM viewModel);
}
