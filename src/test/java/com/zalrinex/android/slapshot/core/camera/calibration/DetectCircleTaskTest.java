package com.zalrinex.android.slapshot.core.camera.calibration;

import static com.zalrinex.android.slapshot.testing.SyntheticPrints.*;
import static org.junit.Assert.*;

import android.graphics.ImageFormat;
import android.graphics.YuvImage;

import app.calibration.TargetDetectionRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;
import org.robolectric.RobolectricTestRunner;

/**
 * The coin detector (native-lib-slapshot) through DetectCircleTask and TargetDetectionRequest, as
 * CalibrateCameraCaptureRoutine runs it on a 1280x720 preview frame (tolerance 0.08).
 */
@RunWith(RobolectricTestRunner.class)
public class DetectCircleTaskTest {
    private static final int W = 1280, H = 720;

    @BeforeClass
    public static void natives() {
        loadNatives();
    }

    /** A light coin of the given radius on a darker, slightly noisy surface. */
    private static YuvImage frameWithCoin(int x, int y, int r) {
        Mat bgr = new Mat(H, W, CvType.CV_8UC3);
        Core.randn(bgr, 80, 6);
        if (r > 0) Imgproc.circle(bgr, new Point(x, y), r, new Scalar(160, 180, 190), -1, Imgproc.LINE_AA);
        return new YuvImage(nv21(bgr), ImageFormat.NV21, W, H, null);
    }

    private static void detect(YuvImage frame, int expectedRadius) {
        DetectCircleTask.acquire(true);
        DetectCircleTask.detectFrame(new TargetDetectionRequest(frame, expectedRadius, 0.08));
    }

    @Test
    public void findsTheCoinsCentreAndRadius() {
        detect(frameWithCoin(600, 330, 140), 140);
        assertTrue(DetectCircleTask.circleValid);
        assertEquals(600, DetectCircleTask.circleX, 2);
        assertEquals(330, DetectCircleTask.circleY, 2);
        assertEquals(140, DetectCircleTask.circleRadius, 2);
        assertFalse("detectFrame frees the task", DetectCircleTask.busy);
    }

    @Test
    public void noCoinOfTheExpectedSizeIsInvalid() {
        detect(frameWithCoin(600, 330, 140), 280);
        assertFalse("a coin of half the expected radius", DetectCircleTask.circleValid);
        detect(frameWithCoin(0, 0, 0), 140);
        assertFalse("a plain surface", DetectCircleTask.circleValid);
    }
}
