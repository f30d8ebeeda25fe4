/*
 * Holds mutable settings for one capture: a listener for captured frames, a listener for raw
 * bytes, a region of interest, a label, a torch state and a cancelled flag. Every field is public
 * and set through a plain setter, and only the frame listener and torch state have getters.
 */
package app.camera;

import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;
import com.zalrinex.android.slapshot.core.camera.capture.TorchState;

import java.util.function.Consumer;

public final class CaptureSettings {

    public Consumer<ICapturedFrame> frameListener;
    public Consumer<byte[]> dataListener;
    public FrameRegion roi;
    public String label;
    public boolean cancelled;
    /**
     * Starts with the torch on until setTorchState changes it.
     */
    public TorchState torchState = TorchState.TORCH_ON;

    public final void setFrameListener(Consumer<ICapturedFrame> frameListener) {
        this.frameListener = frameListener;
    }

    public final Consumer<ICapturedFrame> getFrameListener() {
        return frameListener;
    }

    public final void setTorchState(TorchState torchState) {
        this.torchState = torchState;
    }

    public final TorchState getTorchState() {
        return torchState;
    }

    public final void setDataListener(Consumer<byte[]> dataListener) {
        this.dataListener = dataListener;
    }

    public final void setRoi(FrameRegion roi) {
        this.roi = roi;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    /**
     * One-way: nothing in this class clears the flag once it is set.
     */
    public final void cancel() {
        this.cancelled = true;
    }
}
