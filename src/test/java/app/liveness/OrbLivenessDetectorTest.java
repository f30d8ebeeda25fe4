package app.liveness;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.ImageFormat;
import android.graphics.YuvImage;

import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;
import com.zalrinex.android.slapshot.core.camera.capture.TorchState;
import com.zalrinex.android.slapshot.core.camera.capture.impl.CapturedFrame;
import com.zalrinex.android.slapshot.core.camera.capture.liveness.IFPLivenessOutput;
import com.zalrinex.android.slapshot.core.model.FingertipLocation;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Random;

import app.camera.CaptureParams;
import app.liveness2.FingerLivenessContext;

/**
 * Liveness (ORB) on a torch-on / torch-off pair of one fingertip crop, as the capture routines
 * run it: getRequiredLivenessCaptures with the best frame, updateLivenessData with the second,
 * then isCaptureLive. The score is the share of the 190 pairs of the 20 best matches whose
 * displacements point the same way; above 0.9 the finger counts as fake (a flat copy moves as one).
 */
@RunWith(RobolectricTestRunner.class)
public class OrbLivenessDetectorTest {
    private static final int W = 320, H = 240;

    @BeforeClass
    public static void openCv() {
        assertTrue(OpenCVLoader.initDebug());
    }

    @Test
    public void aPairThatMovesAsOneIsFake() {
        Mat print = texture(8);
        IFPLivenessOutput out = live(print, noisy(print.submat(3, H, 5, W)));
        assertFalse(out.getIsLive());
    }

    /** The 190 pairs of the 20 best matches fill the angle array; no empty slots count as "same way" (they added 0.5). */
    @Test
    public void matchesThatDoNotMoveTogetherScoreOnlyTheirOwnShare() {
        // the torch-on crop turned half round: the matches' displacements point every way
        Mat skin = texture(8);
        Mat turned = new Mat();
        Core.rotate(skin, turned, Core.ROTATE_180);
        IFPLivenessOutput out = live(skin, noisy(turned));
        assertTrue("score " + out.getLivenessScore(), out.getLivenessScore() < 0.5f);
        assertTrue(out.getIsLive());
    }

    /** A crop without texture gives fewer than 21 matches: not live, with no score, where it used to throw. */
    @Test
    public void aCropWithoutTextureIsNotLive() {
        Mat flat = new Mat(H, W, CvType.CV_8UC1, new Scalar(100));
        IFPLivenessOutput out = live(flat, flat.clone());
        assertFalse(out.getIsLive());
        assertNull(out.getLivenessScore());
    }

    private static IFPLivenessOutput live(Mat torchOff, Mat torchOn) {
        FingertipLocation tip = new FingertipLocation(2, 20, 20, 300, 220, 500f, false);
        HashMap<FingertipLocation, ICapturedFrame> best = new HashMap<>();
        best.put(tip, frame(torchOff));
        OrbLivenessDetector detector = new OrbLivenessDetector(true);
        assertTrue(detector.getRequiredLivenessCaptures(new FingerLivenessContext(best, tip.getFingerType())).size() == 1);
        detector.updateLivenessData(frame(torchOn));
        return detector.isCaptureLive();
    }

    /** A blotchy grey texture, like skin under the lens, the same every run. */
    private static Mat texture(int seed) {
        byte[] noise = new byte[W * H];
        Random random = new Random(seed);
        for (int i = 0; i < noise.length; i++) noise[i] = (byte) (30 + random.nextInt(140));
        Mat mat = new Mat(H, W, CvType.CV_8UC1);
        mat.put(0, 0, noise);
        Imgproc.GaussianBlur(mat, mat, new Size(5, 5), 1.2);
        return mat;
    }

    /** The same scene in another exposure: sensor noise, so no two matches are exact. */
    private static Mat noisy(Mat image) {
        Mat noise = new Mat(image.size(), CvType.CV_8UC1);
        Core.setRNGSeed(5);
        Core.randu(noise, 0, 12);
        Mat out = new Mat();
        Core.add(image, noise, out);
        return out;
    }

    /** An NV21 frame whose luma is the given image (top-left aligned, grey elsewhere). */
    private static ICapturedFrame frame(Mat luma) {
        byte[] nv21 = new byte[W * H * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 128);
        byte[] row = new byte[luma.cols()];
        for (int y = 0; y < luma.rows(); y++) {
            luma.get(y, 0, row);
            System.arraycopy(row, 0, nv21, y * W, row.length);
        }
        YuvImage image = new YuvImage(nv21, ImageFormat.NV21, W, H, null);
        return new CapturedFrame(image, new CaptureParams(6.5f, null, TorchState.TORCH_ON), 6.5f, 1, 0, 0);
    }
}
