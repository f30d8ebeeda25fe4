package com.zalrinex.android.core.opencv;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.robolectric.RobolectricTestRunner;

/**
 * Export: the AFIS converter places each finger on the slap canvas with
 * drawMatOnMatSafe. A copy clipped at the right or bottom edge stopped one column and
 * one row short.
 */
@RunWith(RobolectricTestRunner.class)
public class MatHelperTest {

    @Test
    public void aCopyClippedAtTheRightAndBottomEdgesReachesTheLastColumnAndRow() {
        OpenCVLoader.initDebug();
        Mat canvas = new Mat(100, 100, CvType.CV_8UC1, Scalar.all(0));
        Mat finger = new Mat(20, 20, CvType.CV_8UC1, Scalar.all(255));

        MatHelper.drawMatOnMatSafe(finger, canvas, 90, 90);

        assertEquals(255, canvas.get(99, 99)[0], 0);
        assertEquals(10 * 10, Core.countNonZero(canvas));
    }
}
