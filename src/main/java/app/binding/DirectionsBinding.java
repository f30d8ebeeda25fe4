/*
 * Declares the base binding for a directions screen. It holds six views that a concrete binding
 * receives from the inflated layout, plus the bindable directionsVM variable. The subclass
 * implements setDirectionsVM.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zalrinex.android.core.view.PageProgressView;
import com.zalrinex.android.slapshot.core.vm.directions.DirectionsVM;

public abstract class DirectionsBinding extends ViewDataBinding {
    // views
    public final ConstraintLayout rootLayout;
    public final Button commandButton;
    public final ImageView imageView;
    public final TextView titleTextView;
    public final TextView dismissTextView;
    public final PageProgressView pageProgressView;
    // variables
    @Bindable
    public DirectionsVM directionsVM;

    public DirectionsBinding(Object _bindingComponent, View _root, ConstraintLayout rootLayout, Button commandButton,
            ImageView imageView, TextView titleTextView, TextView dismissTextView,
            PageProgressView pageProgressView) {
        // The 3 given to ViewDataBinding is the number of observable fields the subclass may
        // register. It matches local field ids 0 to 2 in DirectionsBindingImpl.onFieldChange.
        super(_bindingComponent, _root, 3);
        this.rootLayout = rootLayout;
        this.commandButton = commandButton;
        this.imageView = imageView;
        this.titleTextView = titleTextView;
        this.dismissTextView = dismissTextView;
        this.pageProgressView = pageProgressView;
    }
    public abstract void setDirectionsVM(DirectionsVM directionsVM);

}
