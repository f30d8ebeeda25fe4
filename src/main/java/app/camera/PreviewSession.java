/*
 * Bundles an enabled flag, camera settings, a SurfaceTexture and a Procedure into public fields
 * that the constructor sets but that are not final.
 */
package app.camera;

import android.graphics.SurfaceTexture;

import config.CameraSettings;

import com.zalrinex.core.util.Procedure;

public final class PreviewSession {

    public boolean enabled;
    public CameraSettings captureParams;
    public SurfaceTexture texture;
    public Procedure onReady;

    public PreviewSession(boolean enabled, CameraSettings captureParams, SurfaceTexture texture, Procedure onReady) {
        this.enabled = enabled;
        this.captureParams = captureParams;
        this.texture = texture;
        this.onReady = onReady;
    }

}
