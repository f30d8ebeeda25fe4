package com.zalrinex.android.slapshot.core.service.detection;

import static com.zalrinex.android.slapshot.testing.SyntheticPrints.*;
import static org.junit.Assert.*;

import android.graphics.Rect;

import com.zalrinex.android.slapshot.core.camera.capture.CaptureOrientation;
import com.zalrinex.android.slapshot.core.model.FingertipLocation;
import com.zalrinex.android.slapshot.core.model.SlapCaptureRoutineType;
import com.zalrinex.android.slapshot.core.model.SlapshotCharacteristics;
import com.zalrinex.android.slapshot.core.model.SlapshotImage;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;
import org.robolectric.RobolectricTestRunner;

/**
 * Finger detection and background removal (native-lib-slapshot) through FingerDetectionProcess,
 * on camera frames of synthetic hands.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerDetectionTest {

    @BeforeClass
    public static void natives() {
        loadNatives();
    }

    private static List<FingertipLocation> detect(Mat upright, int captureType, Integer... missing) {
        SlapshotCharacteristics upright90 = SlapshotCharacteristics.getSlapshotCharacteristics(captureType, CaptureOrientation.UPRIGHT, CaptureOrientation.UPRIGHT);
        FingerDetectionProcessInput input = new FingerDetectionProcessInput(new SlapshotImage(sensorJpeg(upright), DPI, upright90), upright90, SlapCaptureRoutineType.DEFAULT);
        input.setMissingFingerTypes(Arrays.asList(missing));
        IFingerDetectionOutput output = new FingerDetectionProcess().DetectFingertips(input);
        assertFalse(output.getIsErrored());
        return output.getLocations().getFingertipLocations();
    }

    private static void assertAtTip(FingertipLocation location, String type, int tipX, int tipY, int width) {
        Rect box = location.getLocation();
        assertEquals(type, location.getFingerType());
        assertEquals(type + " x", tipX, box.centerX(), 0.15 * width);
        assertEquals(type + " top", tipY, box.top, 0.15 * width);
        assertTrue(type + " box " + box, box.width() > 0.8 * width && box.width() < 1.5 * width && box.height() > box.width());
    }

    @Test
    public void fourFingertipsOfALeftSlapWhereTheFingersAre() {
        List<FingertipLocation> tips = detect(slap(false), 0);
        String[] types = {"LIndex", "LMiddle", "LRing", "LLittle"};
        assertEquals(4, tips.size());
        for (int i = 0; i < 4; i++) {
            assertAtTip(tips.get(i), types[i], SLAP_TIP_X[i], SLAP_TIP_Y[i], FINGER_WIDTH);
            assertTrue(tips.get(i).getFingersSpread());
            assertEquals(DPI, tips.get(i).getDpi(), 0);
        }
    }

    @Test
    public void aMissingFingerIsLeftOut() {
        // the same hand as a right slap (little to index) with the ring finger (type 4) missing
        List<FingertipLocation> tips = detect(slap(false), 1, 4);
        assertEquals(3, tips.size());
        assertEquals(Arrays.asList("RLittle", "RMiddle", "RIndex"),
                Arrays.asList(tips.get(0).getFingerType(), tips.get(1).getFingerType(), tips.get(2).getFingerType()));
    }

    @Test
    public void twoThumbsWhereTheyAre() {
        Mat thumbs = new Mat(2000, 2200, CvType.CV_8UC3, new Scalar(200, 200, 200));
        finger(thumbs, 750, 500, 400, 1200, new Scalar(90, 110, 150));
        finger(thumbs, 1450, 540, 400, 1200, new Scalar(90, 110, 150));
        List<FingertipLocation> tips = detect(thumbs, 2);
        assertEquals(2, tips.size());
        assertAtTip(tips.get(0), "RThumb", 750, 500, 400);
        assertAtTip(tips.get(1), "LThumb", 1450, 540, 400);
    }

    @Test
    public void aPlainFrameHasNoFingertips() {
        Mat plain = new Mat(2000, 2200, CvType.CV_8UC3);
        Core.randn(plain, 60, 4);
        assertEquals(Collections.emptyList(), detect(plain, 0));
    }

    @Test
    public void backgroundRemovalBlanksThePlainBackground() {
        SlapshotCharacteristics upright90 = SlapshotCharacteristics.getSlapshotCharacteristics(0, CaptureOrientation.UPRIGHT, CaptureOrientation.UPRIGHT);
        IContainsBGRemovedImage removed = new FingerDetectionProcess().RemoveBackgroundFromImage(upright90, new SlapshotImage(sensorJpeg(slap(false)), DPI, upright90));
        Mat reduced = (Mat) removed.getBGRemovedImage();
        // the reduced (0.07) upright frame: above the fingertips and between the fingers is
        // background, the middle finger's pad is finger
        assertEquals(Math.round(2200 * 0.07), reduced.cols(), 1);
        assertEquals(0, Core.countNonZero(gray(reduced.submat(0, 18, 0, reduced.cols()))));
        assertEquals(0, Core.countNonZero(gray(reduced.submat(50, 90, 76, 78))));
        assertTrue(Core.mean(gray(reduced.submat(30, 60, 58, 68))).val[0] > 120);
    }

    private static Mat gray(Mat bgr) {
        Mat gray = new Mat();
        Imgproc.cvtColor(bgr, gray, Imgproc.COLOR_BGR2GRAY);
        return gray;
    }
}
