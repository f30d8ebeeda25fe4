package com.zalrinex.android.slapshot.core.camera.calibration;

import static com.zalrinex.android.slapshot.testing.SyntheticPrints.*;
import static org.junit.Assert.*;

import android.graphics.ImageFormat;
import android.graphics.YuvImage;

import app.calibration.TargetDetectionRequest;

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
 * DetectCircleTask asks the coin detector for a coin of 80 to 100% of the expected size, as
 * CalibrateCameraCaptureRoutine runs it on a 1280x720 preview frame, and frees the task after.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectCircleTaskTest {

    @Test
    public void aCoinOfHalfTheExpectedSizeIsNotTakenForIt() {
        loadNatives();
        Mat bgr = new Mat(720, 1280, CvType.CV_8UC3);
        Core.randn(bgr, 80, 6);
        Imgproc.circle(bgr, new Point(600, 330), 140, new Scalar(160, 180, 190), -1, Imgproc.LINE_AA);
        DetectCircleTask.acquire(true);
        DetectCircleTask.detectFrame(new TargetDetectionRequest(new YuvImage(nv21(bgr), ImageFormat.NV21, 1280, 720, null), 280, 0.08));

        assertFalse(DetectCircleTask.circleValid);
        assertFalse("detectFrame frees the task", DetectCircleTask.busy);
    }
}
