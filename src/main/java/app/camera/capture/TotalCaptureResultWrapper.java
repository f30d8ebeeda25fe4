/*
 * Extends CaptureResultWrapper for a platform TotalCaptureResult and keeps a typed reference to
 * it. GetFrameNumber reads through that reference, while get still works through the base class on
 * the same object.
 */
package app.camera.capture;

import android.hardware.camera2.TotalCaptureResult;

import com.zalrinex.android.slapshot.core.camera.camera2.ITotalCaptureResult;

public final class TotalCaptureResultWrapper extends CaptureResultWrapper implements ITotalCaptureResult
{
    public TotalCaptureResult totalCaptureResult;

    public TotalCaptureResultWrapper(TotalCaptureResult result)
    {
        super(result);
        totalCaptureResult = result;
    }

    @Override
    public final long getFrameNumber()
    {
        return totalCaptureResult.getFrameNumber();
    }
}
