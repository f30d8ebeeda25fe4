package com.zalrinex.android.core.imaging;

import android.graphics.ImageFormat;
import android.graphics.YuvImage;
import android.media.Image;

import java.nio.ByteBuffer;

public class YuvImageHelper {

	/**
	 * Converts a YUV_420_888 camera image to an NV21 YuvImage: the full Y plane, then one row of
	 * interleaved V,U pairs per two image rows. Each plane is read with its own row and pixel
	 * strides. The NV21 bytes go into buffer when it has exactly the needed size
	 * (width * height * 3 / 2), otherwise into a new array; the YuvImage holds whichever was
	 * used.
	 */
	public static YuvImage convertYUV4201ImageToN21(Image image, byte[] buffer) {
		int width = image.getWidth();
		int height = image.getHeight();
		int ySize = width * height;
		int size = ySize * 3 / 2;
		byte[] nv21 = (buffer != null && buffer.length == size) ? buffer : new byte[size];

		Image.Plane[] planes = image.getPlanes();

		// Y: whole rows at once when the pixels are packed.
		ByteBuffer y = planes[0].getBuffer().duplicate();
		int yRowStride = planes[0].getRowStride();
		int yPixelStride = planes[0].getPixelStride();
		for (int row = 0; row < height; row++) {
			if (yPixelStride == 1) {
				y.position(row * yRowStride);
				y.get(nv21, row * width, width);
			} else {
				for (int col = 0; col < width; col++) {
					nv21[row * width + col] = y.get(row * yRowStride + col * yPixelStride);
				}
			}
		}

		// U and V are subsampled 2x2; NV21 puts V first in each pair.
		ByteBuffer u = planes[1].getBuffer();
		ByteBuffer v = planes[2].getBuffer();
		int uRowStride = planes[1].getRowStride();
		int uPixelStride = planes[1].getPixelStride();
		int vRowStride = planes[2].getRowStride();
		int vPixelStride = planes[2].getPixelStride();
		int out = ySize;
		for (int row = 0; row < height / 2; row++) {
			for (int col = 0; col < width / 2; col++) {
				nv21[out++] = v.get(row * vRowStride + col * vPixelStride);
				nv21[out++] = u.get(row * uRowStride + col * uPixelStride);
			}
		}

		return new YuvImage(nv21, ImageFormat.NV21, width, height, null);
	}
}
