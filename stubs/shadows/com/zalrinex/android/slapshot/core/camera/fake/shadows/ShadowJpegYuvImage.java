/*
 * STAND-IN (Robolectric shadow, test class path) for the native JPEG encoder behind
 * android.graphics.YuvImage.compressToJpeg (Skia's YuvToJpegEncoder). Under Robolectric, in both
 * graphics modes, compressToJpeg returns false and writes nothing. The Java side still checks the
 * arguments and aligns the rectangle; this encodes the rectangle it passes on (NV21 or YUY2, JFIF
 * YCbCr to RGB) with the JDK's JPEG writer at the given quality. Its output starts with the JFIF
 * APP0 segment at offset 2, as libjpeg's does (ImageHelper.TagJPEGDataWithDpi patches its density
 * at bytes 13-17). Listed in src/test/resources/robolectric.properties.
 */
package com.zalrinex.android.slapshot.core.camera.fake.shadows;

import android.graphics.ImageFormat;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

@Implements(YuvImage.class)
public class ShadowJpegYuvImage {

    /**
     * width x height pixels from offsets[0] (luma) and offsets[1] (chroma) with the row strides
     * given, as YuvImage.compressToJpeg passes them.
     */
    @Implementation
    protected static boolean nativeCompressToJpeg(byte[] yuv, int format, int width, int height, int[] offsets,
                                                  int[] strides, int quality, OutputStream stream, byte[] tempStorage) {
        if (format != ImageFormat.NV21 && format != ImageFormat.YUY2) {
            return false;
        }
        int[] rgb = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int y, cb, cr;
                if (format == ImageFormat.NV21) {
                    y = yuv[offsets[0] + row * strides[0] + col] & 0xFF;
                    int c = offsets[1] + (row / 2) * strides[1] + (col / 2) * 2;
                    cr = yuv[c] & 0xFF;
                    cb = yuv[c + 1] & 0xFF;
                } else {
                    // YUY2: Y0 U Y1 V per pair of pixels
                    int p = offsets[0] + row * strides[0] + (col / 2) * 4;
                    y = yuv[p + (col % 2) * 2] & 0xFF;
                    cb = yuv[p + 1] & 0xFF;
                    cr = yuv[p + 3] & 0xFF;
                }
                int r = clamp(Math.round(y + 1.402f * (cr - 128)));
                int g = clamp(Math.round(y - 0.344136f * (cb - 128) - 0.714136f * (cr - 128)));
                int b = clamp(Math.round(y + 1.772f * (cb - 128)));
                rgb[row * width + col] = (r << 16) | (g << 8) | b;
            }
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, rgb, 0, width);
        try {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("jpeg");
            ImageWriter writer = writers.next();
            try (ImageOutputStream out = ImageIO.createImageOutputStream(jpeg)) {
                writer.setOutput(out);
                ImageWriteParam param = writer.getDefaultWriteParam();
                param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                param.setCompressionQuality(Math.max(0, Math.min(100, quality)) / 100f);
                writer.write(null, new IIOImage(image, null, null), param);
            } finally {
                writer.dispose();
            }
            jpeg.writeTo(stream);
            stream.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
