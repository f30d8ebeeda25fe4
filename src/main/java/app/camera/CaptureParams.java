package app.camera;

import com.zalrinex.android.slapshot.core.camera.camera2.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.FocusMode;
import com.zalrinex.android.slapshot.core.camera.capture.IOnPreviewFrameReadyListener;
import com.zalrinex.android.slapshot.core.camera.capture.TorchState;

/**
* Parameters for a single camera capture.
*/

public final class CaptureParams {
    public FocusMode focusMode;
    public float focusDistance;
    public FrameRegion region;
    public TorchState torchState;
    public ICaptureRequest captureRequest;
    public IOnPreviewFrameReadyListener previewListener;
    /**
     * No constructor sets this, so it starts false.
     */
    public boolean ready;

    public final void setFocusMode(FocusMode value)
    {
        focusMode = value;
    }

    public final void setPreviewListener(IOnPreviewFrameReadyListener value)
    {
        previewListener = value;
    }

    public final boolean isReady()
    {
        return ready;
    }

    public boolean flagged;
    public boolean locked;

    /**
     * One-way: no method here sets locked back to false.
     */
    public final void lock()
    {
        locked = true;
    }

    /**
     * Constructs capture params with the given focus mode, region and torch state, and no focus distance.
     */
    public CaptureParams(FocusMode focusMode, FrameRegion region, TorchState torchState)
    {
        this.setFocusMode(focusMode);

        // -1 marks that there is no manual focus distance. Only the manual-focus constructor
        // overwrites it.
        focusDistance = -1;
        this.region = region;
        this.torchState = torchState;
        flagged = false;
        locked = false;
    }


    /**
     * Constructs default capture params with auto focus and the torch in the specified state.
    */
    public CaptureParams(FrameRegion region, TorchState torchState) {
        // Delegates with CONTINUOUS focus, so focusDistance stays at -1.
        this(FocusMode.CONTINUOUS, region, torchState);
    }

    /**
     * Constructs manual-focus capture params at the given focus distance.
     */
    public CaptureParams(float focusDistance, FrameRegion region, TorchState torchState) {
        // Runs the three-argument constructor first, which sets focusDistance to -1, then
        // overwrites that value.
        this(FocusMode.MANUAL, region, torchState);

        this.focusDistance = focusDistance;
        flagged = false;
    }

    public CaptureParams() {
        throw null;
    }

}
