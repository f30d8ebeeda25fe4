/*
 * Drives onBack and close on an engine hosted in EngineHost while a two-request sequence (a face,
 * then thumbs) runs on FakeCamera filming a face. setUp installs the camera, grants camera and
 * storage permissions, builds the host activity and saves a calibration for the device id.
 * tearDown destroys the engine, removes the camera and resets that calibration. Inside each test,
 * run builds the sequence and screen moves past any directions page. captureFace presses capture
 * and waits for the next screen. After each back press or close, the tests assert the fragment in
 * the container and the events the callback recorded.
 */
package com.zalrinex.android.slapshot.api.capture.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.zalrinex.android.slapshot.api.capture.CaptureRequestType;
import com.zalrinex.android.slapshot.api.capture.ISlapshotCaptureEngine;
import com.zalrinex.android.slapshot.api.capture.ISlapshotCaptureEngineUI;
import com.zalrinex.android.slapshot.api.capture.SlapshotCaptureSDK;
import com.zalrinex.android.slapshot.api.capture.UserMode;
import com.zalrinex.android.slapshot.core.activity.camera.FaceCameraCaptureFragment;
import com.zalrinex.android.slapshot.core.activity.camera.SlapshotCameraCaptureFragment;
import com.zalrinex.android.slapshot.core.activity.directions.DirectionsFragment;
import com.zalrinex.android.slapshot.core.activity.review.ReviewFaceImageFragment;
import com.zalrinex.android.slapshot.core.bootstrapping.Bootstrapper;
import com.zalrinex.android.slapshot.core.camera.BehindTheExpiryCheck;
import com.zalrinex.android.slapshot.core.camera.calibration.Calibration;
import com.zalrinex.android.slapshot.core.camera.fake.FakeCamera;
import com.zalrinex.android.slapshot.core.camera.fake.FakeScene;
import com.zalrinex.android.slapshot.core.data.entities.Record;
import com.zalrinex.android.slapshot.core.vm.capture_session.FaceCaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.directions.DirectionsVM;
import com.zalrinex.android.slapshot.testing.EngineHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

/**
 * Back during a capture sequence (SlapshotCaptureEngine.onBack) and close: a face
 * captured on the camera stand-in (behind the expiry check), then a thumbs capture.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineLifecycleTest {
    /**
     * The activity whose fragment container the engine fills; tests read the shown screen from it.
     */
    private FragmentActivity host;
    private ISlapshotCaptureEngineUI engine;
    /**
     * Records each result the engine reports as a string, so tests compare the whole event list.
     */
    private final EngineHost.Callback callback = new EngineHost.Callback();
    private FakeCamera camera;

    @Before
    public void setUp() throws Exception {
        // The camera is installed and given its scene before the host and engine exist, and
        // uninstalled in tearDown after the engine is destroyed.
        camera = FakeCamera.install();
        // A 5 ms frame interval lets the preview pass five frames quickly, well inside the waits
        // in captureFace.
        camera.frameIntervalMs = 5;
        camera.scene.show(FakeScene.Subject.FACE).placeAtDiopters(1.5f).uprightRotation(90);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host = Robolectric.buildActivity(EngineHost.class).setup().get();
        engine = EngineHost.engine(host);
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        // The calibration is saved for the device id set just above; tearDown resets it so it does
        // not carry into other tests.
        Bootstrapper.getBootstrapComponent().getCalibrationSettings().setCalibration(new Calibration(host, 0f, 90f, 0f, 10f));
    }

    @After
    public void tearDown() throws Exception {
        // The engine is destroyed before the camera is uninstalled, and the main looper is idled
        // last so work posted by destroy and reset runs before the next test.
        engine.destroy();
        camera.uninstall();
        SlapshotCaptureSDK.getEngine().resetCalibration();
        idle();
    }

    /**
     * Builds an administered two-request sequence in which only the first request's review flag is
     * set; the second keeps the builder's default.
     */
    private void run(CaptureRequestType first, boolean reviewFirst, CaptureRequestType second) throws Exception {
        ISlapshotCaptureEngine api = SlapshotCaptureSDK.getEngine();
        engine.runCaptureSequence(host, EngineHost.CONTAINER, api.createNewCaptureRequestSequenceBuilder()
                .addCaptureRequest(api.createNewCaptureRequestBuilder().setCaptureRequestType(first).setReviewCapture(reviewFirst).build())
                .addCaptureRequest(api.createNewCaptureRequestBuilder().setCaptureRequestType(second).build())
                .setUserMode(UserMode.AdministeredCapture).build(), callback);
    }

    /** The screen the engine shows, past a directions page if it shows one. */
    private Fragment screen() {
        // Idling first lets pending fragment transactions commit, so the container holds the
        // current screen.
        idle();
        Fragment shown = host.getSupportFragmentManager().findFragmentById(EngineHost.CONTAINER);
        // A directions page is dismissed through its view model rather than its buttons, and the
        // looper is idled again so the screen behind it replaces it.
        if (shown instanceof DirectionsFragment) {
            ViewModelProviders.of(host).get(DirectionsVM.class).dismiss();
            idle();
            shown = host.getSupportFragmentManager().findFragmentById(EngineHost.CONTAINER);
        }
        return shown;
    }

    /** Captures a face on the face screen shown (its capture button), behind the expiry check; returns its image. */
    private File captureFace(Fragment faceScreen) throws Exception {
        // Gives the face screen its preview surface; the wait below polls until FakeCamera has
        // delivered more than five frames, failing after 20 s.
        BehindTheExpiryCheck.surfaceAvailable(faceScreen);
        BehindTheExpiryCheck.idleUntil("preview", 20000, () -> camera.frameNumbers.get() > 5);
        FaceCaptureSessionVM face = ViewModelProviders.of(host).get(FaceCaptureSessionVM.class);
        // The destination path is taken from the session's request before capturing, so callers
        // can check the file both after the capture and after a back press.
        File image = new File(face.getCaptureRequest().getCaptureFileDestination());
        face.capture();
        // Calling screen() in the condition also dismisses any directions page for the next step,
        // so the wait ends on the thumbs screen or a review screen.
        BehindTheExpiryCheck.idleUntil("the next screen", 30000, () -> screen() != faceScreen);
        return image;
    }

    @Test
    public void backDuringACaptureStepsBackToTheLastCaptureThenCancels() throws Exception {
        run(CaptureRequestType.Face, false, CaptureRequestType.ThumbsSlap);
        Fragment firstFace = screen();
        assertTrue(firstFace instanceof FaceCameraCaptureFragment);
        File faceImage = captureFace(firstFace);
        assertTrue(faceImage.exists());
        // With no review requested, the face capture leads straight to the thumbs camera screen.
        assertTrue(screen() instanceof SlapshotCameraCaptureFragment);

        // back on the thumbs: the face (not reviewed) is deleted and captured again
        assertTrue(engine.onBack());
        assertFalse(faceImage.exists());
        Fragment face = screen();
        assertTrue(face instanceof FaceCameraCaptureFragment);
        // A new face fragment instance shows the capture was restarted rather than the old screen
        // being popped back.
        assertNotSame(firstFace, face);
        // Stepping back inside the sequence reports nothing to the callback.
        assertTrue(callback.events.isEmpty());

        // back on the first capture: nothing before it, the sequence is cancelled
        assertTrue(engine.onBack());
        // Idle so the cancellation callback and fragment removal have run before they are checked.
        idle();
        assertEquals(Collections.singletonList("error Cancelled: null"), callback.events);
        assertNull(host.getSupportFragmentManager().findFragmentById(EngineHost.CONTAINER));
        assertFalse("nothing left to go back in", engine.onBack());
    }

    @Test
    public void backDuringAReviewStaysThereAndCloseEndsTheSequence() throws Exception {
        run(CaptureRequestType.Face, true, CaptureRequestType.ThumbsSlap);
        // With review on the face request, the capture ends on the review screen.
        captureFace(screen());
        Fragment review = screen();
        assertTrue(review instanceof ReviewFaceImageFragment);

        // onBack returns true on the review screen yet the same fragment stays, so the back press
        // is consumed without leaving the review.
        assertTrue(engine.onBack());
        assertSame(review, screen());

        // close is called on the SDK's engine rather than the UI handle and still clears the
        // container; unlike a cancel, it adds no event.
        SlapshotCaptureSDK.getEngine().close();
        idle();
        assertNull(host.getSupportFragmentManager().findFragmentById(EngineHost.CONTAINER));
        assertFalse(engine.onBack());
        assertTrue("close reports nothing", callback.events.isEmpty());
    }

    @Test
    public void backOnTheFirstCaptureOfAnExistingIdentityKeepsIt() throws Exception {
        ISlapshotCaptureEngine api = SlapshotCaptureSDK.getEngine();
        // A record created in the repository supplies an existing identity, looked up by its id
        // for setExistingCaptureIdentity.
        Record existing = Bootstrapper.getBootstrapComponent().getRecordsDataRepository().newRecord();
        engine.runCaptureSequence(host, EngineHost.CONTAINER, api.createNewCaptureRequestSequenceBuilder()
                .addCaptureRequest(api.createNewCaptureRequestBuilder().setCaptureRequestType(CaptureRequestType.Face).build())
                .setExistingCaptureIdentity(api.getCaptureIdentity(existing.getId()))
                .setUserMode(UserMode.AdministeredCapture).build(), callback);
        assertTrue(screen() instanceof FaceCameraCaptureFragment);

        // Back on the only capture cancels the sequence and yields one event, but the existing
        // identity is not deleted with it.
        assertTrue(engine.onBack());
        idle();
        assertEquals(1, callback.events.size());
        assertNotNull("the identity outlives a cancelled capture", api.getCaptureIdentity(existing.getId()));
    }

    /**
     * Runs every task already queued on the main looper, where Robolectric holds fragment
     * transactions and engine callbacks until this runs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
