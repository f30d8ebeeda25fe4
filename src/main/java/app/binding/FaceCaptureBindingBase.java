/*
 * Base for FaceCaptureBinding: it exposes the root ConstraintLayout as rootLayout, holds the
 * bindable session, and reserves zero observable slots because nothing inside the session is
 * watched.
 */
package app.binding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zalrinex.android.slapshot.core.vm.capture_session.FaceCaptureSessionVM;

public abstract class FaceCaptureBindingBase extends ViewDataBinding {

    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    @Bindable
    public FaceCaptureSessionVM mCaptureSession;

    public FaceCaptureBindingBase(Object _bindingComponent, View _root
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
    ) {
        super(_bindingComponent, _root, 0);
        this.rootLayout = rootLayout;
    }

}
