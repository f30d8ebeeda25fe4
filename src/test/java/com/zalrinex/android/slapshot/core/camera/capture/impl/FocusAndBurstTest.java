package com.zalrinex.android.slapshot.core.camera.capture.impl;

import static org.junit.Assert.assertEquals;

import com.zalrinex.android.slapshot.core.camera.capture.TorchState;
import com.zalrinex.android.slapshot.core.camera.fake.FakeCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.camera.CaptureParams;
import app.camera.SequenceNumber;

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
     * Issue 11: the scan's current distance (the slap routine's dpi average and whether it may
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
