/*
 * Abstract base for capture bindings that holds the preview TextureView, label TextView and
 * container RelativeLayout passed in by a subclass, plus the bindable view model mVm that
 * subclasses assign in setVm.
 */
package app.binding;

import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zalrinex.android.slapshot.core.vm.capture_session.PointAndShootCaptureSessionVM;

public abstract class PointAndShootCaptureBinding extends ViewDataBinding {
    public final TextureView preview;
    public final TextView label;
    public final RelativeLayout container;
    /**
     * CaptureControlsBinding sets this in setVm and copies it into a local at the start of each
     * executeBindings pass.
     */
    @Bindable
    public PointAndShootCaptureSessionVM mVm;

    public PointAndShootCaptureBinding(Object _bindingComponent, View _root,
        TextureView preview, TextView label, RelativeLayout container) {
        // 6 observed fields of the view model
        super(_bindingComponent, _root, 6);
        this.preview = preview;
        this.label = label;
        this.container = container;
    }

    public abstract void setVm(PointAndShootCaptureSessionVM vm);
}
