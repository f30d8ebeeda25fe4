package com.zalrinex.android.slapshot.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.zalrinex.android.slapshot.api.capture.ICaptureIdentity;
import com.zalrinex.android.slapshot.api.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.api.capture.ICaptureRequestSequenceBuilder;
import com.zalrinex.android.slapshot.api.capture.ISlapshotCaptureEngine;
import com.zalrinex.android.slapshot.api.capture.ISlapshotCaptureEngineUI;
import com.zalrinex.android.slapshot.api.capture.SlapshotCaptureSDK;
import com.zalrinex.android.slapshot.api.capture.UserMode;
import com.zalrinex.android.slapshot.core.activity.camera.CameraCaptureFragment;
import com.zalrinex.android.slapshot.core.activity.directions.DirectionsFragment;
import com.zalrinex.android.slapshot.core.bootstrapping.Bootstrapper;
import com.zalrinex.android.slapshot.core.camera.BehindTheExpiryCheck;
import com.zalrinex.android.slapshot.core.camera.calibration.Calibration;
import com.zalrinex.android.slapshot.core.camera.fake.FakeCamera;
import com.zalrinex.android.slapshot.core.data.entities.Record;
import com.zalrinex.android.slapshot.core.vm.capture_session.CaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.directions.DirectionsVM;
import com.zalrinex.android.core.serialization.SerializationHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * One capture sequence run by the engine in a plain host (EngineHost), on the camera stand-in,
 * on a device calibrated for the stand-in's optics, with the camera permission granted: the
 * sequence is started through the SDK, directions are dismissed as the user does, the capture
 * screen's camera starts behind the expiry check, and the screens follow as the engine
 * navigates. close() in @After ends the sequence and restores the shared state.
 */
public final class CaptureRun {
    public final FakeCamera camera;
    public final EngineHost host;
    public final ISlapshotCaptureEngineUI engine;
    public final ISlapshotCaptureEngine api = SlapshotCaptureSDK.getEngine();
    public final Callback callback = new Callback();

    /** What the engine reports, and the identity it reports a success with. */
    public static final class Callback extends EngineHost.Callback {
        public ICaptureIdentity identity;

        @Override
        public void onSuccess(ICaptureIdentity captureIdentity) {
            identity = captureIdentity;
            super.onSuccess(captureIdentity);
        }
    }

    public CaptureRun() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        camera = FakeCamera.install();
        camera.frameIntervalMs = 5;
        host = Robolectric.buildActivity(EngineHost.class).setup().get();
        engine = EngineHost.engine(host);
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        // DPI = B x diopters, as the stand-in's lens films it
        Bootstrapper.getBootstrapComponent().getCalibrationSettings()
                .setCalibration(new Calibration(host, 0f, camera.dpiPerDiopter, 0f, camera.minimumFocusDistance));
    }

    /** Starts a sequence of these requests (administered), as an app does. */
    public void start(ICaptureRequest... requests) throws Exception {
        ICaptureRequestSequenceBuilder sequence = api.createNewCaptureRequestSequenceBuilder();
        for (ICaptureRequest request : requests) sequence.addCaptureRequest(request);
        engine.runCaptureSequence(host, EngineHost.CONTAINER, sequence.setUserMode(UserMode.AdministeredCapture).build(), callback);
        ShadowLooper.idleMainLooper();
    }

    public Fragment screen() {
        ShadowLooper.idleMainLooper();
        return host.getSupportFragmentManager().findFragmentById(EngineHost.CONTAINER);
    }

    /** Dismisses the directions if the engine shows them, then starts the capture screen's camera. */
    public CameraCaptureFragment startCamera() {
        if (screen() instanceof DirectionsFragment) {
            ViewModelProviders.of(host).get(DirectionsVM.class).dismiss();
        }
        CameraCaptureFragment capture = (CameraCaptureFragment) screen();
        BehindTheExpiryCheck.surfaceAvailable(capture);
        return capture;
    }

    public <T extends Fragment> T await(Class<T> screenType) throws InterruptedException {
        await(screenType.getSimpleName(), () -> screenType.isInstance(screen()));
        return screenType.cast(screen());
    }

    /** Idles the main looper until the condition holds (60 s at most). */
    public void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + " (showing " + describe(screen()) + ", reported " + callback.events + ")");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        ShadowLooper.idleMainLooper();
    }

    private static String describe(Fragment screen) {
        if (screen instanceof CameraCaptureFragment && ((CameraCaptureFragment) screen).mVm != null) {
            CaptureSessionVM vm = ((CameraCaptureFragment) screen).mVm;
            return screen + " saying " + vm.primaryDirections.get() + " / " + vm.immediateDirections.get()
                    + (vm.mCapturing ? ", capturing" : "");
        }
        return String.valueOf(screen);
    }

    /** Draws the window a few times, as the display does (Robolectric draws nothing by itself). */
    public void drawFrames() {
        View decor = host.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 3; i++) {
            decor.draw(new Canvas(frame));
            ShadowLooper.idleMainLooper();
        }
    }

    /** A finger's touch on a view: down at (x, y), held for holdMs, moved by (dx, dy), lifted. */
    public static void touch(View view, float x, float y, long holdMs, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        long t2 = SystemClock.uptimeMillis();
        if (dx != 0 || dy != 0) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t2, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t2 + 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t2 + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The record the engine reported a success with, and the meta stored in it for a capture type. */
    public Record record() {
        return Bootstrapper.getBootstrapComponent().getRecordsDataRepository().getRecord(callback.identity.getId());
    }

    public static Object storedMeta(Record record, int captureType) throws Exception {
        return SerializationHelper.Deserialize(record.getRecordFilesByType(captureType).get(0).getData());
    }

    public void close() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        engine.destroy();
        ShadowLooper.idleMainLooper();
        camera.uninstall();
        api.resetCalibration();
    }
}
