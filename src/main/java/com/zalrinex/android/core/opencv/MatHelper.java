/*
 * Static helpers that move images between OpenCV Mats, Android Bitmaps and PNG files. NV21 camera
 * bytes are wrapped in a one-channel Mat and converted to BGR, and Mats can be rescaled, pasted
 * onto another Mat with clipping, saved as PNG with DPI metadata, or reduced to grayscale bytes.
 * The static initializer calls OpenCVLoader.initDebug when the class is first used.
 */
package com.zalrinex.android.core.opencv;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.util.Log;

import ar.com.hjg.pngj.IImageLine;
import ar.com.hjg.pngj.ImageInfo;
import ar.com.hjg.pngj.PngReader;
import ar.com.hjg.pngj.PngWriter;
import ar.com.hjg.pngj.chunks.PngMetadata;

import com.zalrinex.core.imaging.RotateCodes;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.MatOfInt;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/**
 * Provides helper methods for working with OpenCV Mats
 */
public class MatHelper {
    static { OpenCVLoader.initDebug(); }

    /**
     * NV21 holds a full-height Y plane then interleaved VU at half height, so 640x480 gives 720
     * single-byte rows of 640.
     */
    public static Mat CreateYUVMat(byte[] data, int width, int height)
    {
        Mat matYUV = new Mat(height + height / 2, width, CvType.CV_8UC1);
        return CreateYUVMat(matYUV, data, width, height);
    }

    /**
     * A null matYUV gets a new Mat of the right size; data is copied from the top-left and is
     * expected to hold width * height * 3 / 2 bytes.
     */
    public static Mat CreateYUVMat(Mat matYUV, byte[] data, int width, int height)
    {
        if(matYUV == null)
            matYUV = CreateYUVMat(data, width, height);
        matYUV.put(0, 0, data);
        return matYUV;
    }

    /**
     * Helper function to convert from YUV_NV21 format to a 3 channel BGR mat
     */
    public static Mat YuvToRGB(Mat yuvMat, int width, int height)
    {
        Mat mRGB  = new Mat(height, width, CvType.CV_8UC3);

        Imgproc.cvtColor(yuvMat, mRGB, Imgproc.COLOR_YUV2BGR_NV21, 3);
        return mRGB;
    }

    /**
     * Reuses dst when given, so callers converting each frame can skip a new allocation; a null
     * dst gets a fresh 3-channel Mat.
     */
    public static Mat YuvToRGB(Mat yuvMat, Mat dst, int width, int height) {
        if (dst == null)
            dst = new Mat(height, width, CvType.CV_8UC3);

        Imgproc.cvtColor(yuvMat, dst, Imgproc.COLOR_YUV2BGR_NV21, 3);
        return dst;
    }

    /**
     * The image is first encoded to PNG bytes with OpenCV, then re-read with PNGJ and written row
     * by row to the file, which lets the DPI be set in the output metadata.
     */
    public static void writePng(String file, Mat mat, int dpi, Context context) {
        MatOfInt imwriteParams = new MatOfInt();
        imwriteParams.fromArray(Imgcodecs.IMWRITE_PNG_COMPRESSION, 90);
        MatOfByte bytesMat = new MatOfByte();

        Imgcodecs.imencode(".png", mat, bytesMat, imwriteParams);
        byte[] buff = new byte[(int) (bytesMat.total() * bytesMat.channels())];
        bytesMat.get(0, 0, buff);

        ByteArrayInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new ByteArrayInputStream(buff);
            out = new FileOutputStream(file);

            // Output header: 8 bits per channel, alpha when the Mat has four or more channels,
            // grayscale when it has one.
            ImageInfo imageInfo = new ImageInfo(mat.cols(), mat.rows(), 8, (mat.channels() >= 4), mat.channels() == 1, false);

            PngReader reader = new PngReader(in, false);
            PngWriter writer = new PngWriter(out, imageInfo);

            // copy the chunks of the encoded image before writing the first line
            writer.copyChunksFrom(reader.getChunksList(), 4);

            // set Dpi to the requested value
            PngMetadata metadata = writer.getMetadata();
            metadata.setDpi(dpi);

            for (int row = 0; row < reader.imgInfo.rows; row++) {
                IImageLine l1 = reader.readRow();
                writer.writeRow(l1);
            }

            reader.end();
            writer.end();

            // Asks the media scanner to index the new file so other apps can see it; no result
            // callback is passed.
            MediaScannerConnection.scanFile(context,
                    new String[]{file},
                    null,
                    null
            );
        } catch (Exception ex) {
            // Any failure is only logged; the caller gets no signal and a partly written file may
            // remain.
            Log.e("MatHelper", "Failed to write PNG", ex);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Converts a three-channel BGR Mat to grayscale and returns one byte per pixel in row-major
     * order, releasing the temporary Mat first.
     */
    public static byte[] getRawDataFromMat(Mat mat)
    {
        Mat singleChannel = new Mat();
        Imgproc.cvtColor(mat, singleChannel, Imgproc.COLOR_BGR2GRAY, 1);

        byte[] rawData = new byte[singleChannel.rows() * singleChannel.cols()];

        singleChannel.get(0, 0, rawData);
        singleChannel.release();

        return rawData;
    }

    /**
     * Scales a mat from its dpi to a destination dpi
     */
    public static Mat scaleMat(Mat mat, int dpi, float destDpi)
    {
        int w = mat.cols();
        int h = mat.rows();

        // Ratio of target to source DPI, e.g. a 1000x500 Mat at 300 dpi scaled to 150 gives 0.5
        // and a 500x250 result; dpi must be non-zero.
        float scaleToDpi = destDpi / (float)dpi;
        int destW = Math.round(w * scaleToDpi);
        int destH = Math.round(h * scaleToDpi);

        Mat matDest = new Mat();
        Imgproc.resize(mat, matDest, new Size(destW, destH));

        return matDest;
    }

    public static Mat uniformScaleToMaxDim(int maxDim, Mat mat)
    {
        // Returns the input Mat itself when both sides already fit, so the caller must not release
        // it as if it were a copy.
        if(mat.rows() <= maxDim && mat.cols() <= maxDim)
            return mat;

        double scale;
        // The longer side becomes maxDim and the aspect ratio is kept: 4000 columns by 3000 rows
        // with maxDim 1000 gives scale 0.25 and 1000x750, sizes truncated toward zero.
        if(mat.rows() > mat.cols())
        {
            scale = (double)maxDim / mat.rows();
        } else
        {
            scale = (double)maxDim / mat.cols();
        }
        int destW = (int)(mat.cols() * scale);
        int destH = (int)(mat.rows() * scale);

        Mat scaled = new Mat();
        Imgproc.resize(mat, scaled, new Size(destW, destH));

        return scaled;
    }

    /**
     * Copies src into dst at an offset that may be negative or past the edges, clipping to dst.
     * Example: dst 100 wide, src 20 wide, dstX 90 copies src columns 0..9 into dst columns 90..99.
     */
    public static void drawMatOnMatSafe(Mat src, Mat dst, int dstX, int dstY)
    {
        int srcROIX = 0;
        int dstROIX = dstX;
        // A negative offset skips that many leading source columns and starts at dst column 0.
        if(dstX < 0) {
            srcROIX = -dstX;
            dstROIX = 0;
        }
        int destROIR = src.cols() + dstX;
        int srcROIR = src.cols();
        // When the right edge reaches or passes dst's width, the source is trimmed by the
        // overhang.
        if(destROIR >= dst.cols())
        {
            srcROIR = src.cols() - (destROIR - dst.cols());
            destROIR = dst.cols();
        }

        int srcROIY = 0;
        int dstROIY = dstY;
        if(dstY < 0) {
            srcROIY = -dstY;
            dstROIY = 0;
        }
        int destROIB = src.rows() + dstY;
        int srcROIB = src.rows();
        if(destROIB >= dst.rows())
        {
            srcROIB = src.rows() - (destROIB - dst.rows());
            destROIB = dst.rows();
        }

        // Nothing is copied when src lies wholly outside dst, which leaves an empty or negative
        // width or height.
        if(srcROIX < srcROIR
                && srcROIY < srcROIB) {
            Mat srcROI = src.submat(new Rect(srcROIX, srcROIY, srcROIR - srcROIX, srcROIB - srcROIY));
            // The dst submat shares dst's pixel data, so copying into it writes straight into dst.
            srcROI.copyTo(dst.submat(new Rect(dstROIX, dstROIY, destROIR - dstROIX, destROIB - dstROIY)));
        }
    }

    /**
     * CW270, any other value and null all map to counterclockwise 90.
     */
    public static int convertRotateCode(RotateCodes rotateCode)
    {
        if(rotateCode == RotateCodes.CW90)
        {
            return Core.ROTATE_90_CLOCKWISE;
        } else if(rotateCode == RotateCodes.CW180)
        {
            return Core.ROTATE_180;
        } else //CW270 or anything else
        {
            return Core.ROTATE_90_COUNTERCLOCKWISE;
        }
    }

    public static Bitmap convert(Mat mat)
    {
        Bitmap dst = Bitmap.createBitmap(mat.width(), mat.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, dst);
        return dst;
    }

    public static Mat convert(Bitmap bmp)
    {
        // Bitmap pixels arrive as four-channel RGBA, which the RGBA2GRAY conversion in
        // convertToGrayscale relies on.
        Mat mat = new Mat(bmp.getHeight(), bmp.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(bmp, mat);
        return mat;
    }

    public static Mat convertToGrayscale(Bitmap bmp)
    {
        Mat mat = convert(bmp);
        Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGBA2GRAY);
        return mat;
    }
}
