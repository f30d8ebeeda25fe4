package app.binding;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zalrinex.android.slapshot.core.vm.capture_session.CalibrationObjectVM;

/**
 * Binds only the name text. Bit 0x1 marks a new VM and bit 0x2 a full invalidation.
 */
public final class CalibrationObjectBindingImpl extends CalibrationObjectBinding  {
  public long dirtyFlags = -1L;
  public CalibrationObjectBindingImpl(DataBindingComponent componentBinding, View view) {
    this(componentBinding, view
        , mapBindings(componentBinding, view, 1, null, null));
  }

  public CalibrationObjectBindingImpl(
            DataBindingComponent componentBinding
            , android.view.View root
            , Object[] bindings
            ) {
      // The one view looked up, bindings[0], is the name view.
      super(componentBinding, root, (CheckedTextView) bindings[0]);
      this.nameView.setTag(null);
      setRootTag(root);
      invalidateAll();
    }

    /**
     * Invalidates any flags that are currently set. This allows all {@link Bindable} and
     * {@link ObservableField} values to be re-evaluated on the next frame.
     */
  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, because a full rebind covers any narrower pending bit.
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  /**
   * Returns {@code true} if any {@link Bindable} or {@link ObservableField} have been updated
   * and the value returned from {@link ViewDataBinding#getRoot} has not yet been
   * updated to the latest value. This may indicate that a dependent field, such as one
   * in a {@code BindingAdapter}, has updated but the UI will not be updated until the
   * {@link ViewDataBinding#executePendingBindings()} method is invoked.
   *
   * @return {@code true} if any {@link Bindable} or {@link ObservableField} have been updated
   *          and the root {@link View} has not yet been updated to the latest value.
   */
  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only variable id 3 is accepted. Any other id returns false.
    if (3 == variableId) {
      setVm((CalibrationObjectVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setVm(CalibrationObjectVM Vm) {
    // The field is written before the dirty bit is set, so the next executeBindings reads the new
    // VM.
    this.mVm = Vm;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered. A change to the name itself is not picked up until the
    // VM is set again or everything is invalidated.
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are copied and cleared under the lock, so changes arriving mid-bind schedule another
      // pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    com.zalrinex.android.slapshot.core.vm.capture_session.CalibrationObjectVM vm = mVm;
    java.lang.String vmName = null;

    if ((dirtyFlags & 0x3L) != 0) {

        // With a null VM, vmName stays null, and the name text is set to null.
        if (vm != null) {
            // read vm.name
            vmName = vm.getName();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        TextViewBindingAdapter.setText(this.nameView, vmName);
    }
  }
}
