/*
 * Bridges platform capture-session state callbacks to an ICaptureSessionStateCallback. The
 * platform overloads wrap each session in a new CaptureSessionWrapper before forwarding it, while
 * the interface overloads forward an already-wrapped session unchanged.
 */
package app.camera.capture;

import android.hardware.camera2.CameraCaptureSession;

import com.zalrinex.android.slapshot.core.camera.camera2.ICameraCaptureSession;
import com.zalrinex.android.slapshot.core.camera.camera2.ICaptureSessionStateCallback;

public final class CaptureSessionStateCallbackWrapper extends CameraCaptureSession.StateCallback implements ICaptureSessionStateCallback
{
    public ICaptureSessionStateCallback callback;

    public CaptureSessionStateCallbackWrapper(ICaptureSessionStateCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession session)
    {
        // A fresh wrapper is made on every call, so the callback receives a different wrapper
        // object each time, even for the same platform session.
        callback.onConfigureFailed(new CaptureSessionWrapper(session));
    }

    @Override
    public final void onConfigureFailed(ICameraCaptureSession session)
    {
        callback.onConfigureFailed(session);
    }

    @Override
    public final void onConfigured(CameraCaptureSession session)
    {
        callback.onConfigured(new CaptureSessionWrapper(session));
    }

    @Override
    public final void onConfigured(ICameraCaptureSession session)
    {
        callback.onConfigured(session);
    }
}
