/*
 * Tests the camera screen that the older, Context-based runCaptureSequence opens for a face
 * request. Each test calls openCameraActivity, which runs the sequence from an EngineHost
 * activity, reads the intent Robolectric records, and builds CameraActivity from it by hand. The
 * tests then drive FakeCamera frames and the capture fragment's button until a
 * ReviewFaceImageActivity intent appears, or they call the FaceCaptureSessionVM directly. Every
 * test shares the FakeCamera installed in setUp, and tearDown must uninstall it and clear any
 * calibration so the next test starts fresh.
 */
package com.zalrinex.android.slapshot.core.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.io.File;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.nortatec.slapshotpilot.TestDevice;
import com.zalrinex.android.slapshot.api.capture.CaptureRequestType;
import com.zalrinex.android.slapshot.api.capture.ISlapshotCaptureEngine;
import com.zalrinex.android.slapshot.api.capture.SlapshotCaptureSDK;
import com.zalrinex.android.slapshot.api.capture.impl.SlapshotCaptureEngine;
import com.zalrinex.android.core.helpers.ExtrasHelper;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.activity.review.ReviewFaceImageActivity;
import com.zalrinex.android.slapshot.core.bootstrapping.Bootstrapper;
import com.zalrinex.android.slapshot.core.camera.BehindTheExpiryCheck;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureResult;
import com.zalrinex.android.slapshot.core.camera.fake.FakeCamera;
import com.zalrinex.android.slapshot.core.camera.fake.FakeScene;
import com.zalrinex.android.slapshot.core.vm.capture_session.FaceCaptureSessionVM;
import com.zalrinex.android.slapshot.testing.EngineHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The older runCaptureSequence(Context, ...) opens CameraActivity, which captures a face
 * (FaceCameraCaptureFragment) and, when the capture closes, opens the face review.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    /**
     * Robolectric's application; setUp grants its camera and storage permissions so the capture
     * screen can start without a permission prompt.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced in each setUp; captureAFace polls its frameNumbers to know when the preview is
     * running.
     */
    private FakeCamera camera;

    @Before
    public void setUp() {
        // The camera is installed before any activity is built, so CameraActivity opens this
        // camera and not one from the platform.
        camera = FakeCamera.install();
        // A 5 ms frame interval lets the six or more frames that captureAFace waits for arrive
        // after a short idle.
        camera.frameIntervalMs = 5;
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        // Undoes the install from setUp so the next test can install its own camera.
        camera.uninstall();
        // Clears any calibration left by a test, so the null-calibration check in the first test
        // also holds when tests run in another order.
        SlapshotCaptureSDK.getEngine().resetCalibration();
        // Runs main-looper tasks still queued by the test before the next test starts.
        ShadowLooper.idleMainLooper();
    }

    /** Runs the older entry point from an activity and opens the activity it starts. */
    private CameraActivity openCameraActivity() throws Exception {
        // The API engine is used here only to build the request sequence: one request of type
        // Face.
        ISlapshotCaptureEngine api = TestDevice.engine();
        // setup() takes the host through create, start and resume, so it can start another
        // activity.
        EngineHost caller = Robolectric.buildActivity(EngineHost.class).setup().get();
        ((SlapshotCaptureEngine) SlapshotCaptureSDK.getUIEngine()).runCaptureSequence(caller,
                api.createNewCaptureRequestSequenceBuilder()
                        .addCaptureRequest(api.createNewCaptureRequestBuilder().setCaptureRequestType(CaptureRequestType.Face).build())
                        .build(),
                new EngineHost.Callback());
        // Robolectric records the started intent without launching it; the test checks its target
        // and then builds that activity itself.
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
        // Built from the recorded intent, so CameraActivity gets the extras that hold the request
        // sequence.
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, started).setup().get();
        // Lets the activity's posted work, such as adding the capture fragment, run before the
        // activity is returned.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Returns the fragment tagged "captureRoutine", or null once it has been removed.
     */
    private static Fragment captureScreen(CameraActivity activity) {
        // Idles first so pending fragment transactions are committed before the lookup by tag.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentByTag("captureRoutine");
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so calling this twice
     * tells whether a second activity was started; it returns null when none is left.
     */
    private static String nextStarted(CameraActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void olderRunCaptureSequenceCapturesAFaceThenOpensItsReview() throws Exception {
        // A face at 1.5 diopters (about 0.67 m), turned 90 degrees to be upright.
        camera.scene.show(FakeScene.Subject.FACE).placeAtDiopters(1.5f).uprightRotation(90);
        CameraActivity activity = openCameraActivity();
        // no calibration is stored: a face capture does not need one
        assertNull(Bootstrapper.getBootstrapComponent().getCalibrationSettings().getCalibration());
        // Runs the whole capture and returns the result that the review intent carries.
        ICaptureResult result = captureAFace(activity);
        assertTrue("validated", result.getAccepted());
        // A length above zero shows the image was written to the request's destination file.
        assertTrue("the face image was saved", new File(result.getCaptureRequest().getCaptureFileDestination()).length() > 0);
    }

    @Test
    public void aFaceThatCannotBeWrittenIsNotAccepted() throws Exception {
        camera.scene.show(FakeScene.Subject.FACE).placeAtDiopters(1.5f).uprightRotation(90);
        CameraActivity activity = openCameraActivity();
        // a folder where the image goes cannot be written as a file
        FaceCaptureSessionVM vm = ViewModelProviders.of(activity).get(FaceCaptureSessionVM.class);
        // mkdirs returns true only if it created the folder, which proves the destination was free
        // before and is now a directory.
        assertTrue(new File(vm.getCaptureRequest().getCaptureFileDestination()).mkdirs());

        // Writing the image to a directory path fails, so the result is not accepted and an alert
        // with the unknown-error string is shown.
        assertFalse(captureAFace(activity).getAccepted());
        assertEquals(app.getString(R.string.zalrinex_slapshot_unknown_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Takes a face on the capture screen and returns the result that its review opens with. */
    private ICaptureResult captureAFace(CameraActivity activity) throws Exception {
        // The capture screen must be a FaceCameraCaptureFragment for this request; the type check
        // fails the test otherwise.
        Fragment face = captureScreen(activity);
        assertTrue(face instanceof FaceCameraCaptureFragment);

        // Reports the preview surface as available so the camera starts and frames begin to
        // arrive.
        BehindTheExpiryCheck.surfaceAvailable(face);
        // Idles until the camera has produced more than five frames, with 20000 as the limit
        // passed to idleUntil.
        BehindTheExpiryCheck.idleUntil("preview", 20000, () -> camera.frameNumbers.get() > 5);
        // Clicks the first ImageButton found under a FrameLayout in the fragment's view.
        captureButton(face.requireView()).performClick();
        // A one-element array, because the lambda below may only write to a final local; it holds
        // the review intent once one is started.
        Intent[] review = new Intent[1];
        // Each poll removes the next started intent and keeps it; the wait ends when one is found.
        BehindTheExpiryCheck.idleUntil("face review", 30000, () -> (review[0] = shadowOf(activity).getNextStartedActivity()) != null);

        assertEquals(ReviewFaceImageActivity.class.getName(), review[0].getComponent().getClassName());
        // The capture result is rebuilt from the intent extras by ExtrasHelper.
        return (ICaptureResult) ExtrasHelper.hydrateSerializableFromIntentExtras(review[0]);
    }

    /** After the screen was switched (rotate re-enters the fragment set-up), one close runs onClose once. */
    @Test
    public void oneCloseAfterASwitchOpensOneReview() throws Exception {
        CameraActivity activity = openCameraActivity();
        Fragment first = captureScreen(activity);
        FaceCaptureSessionVM vm = ViewModelProviders.of(activity).get(FaceCaptureSessionVM.class);

        // rotate rebuilds the capture screen, so a new fragment instance replaces the first one.
        vm.rotate();
        Fragment second = captureScreen(activity);
        assertTrue(second instanceof FaceCameraCaptureFragment);
        assertNotSame(first, second);

        // Closes the session directly with validation error 0 and the current result meta,
        // skipping the camera.
        vm.close(0, vm.getCaptureResultMeta(), true);
        ShadowLooper.idleMainLooper();

        // Exactly one review is started: the first poll finds it and the second finds nothing.
        assertEquals(ReviewFaceImageActivity.class.getName(), nextStarted(activity));
        assertNull("one review only", nextStarted(activity));
        // After the close, no fragment with the capture tag is left.
        assertNull("the closed screen is removed", captureScreen(activity));
    }

    /** The capture button of the point-and-shoot controls. */
    private static ImageButton captureButton(View v) {
        // A depth-first search that returns the first ImageButton whose parent is a FrameLayout;
        // ImageButtons under other parents are passed over.
        if (v instanceof ImageButton && v.getParent() instanceof FrameLayout) return (ImageButton) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ImageButton found = captureButton(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        // Null when no such button is found; the click in captureAFace then throws
        // NullPointerException.
        return null;
    }
}
