/*
 * Declares the abstract binding for one calibration object row, holding a checked text view and a
 * bindable view model; CalibrationObjectBindingImpl implements setVm and copies the model's name
 * into that view.
 */
package app.binding;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zalrinex.android.slapshot.core.vm.capture_session.CalibrationObjectVM;

public abstract class CalibrationObjectBinding extends ViewDataBinding {

  public final CheckedTextView nameView;

  @Bindable
  public CalibrationObjectVM mVm;
  public CalibrationObjectBinding(Object _bindingComponent, View _root, CheckedTextView nameView) {
    super(_bindingComponent, _root, 0);
    this.nameView = nameView;
  }

  public abstract void setVm(CalibrationObjectVM vm);
}
