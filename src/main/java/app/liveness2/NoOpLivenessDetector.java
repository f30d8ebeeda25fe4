/*
 * Implements liveness detection that passes every capture. Frames are ignored, every check reports
 * live, and no extra captures are requested.
 */
package app.liveness2;

import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;
import com.zalrinex.android.slapshot.core.camera.capture.liveness.IFPLivenessContext;
import com.zalrinex.android.slapshot.core.camera.capture.liveness.IFPLivenessDetector;
import com.zalrinex.android.slapshot.core.camera.capture.liveness.IFPLivenessOutput;
import com.zalrinex.android.slapshot.core.camera.capture.liveness.mock.FPLivenessOutput;

import app.camera.CaptureParams;

import java.util.ArrayList;
import java.util.List;

public final class NoOpLivenessDetector implements IFPLivenessDetector {
    @Override
    public final void updateLivenessData(ICapturedFrame frame) {

    }

    @Override
    public final IFPLivenessOutput isCaptureLive() {
        // Passes true with null as the second argument, giving the same result whatever frames
        // were seen.
        return new FPLivenessOutput(true, null);
    }

    @Override
    public final List<CaptureParams> getRequiredLivenessCaptures(IFPLivenessContext livenessContext) {
        // Returns a new empty list on each call, so a caller that adds to it does not affect later
        // calls.
        return new ArrayList<>();
    }
}
