package app.calibration;

import android.graphics.YuvImage;

import com.zalrinex.android.core.opencv.MatHelper;

import org.opencv.core.Mat;

/**
 * One frame to search for the calibration target (a coin) of an expected radius. The detector
 * searches radii from 80% to 100% of maxEvaluateSize, widened on both sides by squareTolerance,
 * which also bounds the fitted circle's RMS error relative to its radius.
 */
public final class TargetDetectionRequest {

    private final YuvImage yuvImage;
    public int width;
    public int maxTries = 3;
    // 0.8 x this value to this value brackets the expected radius (about +-11%).
    public float maxEvaluateSize;
    public double squareTolerance;
    // When set, the detector writes the frame with the found circle to this image file.
    public String logFilepath;
    public String focusDistanceLabel;
    // Held here so that the native detector's Mat stays alive as long as the request.
    private Mat mat;

    public TargetDetectionRequest(YuvImage yuvImage, int radius, double tolerance) {
        this.yuvImage = yuvImage;
        this.width = yuvImage.getWidth();
        this.maxEvaluateSize = radius / 0.9f;
        this.squareTolerance = tolerance;
    }

    /**
     * The frame as an NV21 Mat: height rows of Y, then height/2 rows of interleaved VU.
     */
    public Mat getMat() {
        if (mat == null) {
            mat = MatHelper.CreateYUVMat(yuvImage.getYuvData(), yuvImage.getWidth(), yuvImage.getHeight());
        }
        return mat;
    }
}
