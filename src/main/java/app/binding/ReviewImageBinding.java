/*
 * Abstract base for a review-image binding that keeps a ZoomImageView, a TextView and a
 * ConstraintLayout passed in by a subclass, and a bindable ReviewImageVM that subclasses assign
 * through setVm.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zalrinex.android.slapshot.core.view.ZoomImageView;
import com.zalrinex.android.slapshot.core.vm.review.ReviewImageVM;

public abstract class ReviewImageBinding extends ViewDataBinding {
    public final ZoomImageView zoomImage;
    public final TextView textView;
    public final ConstraintLayout layout;
    @Bindable
    public ReviewImageVM mVm;

    public ReviewImageBinding(Object _bindingComponent, View _root,
        ZoomImageView image, TextView label, ConstraintLayout container) {
        // 11 observed fields of the view model
        super(_bindingComponent, _root, 11);
        // The constructor parameters image, label and container are stored under the different
        // names zoomImage, textView and layout.
        this.zoomImage = image;
        this.textView = label;
        this.layout = container;
    }

    public abstract void setVm(ReviewImageVM vm);
}
