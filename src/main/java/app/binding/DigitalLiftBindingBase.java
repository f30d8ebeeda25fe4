/*
 * Base for DigitalLiftBinding: it holds the bindable capture session and reserves two observable
 * slots, matching the invalidate and focusRegions registrations.
 */
package app.binding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zalrinex.android.slapshot.core.vm.capture_session.DigitalLiftCaptureSessionVM;

public abstract class DigitalLiftBindingBase extends ViewDataBinding {

    @Bindable
    public DigitalLiftCaptureSessionVM mCaptureSession;

    public DigitalLiftBindingBase(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root, 2);
    }
}
