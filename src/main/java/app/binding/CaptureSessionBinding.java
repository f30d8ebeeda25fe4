/*
 * Holds the views of a capture session layout (a TextureView preview, four text views and an
 * overlay RelativeLayout) plus a bindable view-model field, which concrete subclasses fill through
 * setViewModel.
 */
package app.binding;

import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zalrinex.android.slapshot.core.vm.capture_session.SlapshotCaptureSessionVM;

public abstract class CaptureSessionBinding extends ViewDataBinding {
    public final TextureView previewView;
    public final TextView timerText;
    public final TextView counterText;
    public final TextView messageText;
    public final RelativeLayout overlayLayout;
    public final TextView statusText;

    @Bindable
    public SlapshotCaptureSessionVM mViewModel;

    public CaptureSessionBinding(Object _bindingComponent, View _root, TextureView previewView, TextView timerText, TextView counterText, TextView messageText, RelativeLayout overlayLayout, TextView statusText) {
        // The 13 is the number of observable slots handed to ViewDataBinding, so any ids a
        // subclass registers under must stay below it.
        super(_bindingComponent, _root, 13);
        this.previewView = previewView;
        this.timerText = timerText;
        this.counterText = counterText;
        this.messageText = messageText;
        this.overlayLayout = overlayLayout;
        this.statusText = statusText;
    }

    public abstract void setViewModel(SlapshotCaptureSessionVM viewModel);

}
