package com.zalrinex.android.slapshot.testing;

import org.opencv.android.OpenCVLoader;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/**
 * Small synthetic images for the native stand-ins, drawn with OpenCV: fingers (a round tip over a
 * bar) on a plain background, camera frames.
 */
public final class SyntheticPrints {
    public static final Scalar SKIN = new Scalar(140, 165, 215);
    public static final Scalar BACKGROUND = new Scalar(60, 70, 60);
    public static final float DPI = 500f;

    /** Loads OpenCV and the engine's native library, as MatHelper and Bootstrapper.rebootstrap do. */
    public static void loadNatives() {
        OpenCVLoader.initDebug();
        System.loadLibrary("native-lib-slapshot");
    }

    /** An upright finger of width w whose tip is at (cx, tipY). */
    public static void finger(Mat image, int cx, int tipY, int w, int length, Scalar colour) {
        Imgproc.circle(image, new Point(cx, tipY + w / 2), w / 2, colour, -1);
        Imgproc.rectangle(image, new Point(cx - w / 2, tipY + w / 2), new Point(cx + w / 2, tipY + length), colour, -1);
    }

    /** Four fingers of a left slap (index to little), tips at tipX/tipY, 0.68 inch wide. */
    public static final int[] SLAP_TIP_X = {500, 900, 1300, 1680}, SLAP_TIP_Y = {420, 300, 380, 640};
    public static final int FINGER_WIDTH = 340;

    public static Mat slap() {
        Mat slap = new Mat(2000, 2200, CvType.CV_8UC3, BACKGROUND);
        for (int i = 0; i < 4; i++) finger(slap, SLAP_TIP_X[i], SLAP_TIP_Y[i], FINGER_WIDTH, 900, SKIN);
        return slap;
    }

    /**
     * The JPEG a camera gives for an upright scene: frames come in sensor orientation, which
     * SlapshotImage turns 90 degrees clockwise for UPRIGHT/UPRIGHT.
     */
    public static byte[] sensorJpeg(Mat upright) {
        Mat sensor = new Mat();
        Core.rotate(upright, sensor, Core.ROTATE_90_COUNTERCLOCKWISE);
        MatOfByte jpeg = new MatOfByte();
        Imgcodecs.imencode(".jpg", sensor, jpeg);
        return jpeg.toArray();
    }

    /** The NV21 bytes of a BGR image (Y plane, then interleaved V/U), as the camera's YuvImage holds them. */
    public static byte[] nv21(Mat bgr) {
        int w = bgr.cols(), h = bgr.rows();
        Mat i420 = new Mat();
        Imgproc.cvtColor(bgr, i420, Imgproc.COLOR_BGR2YUV_I420);
        byte[] planar = new byte[(int) i420.total()];
        i420.get(0, 0, planar);
        byte[] nv21 = new byte[w * h * 3 / 2];
        System.arraycopy(planar, 0, nv21, 0, w * h);
        int quarter = w * h / 4;
        for (int i = 0; i < quarter; i++) {
            nv21[w * h + 2 * i] = planar[w * h + quarter + i];
            nv21[w * h + 2 * i + 1] = planar[w * h + i];
        }
        return nv21;
    }

    private SyntheticPrints() {
    }
}
