/*
 * STAND-IN for OpenCV's Android-only org.opencv.android.Utils (from the OpenCV Android SDK),
 * whose conversions are native code for Android: the two-argument bitmapToMat / matToBitmap,
 * written with Bitmap.getPixels / setPixels and giving the same results as the real ones.
 */
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvException;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class Utils {

    /**
     * Any bitmap to a CV_8UC4 Mat of its size, in RGBA order.
     */
    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        if (bmp == null)
            throw new IllegalArgumentException("bmp == null");
        if (mat == null)
            throw new IllegalArgumentException("mat == null");
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] argb = new int[w * h];
        bmp.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] rgba = new byte[w * h * 4];
        for (int i = 0, j = 0; i < argb.length; i++, j += 4) {
            int c = argb[i];
            rgba[j] = (byte) (c >> 16);
            rgba[j + 1] = (byte) (c >> 8);
            rgba[j + 2] = (byte) c;
            rgba[j + 3] = (byte) (c >>> 24);
        }
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    /**
     * A Mat of the bitmap's size into the bitmap: CV_8UC1 as gray, CV_8UC3 as RGB, CV_8UC4 as
     * RGBA; any other type or size throws CvException, as the real one does.
     */
    public static void matToBitmap(Mat mat, Bitmap bmp) {
        if (mat == null)
            throw new IllegalArgumentException("mat == null");
        if (bmp == null)
            throw new IllegalArgumentException("bmp == null");
        int w = bmp.getWidth(), h = bmp.getHeight();
        if (mat.rows() != h || mat.cols() != w)
            throw new CvException("matToBitmap: the Mat is " + mat.cols() + "x" + mat.rows()
                    + ", the Bitmap " + w + "x" + h);
        Mat rgba = new Mat();
        if (mat.type() == CvType.CV_8UC1) {
            Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_GRAY2RGBA);
        } else if (mat.type() == CvType.CV_8UC3) {
            Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_RGB2RGBA);
        } else if (mat.type() == CvType.CV_8UC4) {
            mat.copyTo(rgba);
        } else {
            throw new CvException("matToBitmap: unsupported Mat type " + CvType.typeToString(mat.type()));
        }
        byte[] bytes = new byte[w * h * 4];
        rgba.get(0, 0, bytes);
        rgba.release();
        int[] argb = new int[w * h];
        for (int i = 0, j = 0; i < argb.length; i++, j += 4) {
            argb[i] = (bytes[j + 3] & 0xff) << 24 | (bytes[j] & 0xff) << 16
                    | (bytes[j + 1] & 0xff) << 8 | (bytes[j + 2] & 0xff);
        }
        bmp.setPixels(argb, 0, w, 0, 0, w, h);
    }
}
