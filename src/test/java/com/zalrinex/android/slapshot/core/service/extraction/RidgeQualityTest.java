package com.zalrinex.android.slapshot.core.service.extraction;

import static com.zalrinex.android.slapshot.testing.SyntheticPrints.*;
import static org.junit.Assert.*;

import android.graphics.Rect;

import com.zalrinex.android.core.opencv.IProvidesMat;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureOrientation;
import com.zalrinex.android.slapshot.core.model.FingertipLocation;
import com.zalrinex.android.slapshot.core.model.SlapCaptureRoutineType;
import com.zalrinex.android.slapshot.core.model.SlapshotCharacteristics;
import com.zalrinex.android.slapshot.core.model.SlapshotImage;
import com.zalrinex.android.slapshot.core.service.detection.FingerDetectionProcess;
import com.zalrinex.android.slapshot.core.service.detection.FingerDetectionProcessInput;
import com.zalrinex.android.slapshot.core.service.detection.IFingerDetectionOutput;
import com.zalrinex.core.util.CancelToken;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDouble;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.robolectric.RobolectricTestRunner;

/**
 * Ridge score and ridge extraction (native-lib-slapshot) and NFIQ (nativelib-nfiq) through the
 * engine's classes: a slap whose fingers carry ridges against the same slap with flat fingers, a
 * sharp print against a blurred one.
 */
@RunWith(RobolectricTestRunner.class)
public class RidgeQualityTest {

    @BeforeClass
    public static void natives() {
        loadNatives();
    }

    private static IFingerDetectionOutput detect(Mat upright) {
        SlapshotCharacteristics upright90 = SlapshotCharacteristics.getSlapshotCharacteristics(0, CaptureOrientation.UPRIGHT, CaptureOrientation.UPRIGHT);
        FingerDetectionProcessInput input = new FingerDetectionProcessInput(new SlapshotImage(sensorJpeg(upright), DPI, upright90), upright90, SlapCaptureRoutineType.DEFAULT);
        IFingerDetectionOutput output = new FingerDetectionProcess().DetectFingertips(input);
        assertEquals(4, output.getLocations().getFingertipLocations().size());
        return output;
    }

    @Test
    public void detectionScoresRidgedFingersAboveFlatOnes() {
        // DetectFingertips scores the primary (middle detected) finger with WaveletHasFingerRidgesScorer
        float ridged = detect(slap(true)).getHasFingerRidgesScore();
        float flat = detect(slap(false)).getHasFingerRidgesScore();
        assertTrue("ridged " + ridged, ridged > 0.2f);
        assertTrue("flat " + flat + " vs ridged " + ridged, flat < ridged / 5);
    }

    @Test
    public void extractorShowsTheRidgesOfTheFingertipOnWhite() {
        double[] contrast = new double[2];
        for (int k = 0; k < 2; k++) {
            Mat upright = slap(k == 0);
            IFingerDetectionOutput detected = detect(upright);
            FingertipLocation middle = detected.getLocations().getFingertipLocations().get(1);
            // the converter's inputs: the frame as gray floats 0..1 and the background-removed reduced frame
            Mat gray = new Mat(), grayF = new Mat();
            Imgproc.cvtColor(upright, gray, Imgproc.COLOR_BGR2GRAY);
            gray.convertTo(grayF, CvType.CV_32F, 1.0 / 255);
            Mat bgRemoved = ((IProvidesMat) detected.getBGRemovedImage()).getMat();
            MatBasedRidgeExtractionContext context = new MatBasedRidgeExtractionContext(grayF, bgRemoved, middle, true, true, CancelToken.getDefault());
            new WaveletRidgeExtractor().ExtractRidgeDetailFromFingertip(context);

            Mat out = context.getOutput();
            Rect box = middle.getLocation();
            assertEquals(CvType.CV_8UC3, out.type());
            assertEquals(box.width(), out.cols());
            assertEquals(box.height(), out.rows());
            assertEquals("background corner white", 255, Core.mean(out.submat(0, 5, 0, 5)).val[0], 0);
            MatOfDouble mean = new MatOfDouble(), sd = new MatOfDouble();
            Core.meanStdDev(out.submat(out.rows() / 4, out.rows() * 3 / 4, out.cols() / 4, out.cols() * 3 / 4), mean, sd);
            contrast[k] = sd.get(0, 0)[0];
        }
        assertTrue("ridged " + contrast[0] + " flat " + contrast[1], contrast[0] > 3 * contrast[1] + 10);
    }

    @Test
    public void nfiqRanksASharpPrintAboveABlurredOne() {
        // an AFIS-style print: ridges on an oval, white (255) around it, 500 dpi
        Mat print = new Mat(600, 450, CvType.CV_8UC3, Scalar.all(255));
        Imgproc.ellipse(print, new Point(225, 300), new Size(190, 270), 0, 0, 360, Scalar.all(170), -1);
        print = ridges(print, Scalar.all(170));
        Mat blurred = new Mat();
        Imgproc.GaussianBlur(print, blurred, new Size(0, 0), 4);

        int sharp = nfiq(print, "sharp"), soft = nfiq(blurred, "blurred");
        assertTrue("sharp " + sharp + " blurred " + soft, sharp < soft && sharp <= 3 && soft >= 4);
    }

    private static int nfiq(Mat print, String state) {
        FingertipLocation location = new FingertipLocation("LIndex", new Rect(0, 0, print.cols(), print.rows()), DPI, state, "print");
        return new NFIQScorer().getQualityScore(new AFISImage(print, location)).getQuality();
    }
}
