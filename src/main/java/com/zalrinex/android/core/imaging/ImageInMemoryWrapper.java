/*
 * Holds an encoded image as a byte array together with its resolution, and decodes it into Android
 * bitmaps on request. Full-size bitmaps are decoded in ARGB_8888 and reduced-scale ones in
 * RGB_565. The file constructors read the bytes and take the DPI from EXIF, or from the JPEG data
 * when EXIF gives 0. A read failure is stored rather than thrown and leaves the bytes null, and
 * getIsErrored reports that state.
 */
package com.zalrinex.android.core.imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.zalrinex.android.core.helpers.ImageHelper;
import com.zalrinex.core.helpers.IOHelper;

import java.io.File;
import java.io.IOException;

/**
 * Wrapper class to handle underlying used image format and conversion to whatever format required during processing.
 *
 */
public class ImageInMemoryWrapper {

	private byte[] mImageBytes;
	private float mDpi;
	private Exception mError;

	public ImageInMemoryWrapper(String imageFile) {
		this(new File(imageFile));
	}

	public ImageInMemoryWrapper(File imgFile) {
		try {
			mImageBytes = IOHelper.readFile(imgFile.getAbsolutePath());
			int dpi = ImageHelper.GetExifResolution(mImageBytes);
			// An EXIF resolution of 0 is treated as absent, so the DPI is read from the JPEG data
			// instead.
			if (dpi == 0) {
				mDpi = ImageHelper.GetJPEGDataWithDpi(mImageBytes);
			} else {
				mDpi = dpi;
			}
		} catch (IOException e) {
			e.printStackTrace();
			mError = e;
			mImageBytes = null;
		}
	}

	public ImageInMemoryWrapper(byte[] imageBytes, float dpi) {
		mImageBytes = imageBytes;
		mDpi = dpi;
	}

	public float getDpi() {
		return mDpi;
	}

	public byte[] getImageBytes() {
		return mImageBytes;
	}

	public Bitmap getBitmap() {

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return BitmapFactory.decodeByteArray(mImageBytes, 0, mImageBytes.length, o);
	}

	public Bitmap getBitmap(Matrix transform) {
		// Apply the transform
		Bitmap bMap = getBitmap();
		if (transform != null) {
			// Builds a filtered, transformed copy and then recycles the decoded source, since only
			// the copy is returned.
			Bitmap bitmap = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), transform, true);
			bMap.recycle();
			bMap = bitmap;
		}

		return bMap;
	}

	public Bitmap getReducedScaleBitmap(float scale) {
		return getReducedScaleBitmap(scale, new Matrix());
	}

	public Bitmap getReducedScaleBitmap(float scale, Matrix transform) {

		// A null transform is replaced so that postScale below always has a matrix to act on.
		if (transform == null) {
			transform = new Matrix();
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		// Decrease input scale, as we are implicitly applying a scale when we reduce using options.inSampleSize
		int inSampleSize = (int) Math.floor(1.0 / scale);

		// Clamps the sample size to 8, 4, 2 or 1, a power of two no larger than 1/scale. For
		// example, scale 0.3 gives floor(3.33) = 3, which becomes 2.
		if (inSampleSize >= 8) {
			inSampleSize = 8;
		} else if (inSampleSize < 8 && inSampleSize >= 4) {
			inSampleSize = 4;
		} else if (inSampleSize >= 2) {
			inSampleSize = 2;
		} else {
			inSampleSize = 1;
		}
		// Calculate the inputScale to apply + inSampleSize scale outputSize = (1/inSampleSize) * inputScale old scale
		options.inJustDecodeBounds = false;
		options.inDither = false;
		options.inSampleSize = inSampleSize;
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		Bitmap bitmap = BitmapFactory.decodeByteArray(mImageBytes, 0, mImageBytes.length, options);

		// The scale still left after subsampling is applied through the matrix. For scale 0.3 with
		// inSampleSize 2, inputScale is 0.6, appended after the given transform by postScale.
		float inputScale = scale * inSampleSize;
		if (inputScale != 1) {
			transform.postScale(inputScale, inputScale);
			Bitmap res = Bitmap
					.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), transform, true);
			bitmap.recycle();
			return res;
		}

		return bitmap;
	}

	public Exception getError() {
		return mError;
	}

	public boolean getIsErrored() {
		return mError != null;
	}
}
