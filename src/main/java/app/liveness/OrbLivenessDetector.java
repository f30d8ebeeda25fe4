/*
 * Judges whether a fingertip is live by comparing two captures of it: the best well-focused frame
 * already taken, and one extra frame requested with the torch off at the same focus distance and
 * region. The calls must come in order. getRequiredLivenessCaptures records the first frame and
 * the finger, updateLivenessData stores the second frame, and isCaptureLive crops the finger from
 * both, matches ORB features between the crops and measures how uniformly the matched keypoints
 * moved. The fields are the only state shared between calls, and isCaptureLive does not clear
 * them. When nearly all displacement pairs point the same way, the capture is reported fake.
 */
package app.liveness;

import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;

import app.camera.CaptureParams;

import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;
import com.zalrinex.android.slapshot.core.camera.capture.TorchState;
import com.zalrinex.android.slapshot.core.camera.capture.liveness.IFPLivenessContext;
import com.zalrinex.android.slapshot.core.camera.capture.liveness.IFPLivenessDetector;
import com.zalrinex.android.slapshot.core.camera.capture.liveness.IFPLivenessOutput;
import com.zalrinex.android.slapshot.core.camera.capture.liveness.mock.FPLivenessOutput;
import com.zalrinex.android.slapshot.core.model.FingertipLocation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.opencv.core.CvType;
import org.opencv.core.DMatch;
import org.opencv.core.KeyPoint;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDMatch;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.core.Point;
import org.opencv.features2d.DescriptorMatcher;
import org.opencv.features2d.ORB;

/**
 * An {@link IFPLivenessDetector} that uses ORB features to detect whether or not a given fingertip is real.
 */
public final class OrbLivenessDetector implements IFPLivenessDetector {

    /**
     * Set together with lastFinger by getRequiredLivenessCaptures, and left unchanged when no
     * primary finger is found.
     */
    public ICapturedFrame firstFrame;
    /**
     * Set by updateLivenessData, and isCaptureLive reports not live while this or firstFrame is
     * null.
     */
    public ICapturedFrame secondFrame;
    public FingertipLocation lastFinger;
    /**
     * When true, the score is logged and returned in the output; otherwise the output score is
     * null.
     */
    public boolean debug;

    public OrbLivenessDetector(boolean debug) {
        this.debug = debug;
    }

    @Override
    public final List<CaptureParams> getRequiredLivenessCaptures(IFPLivenessContext ctx) {
        Map<FingertipLocation, ICapturedFrame> bestWellFocusedFrames = ctx.getFingerToBestCapturedFrame();

        String primaryFinger = ctx.getPrimaryFinger();

        FingertipLocation found = null;
        // Takes the first key in the map's iteration order whose finger type equals the primary
        // finger.
        for (FingertipLocation loc : bestWellFocusedFrames.keySet()) {
            if (loc.getFingerType().equals(primaryFinger)) {
                found = loc;
                break;
            }
        }

        ArrayList<CaptureParams> required = new ArrayList<>();
        if (found != null) {
            ICapturedFrame frame = bestWellFocusedFrames.get(found);
            // The float constructor selects manual focus, so the extra capture reuses the best
            // frame's measured diopters and region, but with the torch off.
            required.add(new CaptureParams(frame.getActualFocusDistanceInDiopters(), frame.getCaptureParams().region, TorchState.TORCH_OFF));
            firstFrame = frame;
            lastFinger = found;
        }

        // Empty when the primary finger has no best frame.
        return required;
    }

    @Override
    public final IFPLivenessOutput isCaptureLive() {
        if (secondFrame != null && firstFrame != null) {
            // Both crops use the same finger rectangle, so keypoint coordinates in the two Mats
            // share one origin and their differences are displacements.
            Mat mat1 = cropToMat(firstFrame, lastFinger);
            Mat mat2 = cropToMat(secondFrame, lastFinger);
            ORB orb = ORB.create();
            // A FAST threshold of 0 lets any corner contrast count, so even flat texture yields
            // keypoints, still capped by ORB's default feature count.
            orb.setFastThreshold(0);

            // Adds 50 to every pixel of the torch-off crop, saturating at 255 for 8-bit data; only
            // this crop is brightened.
            mat2.convertTo(mat2, -1, 1.0, 50.0);
            MatOfKeyPoint secondKeypoints = new MatOfKeyPoint();
            Mat secondDescriptors = new Mat();
            orb.detectAndCompute(mat2, new Mat(), secondKeypoints, secondDescriptors);

            MatOfKeyPoint firstKeypoints = new MatOfKeyPoint();
            Mat firstDescriptors = new Mat();
            orb.detectAndCompute(mat1, new Mat(), firstKeypoints, firstDescriptors);

            // Hamming distance fits ORB's binary descriptors.
            DescriptorMatcher descMatcher = DescriptorMatcher.create(DescriptorMatcher.BRUTEFORCE_HAMMING);
            ArrayList<MatOfDMatch> knnMatches = new ArrayList<>();
            // secondDescriptors is the query and firstDescriptors the train set. k = 1 keeps only
            // the best match for each query descriptor.
            descMatcher.knnMatch(secondDescriptors, firstDescriptors, knnMatches, 1);
            ArrayList<DMatch> matches = new ArrayList<DMatch>();
            // The loop first collects one DMatch per query descriptor, then, once the iterator is
            // exhausted, runs all the scoring and returns from inside the loop.
            Iterator knnIterator = knnMatches.iterator();

            while (true) {
                if (!knnIterator.hasNext()) {
                    // firstPoints is indexed by trainIdx and secondPoints by queryIdx.
                    List<KeyPoint> firstPoints = firstKeypoints.toList();
                    List<KeyPoint> secondPoints = secondKeypoints.toList();
                    double[] dists = new double[matches.size()];
                    double maxDist = -1.0;
                    // maxDist starts at -1, so the first distance always replaces it.
                    for (int i = 0; i < matches.size(); i++) {
                        double distance = matches.get(i).distance;
                        dists[i] = distance;
                        if (distance > maxDist) {
                            maxDist = distance;
                        }
                    }
                    Arrays.sort(dists);
                    // Needs at least 21 matches; with fewer the capture is reported not live, with
                    // no score. Because dists is sorted,
                    // thresh equals the 21st smallest distance, so at most 20 matches pass the
                    // strict test below, which give at most 20 * 19 / 2 pairs.
                    if (dists.length < 21) {
                        return new FPLivenessOutput(false, null);
                    }
                    double thresh = Math.min(maxDist, dists[20]);
                    // Sized for at most 190 pairs, while index counts the slots actually filled.
                    double[] thetas = new double[(19 * 20) / 2];
                    int index = 0;

                    // Visits each unordered pair of matches once and skips pairs where either
                    // distance is not strictly below thresh. If all distances tie, no pair passes,
                    // index stays 0, the score becomes 1.0 and the capture is reported fake.
                    for (int p = 0; p < matches.size(); p++) {

                        for (int q = p + 1; q < matches.size(); q++) {
                            DMatch ip = matches.get(p);
                            DMatch iq = matches.get(q);
                            if (ip.distance < thresh && iq.distance < thresh) {
                                Point x1 = firstPoints.get(ip.trainIdx).pt;
                                Point x2 = firstPoints.get(iq.trainIdx).pt;
                                Point y1 = secondPoints.get(ip.queryIdx).pt;
                                Point y2 = secondPoints.get(iq.queryIdx).pt;

                                // Each match gives a displacement from its first-frame point to
                                // its second-frame point, with 338 added to the x part. a is the
                                // dot product of the two shifted displacements and b is the
                                // product of their lengths, so a/b is the cosine of the angle
                                // between them.
                                double a = ((y1.x - x1.x) + 338.0) * ((y2.x - x2.x) + 338.0) + (y1.y - x1.y) * (y2.y - x2.y);
                                double b = Math.sqrt(((y1.x - x1.x) + 338.0) * ((y1.x - x1.x) + 338.0) + (y1.y - x1.y) * (y1.y - x1.y)) * Math.sqrt(((y2.x - x2.x) + 338.0) * ((y2.x - x2.x) + 338.0) + (y2.y - x2.y) * (y2.y - x2.y));

                                // Rounding can push the cosine just above 1, where acos returns
                                // NaN, so such values are clamped to an angle of 0.
                                if ((a / b) >= 1.0) {
                                    thetas[index] = Math.acos(1.0) / Math.PI;
                                } else {
                                    // Dividing by pi maps the angle into 0 to 1, where 1 means
                                    // opposite directions.
                                    thetas[index] = Math.acos(a / b) / Math.PI;
                                }
                                index++;

                            }
                        }
                    }

                    ArrayList<Double> scores = new ArrayList<>();
                    double val = 0.0;

                    // The score is the share of the filled slots, at most 190, with an angle under 0.05 of
                    // pi, about 9 degrees.
                    for (int r = 0; r < index; r++) {
                        // Example: with 190 filled slots, 180 angles under 0.05 give 180/190,
                        // about 0.947, which is above 0.9 and so counts as fake.
                        if (thetas[r] < 0.05) {
                            val++;
                        }
                    }

                    scores.add(index == 0 ? 1.0 : val / index);
                    double fakeScore = 0.0;

                    double currentVal;
                    for (Iterator scoreIterator = scores.iterator(); scoreIterator.hasNext(); fakeScore += currentVal) {
                        currentVal = (Double) scoreIterator.next();

                        if (this.debug) {
                            Log.d("Scio", "liveness score " + currentVal);
                        }
                    }

                    fakeScore /= scores.size();
                    // Only one score is added, so the average equals that score. The capture is
                    // marked fake only above 0.9: 171 of 190 slots gives exactly 0.9 and still
                    // counts as real.
                    boolean isReal = (fakeScore > 0.9 ? 1 : 0) == 0;

                    if (isReal) {
                        Log.d("Scio", "liveness REAL");
                    } else {
                        Log.d("Scio", "liveness FAKE");
                    }

                    // The verdict is always returned, and the numeric score only in debug mode.
                    return new FPLivenessOutput(isReal, this.debug ? (float) fakeScore : null);
                }

                MatOfDMatch knnMatch = (MatOfDMatch) knnIterator.next();

                matches.add(knnMatch.toList().get(0));
            }
        } else {
            // Not live, with no score, until both frames have been stored.
            return new FPLivenessOutput(false, null);
        }
    }

    @Override
    public final void updateLivenessData(ICapturedFrame frame) {
        // Only the latest frame is kept, and each call replaces the previous one.
        secondFrame = frame;
    }

    // Copies the fingertip's rectangle out of the frame's luma plane into a single-channel Mat.
    public static Mat cropToMat(ICapturedFrame frame, FingertipLocation ft) {
        // The rectangle's right and bottom are exclusive, as with Rect.width() and height(), so
        // rows top to bottom-1 and columns left to right-1 are copied.
        YuvImage image = frame.getYuvImage();
        byte[] data = image.getYuvData();
        int width = ft.getLocation().width();
        byte[] cropped = new byte[ft.getLocation().height() * width];

        int stride = image.getStrides()[0];

        Rect rect = ft.getLocation();
        int left = rect.left;
        int length = rect.right - left;
        int index = 0;
        for (int row = rect.top; row < rect.bottom; row++) {
            // Row r of the rectangle starts at stride*r+left in the first plane and lands at
            // index*length in the packed buffer. Example: rect 10,20 to 110,70 with stride 640
            // copies 50 rows of 100 bytes, the first from offset 12810.
            System.arraycopy(data, stride * row + left, cropped, index * length, length);
            index++;
        }

        Mat mat = new Mat(ft.getLocation().height(), ft.getLocation().width(), CvType.CV_8UC1);
        // Fills the Mat from the packed buffer, whose size equals the Mat's height times its
        // width.
        mat.put(0, 0, cropped);

        return mat;
    }
}
