/*
 * Both tests drive the real activities through Robolectric. @Before grants camera permission and a
 * back camera, and @After resets calibration so that state does not carry into the next test. The
 * helpers work in step: screen drains the main looper and reads the fragment in capture_layout,
 * directions reaches that fragment's page binding, swipeLeft turns pages, and surfaceAvailable
 * hands the camera fragment its surface, which starts the capture. Results are read afterwards
 * from Crashlytics log lines, the latest toast and the next started activity.
 */
package com.nortatec.slapshotpilot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.zalrinex.android.slapshot.core.activity.calibration.CalibrationDirectionsFragment;
import com.zalrinex.android.slapshot.core.activity.camera.CalibrateCameraCaptureFragment;
import com.zalrinex.android.slapshot.core.activity.camera.SlapshotCameraCaptureFragment;
import com.zalrinex.android.slapshot.core.activity.directions.DirectionsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.binding.DirectionsBinding;

/**
 * From the app's start: every capture ends at the expiry check in
 * CaptureSession.Start (nothing passes it), and the app reports that as its callbacks say.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Before
    public void device() {
        TestDevice.grantCameraAndBackCamera();
    }

    @After
    public void uncalibrate() throws Exception {
        TestDevice.engine().resetCalibration();
    }

    private static Fragment screen(CaptureActivity activity) {
        // Fragment transactions commit on the main looper, so it is drained first; otherwise
        // findFragmentById could still return the previous screen.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.capture_layout);
    }

    private static DirectionsBinding directions(Fragment fragment) {
        // The cast requires the current screen to be a DirectionsFragment.
        return DataBindingUtil.getBinding(((DirectionsFragment) fragment).mView);
    }

    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        // Down at x 300 and up at x 50 in the same row 40 ms later: a 250 px leftward move with no
        // vertical drift. That is past OnSwipeTouchListener's 100 px threshold, so a fling
        // detector reports a left swipe.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 200, 0));
    }

    /** Android hands a shown TextureView its surface (Robolectric draws none, so it is handed here). */
    private static void surfaceAvailable(Fragment cameraScreen) {
        TextureView texture = cameraScreen.requireView().findViewById(com.zalrinex.android.slapshot.core.R.id.cameraTexture);
        // Robolectric never delivers this callback itself. Idling afterwards lets whatever the
        // fragment posts in response run through to its report.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), texture.getWidth(), texture.getHeight());
        ShadowLooper.idleMainLooper();
    }

    private static boolean crashlyticsLogged(String message) {
        // The whole message must match exactly, so any change in the reported wording fails the
        // test.
        return ShadowLog.getLogsForTag("FirebaseCrashlytics").stream().anyMatch(l -> l.msg.equals(message));
    }

    @Test
    public void fabUncalibratedRunsCalibrationDirectionsThenReportsTheExpiry() throws Exception {
        TestDevice.engine().resetCalibration();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fab).performClick();
        Intent captureIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), captureIntent.getComponent().getClassName());

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, captureIntent).setup().get();

        Fragment screen = screen(capture);
        assertTrue(screen instanceof CalibrationDirectionsFragment);
        DirectionsBinding pages = directions(screen);
        assertEquals(3, pages.directionsVM.numberOfDirections.get());
        // Two left swipes are expected to go from the first of three pages to index 2, the last,
        // whose button starts calibration.
        swipeLeft(pages.getRoot());
        swipeLeft(pages.getRoot());
        ShadowLooper.idleMainLooper();
        assertEquals(2, pages.directionsVM.currentDirectionIndex.get());
        assertEquals("Start calibration", pages.commandButton.getText().toString());
        pages.commandButton.performClick();

        screen = screen(capture);
        assertTrue(screen instanceof CalibrateCameraCaptureFragment);
        surfaceAvailable(screen);

        assertTrue(crashlyticsLogged("Calibration failed or canceled: SDK Expired!"));
        assertEquals("Calibration failed or canceled.", ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(capture).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // assertEquals requires exactly these two flags, so any extra flag on the return intent
        // fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
    }

    /** After a recreation the capture sequence still reports to the capture callback. */
    @Test
    public void recreatedDuringCaptureReportsToTheCaptureCallback() throws Exception {
        TestDevice.calibratedEngine().resetDirectionPrompts();
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        assertEquals("Device already calibrated", ShadowToast.getTextOfLatestToast());
        directions(screen(controller.get())).commandButton.performClick();
        assertTrue(screen(controller.get()) instanceof SlapshotCameraCaptureFragment);

        // recreate destroys this activity and builds a new one from its saved state. The surface
        // then goes to the new instance's camera fragment, and the failure must still reach the
        // capture callback.
        controller.recreate();
        CaptureActivity capture = controller.get();
        surfaceAvailable(screen(capture));

        assertTrue(crashlyticsLogged("Capture sequence failed or canceled: SDK Expired!"));
        assertEquals("Capture failed or canceled. Error: SDK Expired!", ShadowToast.getTextOfLatestToast());
        // Unlike a failed calibration, a failed capture does not start MainActivity.
        assertNull("stays open", shadowOf(capture).getNextStartedActivity());
    }
}
