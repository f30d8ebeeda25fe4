/*
 * Decorates a captured frame with a liveness result. Every ICapturedFrame method forwards to the
 * wrapped frame, while getFpLivenessOutput returns the output given at construction. The wrapper
 * keeps references to both objects rather than copying their fields, so it can stand in wherever
 * either interface is expected.
 */
package app.liveness;

import android.graphics.YuvImage;

import app.camera.CaptureParams;

import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;
import com.zalrinex.android.slapshot.core.camera.capture.liveness.IFPLivenessOutput;
import com.zalrinex.android.slapshot.core.camera.capture.liveness.IProvidesFpLivenessScore;

public final class LivenessCapturedFrame implements IProvidesFpLivenessScore, ICapturedFrame {

    public ICapturedFrame frame;
    public IFPLivenessOutput livenessOutput;

    /**
     * Neither argument is checked, and a null frame makes each forwarding getter throw
     * NullPointerException when called.
     */
    public LivenessCapturedFrame(ICapturedFrame frame, IFPLivenessOutput livenessOutput) {
        this.frame = frame;
        this.livenessOutput = livenessOutput;
    }

    @Override
    public final Integer getAutoFocusState() {
        return this.frame.getAutoFocusState();
    }

    @Override
    public final Integer getLensState() {
        return this.frame.getLensState();
    }

    @Override
    public final CaptureParams getCaptureParams() {
        return this.frame.getCaptureParams();
    }

    @Override
    public final long getFrameNumber() {
        return this.frame.getFrameNumber();
    }

    @Override
    public final float getActualFocusDistanceInDiopters() {
        return this.frame.getActualFocusDistanceInDiopters();
    }

    @Override
    public final IFPLivenessOutput getFpLivenessOutput() {
        // The only member that is not taken from the wrapped frame.
        return this.livenessOutput;
    }

    @Override
    public final YuvImage getYuvImage() {
        return this.frame.getYuvImage();
    }
}
