/*
 * Produces a ridge-presence score for a bitmap by converting it to a grayscale Mat and passing
 * that Mat's native address, the dpi and a model file path to a native scorer. A static set
 * guarded by one lock holds each Mat for the length of the native call, and the Mat is removed in
 * a finally block even if the call throws.
 */
package com.zalrinex.android.slapshot.core.service.extraction;

import android.graphics.Bitmap;
import android.util.Log;

import com.zalrinex.android.core.opencv.MatHelper;

import java.util.HashSet;

import org.opencv.core.Mat;

public class WaveletHasFingerRidgesScorer implements IHasFingerRidgesScorer {

    private static HashSet<Mat> REF_HOLDER = new HashSet<Mat>();
    private static Object REF_LOCK = new Object();

    public static native float getFpScore(long matAddress, int dpi, String modelFile);

    @Override
    public float process(Bitmap img, int dpi, String modelFile) {

        Mat bitmapMat = MatHelper.convertToGrayscale(img);

        // keep the Mat referenced while native code uses its address
        synchronized (REF_LOCK) {
            REF_HOLDER.add(bitmapMat);
        }

        float score;
        try {
            // A null modelFile is passed as an empty string, so the native call receives no null
            // path.
            score = getFpScore(bitmapMat.getNativeObjAddr(), dpi, modelFile == null ? "" : modelFile);
            Log.d("SCIO", "" + bitmapMat.type());
        } finally {
            synchronized (REF_LOCK) {
                REF_HOLDER.remove(bitmapMat);
            }
        }

        return score;
    }
}
