/*
 * Declares the abstract data-binding class for the calibration capture layout. It exposes the
 * layout's spinner and two bindable slots, a calibration capture fragment and a capture session
 * view model, which a concrete subclass binds to views.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zalrinex.android.slapshot.core.activity.camera.CalibrateCameraCaptureFragment;
import com.zalrinex.android.slapshot.core.vm.capture_session.CalibrationCaptureSessionVM;

public abstract class CalibrationCaptureBinding extends ViewDataBinding {

  public final AppCompatSpinner spinner;

  @Bindable
  public CalibrateCameraCaptureFragment mFragment;

  @Bindable
  public CalibrationCaptureSessionVM mVm;

  public CalibrationCaptureBinding(Object _bindingComponent, View _root,
      AppCompatSpinner spinner) {
    super(_bindingComponent, _root, 4);
    this.spinner = spinner;
  }
}
