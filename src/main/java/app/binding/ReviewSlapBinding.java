/*
 * Declares a base binding that holds only the bindable ReviewSlapVM variable and has zero
 * observable fields. The concrete binding implements setReviewSlapVM.
 */
package app.binding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zalrinex.android.slapshot.core.vm.review.ReviewSlapVM;

public abstract class ReviewSlapBinding extends ViewDataBinding {
    // variables
    @Bindable
    public ReviewSlapVM mReviewSlapVM;

    public ReviewSlapBinding(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root, 0);
    }
    public abstract void setReviewSlapVM(ReviewSlapVM reviewSlapVM);

}
