/*
 * Loads a face image file into an OpenCV Mat and turns it into Android Bitmaps, at full size or
 * scaled to a maximum dimension.
 */
package com.zalrinex.android.slapshot.api.capture.impl;

import android.graphics.Bitmap;

import com.zalrinex.android.core.opencv.MatHelper;
import com.zalrinex.android.slapshot.api.capture.IFace;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

public class Face implements IFace {

    private Mat mImg;

    public Face(String faceImg) {
        mImg = Imgcodecs.imread(faceImg);
        // imread loads pixels in BGR order; converting in place to RGB lets Utils.matToBitmap copy
        // them without swapped channels.
        Imgproc.cvtColor(mImg, mImg, Imgproc.COLOR_BGR2RGB);
    }

    @Override
    public Bitmap createBitmap() {
        return createBitmap(mImg);
    }

    @Override
    public Bitmap createBitmap(int maxDimension) {
        Mat scaled = MatHelper.uniformScaleToMaxDim(maxDimension, mImg);
        try {
            return createBitmap(scaled);
        } finally {
            // The scaler may return mImg itself; releasing that would free this Face's own image,
            // so only a separate scaled Mat is released.
            if (scaled != mImg) {
                scaled.release();
            }
        }
    }

    private Bitmap createBitmap(Mat mat) {
        Bitmap bmp = null;
        try {
            bmp = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.RGB_565);
            Utils.matToBitmap(mat, bmp);
        } catch (Exception ex) {
            // Recycles a bitmap allocated before the failure so its pixel memory is freed, then
            // rethrows the original exception.
            if (bmp != null) {
                bmp.recycle();
                bmp = null;
            }
            throw ex;
        }

        return bmp;
    }
}
