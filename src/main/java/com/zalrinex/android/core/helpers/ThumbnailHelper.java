/*
 * Produces small JPEG thumbnails from image files. The file is decoded at a reduced power-of-two
 * sample size, turned upright using its EXIF orientation, and encoded again as JPEG at quality 80.
 * The byte-returning path does the work, and the Bitmap overloads decode those bytes back into a
 * bitmap.
 */
package com.zalrinex.android.core.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ThumbnailHelper
{
	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	public static Bitmap getThumbailForFaceImage(String sourceFile)
	{
		byte[] bytes = getThumbnailBytesForFaceImage(sourceFile);

		return getThumbailForFaceImage(bytes);
	}

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	public static byte[] getThumbnailBytesForFaceImage(String sourceFile)
	{
		return ThumbnailHelper.getThumbnailBytesForFaceImage(sourceFile, 300);
	}

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	public static byte[] getThumbnailBytesForFaceImage(String sourceFile, int maxDim)
	{
		if (sourceFile == null) {
			return null;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first decode reads only the dimensions. For a file that cannot be read they come
		// back as -1, the size loop is skipped, and the real decode below returns null.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(sourceFile, options);
		int w = options.outWidth;
		int h = options.outHeight;

		options.inJustDecodeBounds = false;
		// RGB_565 uses two bytes per pixel instead of four and drops alpha, which JPEG cannot
		// store anyway.
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		// Largest power-of-two sample size that keeps both half dimensions at or above maxDim
		int inSampleSize = 1;
		if (h > maxDim || w > maxDim)
		{
			int halfHeight = h / 2;
			int halfWidth = w / 2;

			// With maxDim 300 and a 4000x3000 image the halves are 2000 and 1500. The sample size
			// grows 1, 2, 4, 8 and stops when 250 and 187 both fall below 300, so the image
			// decodes at about 500x375.
			while (((halfHeight / inSampleSize) >= maxDim) || ((halfWidth / inSampleSize)) >= maxDim)
			{
				inSampleSize *= 2;
			}
		}

		// The orientation is read from the file here because the decoded bitmap carries no EXIF
		// data.
		int exifOrientation = ImageHelper.GetExifOrientationValue(sourceFile);

		options.inSampleSize = inSampleSize;
		Bitmap bitmap = null;
		byte[] thumbnailImageData = null;
		try
		{
			bitmap = BitmapFactory.decodeFile(sourceFile, options);
			if (bitmap == null)
			{
				return null;
			}
			// This call recycles the decoded bitmap when it rotates, so bitmap is reassigned to
			// the returned copy, and the finally block then recycles that copy.
			bitmap = ImageHelper.OrientImageByExifData(bitmap, exifOrientation);

			ByteArrayOutputStream jpgStream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpgStream);

			thumbnailImageData = jpgStream.toByteArray();

			jpgStream.close();
		}
		catch (IOException ex)
		{
			// printStackTrace method prints the line numbers of the methods, which
			// are effected with the exception...
			ex.printStackTrace();
		}
		finally
		{
			if (bitmap != null)
			{
				bitmap.recycle();
			}
		}

		return thumbnailImageData;
	}

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	public static Bitmap getThumbailForFaceImage(byte[] bytes)
	{
		if (bytes == null || bytes.length <= 0) {
			return null;
		}

		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
