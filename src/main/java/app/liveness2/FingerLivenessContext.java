/*
 * Carries the best captured frame for each fingertip location, along with the primary finger's
 * name, to liveness checks that accept an IFPLivenessContext.
 */
package app.liveness2;

import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;
import com.zalrinex.android.slapshot.core.camera.capture.liveness.IFPLivenessContext;
import com.zalrinex.android.slapshot.core.model.FingertipLocation;

import java.util.HashMap;
import java.util.Map;

public final class FingerLivenessContext implements IFPLivenessContext {
    public Map<FingertipLocation, ICapturedFrame> fingerToBestCapturedFrame;
    public String primaryFinger;

    public FingerLivenessContext(ICapturedFrame capturedFrame, FingertipLocation loc) {
        fingerToBestCapturedFrame = new HashMap<>();
        // The primary finger comes from the location's finger type, and that location becomes the
        // map's only entry.
        primaryFinger = loc.getFingerType();
        fingerToBestCapturedFrame.put(loc, capturedFrame);
    }

    public FingerLivenessContext(HashMap map, String primaryFinger) {
        // Stores the given map itself, not a copy, so later changes by the caller show up here.
        // The getter likewise returns this same map.
        fingerToBestCapturedFrame = map;
        this.primaryFinger = primaryFinger;
    }

    @Override
    public final String getPrimaryFinger() {
        return primaryFinger;
    }

    @Override
    public final Map<FingertipLocation, ICapturedFrame> getFingerToBestCapturedFrame() {
        return fingerToBestCapturedFrame;
    }
}
