/*
 * Declares the abstract binding for the slap review controls: three views for resolution, liveness
 * and an AFIS image toggle, plus bindable slots for a ReviewSlapVM and a motion-event forwarder
 * that ReviewSlapImageBinding fills and applies.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zalrinex.android.core.view.IForwardsMotionEvents;
import com.zalrinex.android.slapshot.core.vm.review.ReviewSlapVM;

public abstract class ReviewSlapControlsBinding extends ViewDataBinding {

  public final TextView dpiView;

  public final TextView livenessView;

  public final ImageButton fpAfisButton;

  @Bindable
  public IForwardsMotionEvents mMotionEventForwarder;

  @Bindable
  public ReviewSlapVM mVm;

  public ReviewSlapControlsBinding(Object _bindingComponent, View _root, TextView dpiView,
      TextView livenessView, ImageButton fpAfisButton) {
    // The third argument sizes the base class's table of observed local fields;
    // ReviewSlapImageBinding registers local ids 0 to 6 against it.
    super(_bindingComponent, _root, 7);
    this.dpiView = dpiView;
    this.livenessView = livenessView;
    this.fpAfisButton = fpAfisButton;
  }

  public abstract void setMotionEventForwarder(IForwardsMotionEvents motionEventForwarder);

  public abstract void setVm(ReviewSlapVM vm);
}
