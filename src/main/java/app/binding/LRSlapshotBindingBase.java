/*
 * Base for LRSlapshotBinding: it holds the bindable slapshot session and reserves three observable
 * slots, one for each watched session field.
 */
package app.binding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zalrinex.android.slapshot.core.vm.capture_session.SlapshotCaptureSessionVM;

public abstract class LRSlapshotBindingBase extends ViewDataBinding {

    @Bindable
    public SlapshotCaptureSessionVM mCaptureSession;

    public LRSlapshotBindingBase(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root, 3);
    }
}
