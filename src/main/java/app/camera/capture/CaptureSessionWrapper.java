/*
 * Adapts a platform CameraCaptureSession to ICameraCaptureSession. It unwraps
 * CaptureRequestWrapper requests and wraps interface listeners in platform callback wrappers
 * before delegating. Every request passed in must be a CaptureRequestWrapper, since each method
 * casts it to read the platform request. Return values and exceptions come straight from the
 * platform session.
 */
package app.camera.capture;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;

import com.zalrinex.android.slapshot.core.camera.camera2.ICameraCaptureCallback;
import com.zalrinex.android.slapshot.core.camera.camera2.ICameraCaptureSession;
import com.zalrinex.android.slapshot.core.camera.camera2.ICameraPreviewCaptureCallback;
import com.zalrinex.android.slapshot.core.camera.camera2.ICaptureRequest;

import java.util.ArrayList;
import java.util.List;

public final class CaptureSessionWrapper implements ICameraCaptureSession
{
    public CameraCaptureSession session;

    public CaptureSessionWrapper(CameraCaptureSession session)
    {
        this.session = session;
    }

    @Override
    public final int capture(ICaptureRequest request, ICameraCaptureCallback listener, Handler handler) throws CameraAccessException
    {
        // A null listener stays null, so the platform delivers no per-capture callbacks. The
        // returned int is the platform sequence id for the submitted capture.
        return session.capture(((CaptureRequestWrapper) request).captureRequest, listener == null ? null : new CaptureCallbackWrapper(listener), handler);
    }

    @Override
    public final int captureBurst(List<ICaptureRequest> requests, ICameraCaptureCallback listener, Handler handler) throws CameraAccessException
    {
        // Unwraps the requests in list order, which the burst keeps. An empty input list gives an
        // empty platform list.
        ArrayList<CaptureRequest> captureRequests = new ArrayList<>();
        for (ICaptureRequest request: requests)
            captureRequests.add(((CaptureRequestWrapper) request).captureRequest);
        return session.captureBurst(captureRequests, listener == null ? null : new CaptureCallbackWrapper(listener), handler);
    }

    @Override
    public final void close()
    {
        session.close();
    }

    @Override
    public final int setRepeatingRequest(ICaptureRequest request, ICameraPreviewCaptureCallback listener, Handler handler) throws CameraAccessException
    {
        return session.setRepeatingRequest(((CaptureRequestWrapper) request).captureRequest, new CameraPreviewCaptureCallbackWrapper(listener), handler);
    }

    @Override
    public final int setRepeatingRequest(ICaptureRequest request, Handler handler) throws CameraAccessException
    {
        // This overload passes no callback, so the repeating request runs without delivering
        // per-frame results to the caller.
        return session.setRepeatingRequest(((CaptureRequestWrapper) request).captureRequest, null, handler);
    }

    @Override
    public final void stopRepeating() throws CameraAccessException
    {
        session.stopRepeating();
    }
}
