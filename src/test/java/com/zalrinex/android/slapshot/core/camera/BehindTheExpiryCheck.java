package com.zalrinex.android.slapshot.core.camera;

import static org.junit.Assert.fail;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import androidx.fragment.app.Fragment;

import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.activity.camera.CameraCaptureFragment;
import com.zalrinex.android.slapshot.core.camera.capture.impl.CaptureSession;
import com.zalrinex.android.slapshot.core.vm.capture_session.CaptureSessionVM;
import com.zalrinex.core.util.Procedure;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.camera.ProcedureSlot;

/**
 * Starts a capture screen's camera session behind the expiry check in CaptureSession.Start
 * (nothing passes the check). In the engine's flow the capture fragment, once its TextureView has
 * a surface, runs vm.setModels(...), whose resume() runs routine.Initialize(previewSession) ->
 * CaptureSession.Start -> "SDK Expired!". Here the view model counts as resumed first (resume()
 * then does nothing, as its comment says), the surface is handed over as Android hands it (so
 * setModels does the rest), and the session is started as Initialize would after the check.
 * Select the camera stand-in (FakeCamera.install()) before the capture screen exists.
 */
public final class BehindTheExpiryCheck {
    private BehindTheExpiryCheck() {}

    /** Hands the capture fragment's preview its surface and starts the camera behind the check. */
    public static void surfaceAvailable(Fragment captureFragment) {
        ShadowLooper.idleMainLooper(); // the permission grant sets up the surface listener
        CaptureSessionVM vm = ((CameraCaptureFragment) captureFragment).mVm;
        field(CaptureSessionVM.class, "mResumed").setBoolean(vm, true);
        TextureView texture = captureFragment.requireView().findViewById(R.id.cameraTexture);
        SurfaceTexture surface = new SurfaceTexture(0);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, texture.getWidth(), texture.getHeight());
        Procedure onReady = (Procedure) field(CaptureSessionVM.class, "mOnCaptureSessionInitialized").get(vm);
        ((CaptureSession) vm.mCameraCaptureRoutine.getCaptureSession())
                .StartAfterExpiryCheck(vm.getCameraSettings(), surface, new ProcedureSlot(vm.getIsLandscape(), onReady));
    }

    /** Idles the main looper (detection and UI post to it) until the condition holds. */
    public static void idleUntil(String what, long timeoutMs, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        ShadowLooper.idleMainLooper();
    }

    private static final class Reflected {
        final Field field;
        Reflected(Field field) { this.field = field; }
        void setBoolean(Object o, boolean v) {
            try { field.setBoolean(o, v); } catch (IllegalAccessException e) { throw new AssertionError(e); }
        }
        Object get(Object o) {
            try { return field.get(o); } catch (IllegalAccessException e) { throw new AssertionError(e); }
        }
    }

    private static Reflected field(Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return new Reflected(f);
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }
}
