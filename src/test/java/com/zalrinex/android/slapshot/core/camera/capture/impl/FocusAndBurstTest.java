package com.zalrinex.android.slapshot.core.camera.capture.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;

import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;
import com.zalrinex.android.slapshot.core.camera.capture.IOnCaptureReadyListener;
import com.zalrinex.android.slapshot.core.camera.capture.TorchState;
import com.zalrinex.android.slapshot.core.camera.fake.FakeCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.camera.CaptureParams;
import app.camera.ProcedureSlot;
import app.camera.SequenceNumber;
import camerasetup.CameraSettingsFactory;

/**
 * What the capture routines rest on: the CPU focus scan (PreviewFocusScanRoutine) that drives the
 * lens from frame sharpness, and the session's burst.
 */
@RunWith(RobolectricTestRunner.class)
public class FocusAndBurstTest {
    private FakeCamera camera;

    @Before
    public void setUp() {
        camera = FakeCamera.install();
        camera.frameIntervalMs = 5;
    }

    @After
    public void tearDown() {
        camera.uninstall();
    }

    /**
     * A burst starts only once a preburst frame finds the lens arrived and not moving;
     * the test reads the result's LENS_STATE (the AF state, INACTIVE under manual focus, used to
     * stand in its place). Here the lens reports MOVING for two frames after it is moved.
     */
    @Test
    public void aBurstWaitsUntilTheLensStopsMoving() throws Exception {
        camera.lensSettleFrames = 2;
        CaptureSession session = new CaptureSession(RuntimeEnvironment.getApplication(), new SequenceNumber(0));
        CountDownLatch opened = new CountDownLatch(1);
        session.StartAfterExpiryCheck(CameraSettingsFactory.create(session.cameraEngine, RuntimeEnvironment.getApplication(), 2, true),
                new SurfaceTexture(0), new ProcedureSlot(true, opened::countDown));
        assertTrue("camera open", opened.await(10, TimeUnit.SECONDS));

        List<ICapturedFrame> burst = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        session.CaptureBurst(Collections.singletonList(new CaptureParams(6.5f, null, TorchState.TORCH_OFF)), new IOnCaptureReadyListener() {
            @Override public void onCaptureFrameReady(ICapturedFrame frame) { burst.add(frame); }
            @Override public void onCaptureFrameErrored(String message) { }
            @Override public void onCaptureComplete() { done.countDown(); }
            @Override public void onCaptureError(String message) { }
        });
        assertTrue("burst done", done.await(10, TimeUnit.SECONDS));
        session.Close();

        assertEquals(1, burst.size());
        assertEquals(6.5f, burst.get(0).getActualFocusDistanceInDiopters(), 1e-4f);
        // preburst frames: the two while the lens moved and one once it stopped; then the burst's
        assertEquals(4, camera.imagesDelivered.get());
    }

    /**
     * The scan's current distance (the slap routine's dpi average and whether it may
     * capture come from it) is the float average of the last four lens positions: 4 x 5.6 is 5.6.
     */
    @Test
    public void theFocusScanAveragesTheLastFourLensPositions() {
        BaseCaptureRoutine routine = new AutoScanCaptureRoutine(new CaptureSession(RuntimeEnvironment.getApplication(), new SequenceNumber(0)));
        PreviewFocusScanRoutine scan = new PreviewFocusScanRoutine();
        scan.startPreviewFocus(10.6f, 2.6f); // starts at the middle, 6.6
        BaseCaptureRoutine.FocusSnapshot last = null;
        // a sharpness measure at 6.6 sends the lens to probe below, at 5.6; four frames there
        // without a measure hold it
        for (float sharpness : new float[]{10, 0, 0, 0, 0}) {
            CaptureParams params = new CaptureParams(0f, null, TorchState.TORCH_OFF);
            scan.setupNextCaptureParams(params);
            CapturedFrame frame = new CapturedFrame(null, params, params.focusDistance, 0, 0, 0); // the lens went there
            scan.onCaptureFrame(last = routine.new FocusSnapshot(sharpness, frame, last));
        }
        assertEquals(5.6f, last.getFrameDiopters(), 1e-4f);
        assertEquals(5.6f, scan.getCurrentFocusDistanceInDiopters(), 1e-4f);
    }
}
