/*
 * Static image utilities for Android bitmaps: grayscale conversion, Sobel edge response, histogram
 * equalization, Gaussian kernel building, encoding to files, byte arrays and Base64, JFIF density
 * bytes and EXIF orientation. The pixel pipelines pass a double array of per-pixel grayscale
 * values in row-major order between steps. ConvertToGrayscaleArray produces that array, the Sobel
 * or equalization methods transform it, and GrayscaleValuesToBitmap packs it back into opaque gray
 * ARGB pixels. The class keeps no state, so its methods can be called in any order. The EXIF
 * helpers build an ExifInterface from a path or from bytes, and all of them share one set of
 * readers that accept null.
 */
package com.zalrinex.android.core.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import com.zalrinex.android.core.math.ConvolutionMatrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageHelper {

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Provides a gaussian filter matrix with the provided sigma
	public static Matrix CreateGaussianFilter(float sigma, int neighborhood)
	{
		// android.graphics.Matrix holds exactly nine values and setValues reads nine, so a
		// neighborhood of 3 fills it; for an odd n the loops below run from -n/2 to n/2 and
		// produce n*n entries.
		float[] matVals = new float[neighborhood*neighborhood];
		int idx = 0;
		// The 1/(2*pi*sigma^2) factor cancels out in the normalization below, so only the exponent
		// shapes the final weights.
		float oneOver2PiSigmaSquared = 1.0f / (2.0f * (float)Math.PI * sigma * sigma);
		float oneOverTwoSigmaSquared = 1.0f / (2.0f * sigma * sigma);

		float valSum = 0;
		for (int y = -neighborhood/2; y <= neighborhood/2; y++)
		{
			for (int x = -neighborhood/2; x <= neighborhood/2; x++)
			{
				// Example with sigma 1 and neighborhood 3, before scaling: the center gives exp(0)
				// = 1, each of the four edge neighbors gives exp(-0.5) ≈ 0.607, and each of the
				// four corners gives exp(-1) ≈ 0.368.
				float val = (float)Math.exp(-((x*x + y*y) * (oneOverTwoSigmaSquared)));
				val = val * oneOver2PiSigmaSquared;
				matVals[idx] = val;
				valSum += val;
				idx++;
			}
		}

		// The resulting Gaussian matrix should sum to one
		float oneOverValSum = 1.0f / valSum;
		// In the sigma 1 example the raw sum is about 4.90, so after this loop the center weight
		// is about 0.204 and each corner about 0.075.
		for (int i = 0; i < idx; i++)
		{
			matVals[i] *= oneOverValSum;
		}

		Matrix gaussianMat = new Matrix();
		gaussianMat.setValues(matVals);

		return gaussianMat;
	}

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Linearly maps values to the range 0-255
	public static void Normalize(double[] values)
	{
		double minVal = 999999.0;
		double maxVal = -999999.0;
		for (int i = 0; i < values.length; i++)
		{
			double val = values[i];
			if (val < minVal) minVal = val;
			if (val > maxVal) maxVal = val;
		}

		double range = maxVal - minVal;
		// When every value is equal the range is zero, and the array is left untouched instead of
		// being divided by zero.
		if (range == 0) return;

		double oneOverRange = 1.0 / range;
		for (int i = 0; i < values.length; i++)
		{
			// The rescale runs in place, with the minimum mapped to 0 and the maximum to 255: for
			// [2, 4, 6] the minimum is 2 and the range is 4, giving [0, 127.5, 255].
			values[i] = ((values[i] - minVal) * oneOverRange) * 255.0;
		}
	}

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Uses applies the Sobel Edge detector and returns the result as a bitmap
	public static Bitmap SobelEdgeDetect(double[] values, int width, int height, Bitmap.Config config)
	{
		Matrix mX = new Matrix();
		// mX responds to intensity change from left to right and mY to change from top to bottom;
		// each kernel is listed row by row.
		mX.setValues(new float[] { -1, 0, 1, -2, 0, 2, -1, 0, 1 });
		Matrix mY = new Matrix();
		mY.setValues(new float[] { -1, -2, -1, 0, 0, 0, 1, 2, 1 });

		// Both convolutions must return arrays of the same length, because the loop below indexes
		// responseY by the length of responseX.
		double[] responseX = ConvolutionMatrix.convolute(values, width, height, mX);
		double[] responseY = ConvolutionMatrix.convolute(values, width, height, mY);

		for (int i = 0; i < responseX.length; i++)
		{
			double valX = responseX[i];
			double valY = responseY[i];
			// The gradient magnitude overwrites responseX in place so no third array is needed;
			// for gx = 3 and gy = 4 the stored value is 5.
			responseX[i] = Math.sqrt(valX * valX + valY * valY);
		}

		// Magnitudes have no upper bound, so they are rescaled to 0-255 before
		// GrayscaleValuesToBitmap packs them into color channels.
		Normalize(responseX);

		return GrayscaleValuesToBitmap(responseX, width, height, config);
	}

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Uses applies the Sobel Edge detector to the image
	public static Bitmap SobelEdgeDetect(Bitmap bmp)
	{
		Matrix mX = new Matrix();
		mX.setValues(new float[] { -1, 0, 1, -2, 0, 2, -1, 0, 1 });
		Matrix mY = new Matrix();
		mY.setValues(new float[] { -1, -2, -1, 0, 0, 0, 1, 2, 1 });

		// This is the same pipeline as the array overload, except that the convolution reads the
		// bitmap directly and the result keeps the bitmap's size and config.
		double[] responseX = ConvolutionMatrix.convolute(bmp, mX);
		double[] responseY = ConvolutionMatrix.convolute(bmp, mY);

		for (int i = 0; i < responseX.length; i++)
		{
			double valX = responseX[i];
			double valY = responseY[i];
			responseX[i] = Math.sqrt(valX * valX + valY * valY);
		}

		Normalize(responseX);

		return GrayscaleValuesToBitmap(responseX, bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
	}

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Uses applies the Sobel Edge detector to the image and returns the sum of all of the pixel values
	public static double GetSobelEdgeDetectSum(double[] values, int width, int height)
	{
		Matrix mX = new Matrix();
		mX.setValues(new float[] { -1, 0, 1, -2, 0, 2, -1, 0, 1 });
		Matrix mY = new Matrix();
		mY.setValues(new float[] { -1, -2, -1, 0, 0, 0, 1, 2, 1 });

		double[] responseX = ConvolutionMatrix.convolute(values, width, height, mX);
		double[] responseY = ConvolutionMatrix.convolute(values, width, height, mY);

		// Magnitudes are summed raw, without Normalize, so the total grows both with edge strength
		// and with the number of pixels.
		double sum = 0;
		for (int i = 0; i < responseX.length; i++)
		{
			double valX = responseX[i];
			double valY = responseY[i];
			sum += Math.sqrt(valX * valX + valY * valY);
		}

		return sum;
	}

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Uses applies the Sobel Edge detector to the image and returns the sum of all of the pixel values
	public static double GetSobelEdgeDetectSum(Bitmap bmp)
	{
		Matrix mX = new Matrix();
		mX.setValues(new float[] { -1, 0, 1, -2, 0, 2, -1, 0, 1 });
		Matrix mY = new Matrix();
		mY.setValues(new float[] { -1, -2, -1, 0, 0, 0, 1, 2, 1 });

		double[] responseX = ConvolutionMatrix.convolute(bmp, mX);
		double[] responseY = ConvolutionMatrix.convolute(bmp, mY);

		double sum = 0;
		for (int i = 0; i < responseX.length; i++)
		{
			double valX = responseX[i];
			double valY = responseY[i];
			sum += Math.sqrt(valX * valX + valY * valY);
		}

		return sum;
	}

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Converts an array of grayscale values into ARGB
	// grayscaleValues - an array of grayscale values
	public static Bitmap GrayscaleValuesToBitmap(double[] grayscaleValues, int width, int height, Bitmap.Config config)
	{
		int[] intValues = new int[grayscaleValues.length];

		for (int i = 0; i < grayscaleValues.length; i++)
		{
			double doubleResponseVal = grayscaleValues[i];
			// Values are rounded and should already lie in 0-255: 127.5 becomes 128, and the pixel
			// becomes 0xFF808080, an opaque gray with equal channels.
			int intResponseVal = (int)Math.round(doubleResponseVal);
			intValues[i] = Color.argb(255, intResponseVal, intResponseVal, intResponseVal);
		}

		// Pixels are read in row-major order, so the array needs at least width*height entries.
		return Bitmap.createBitmap(intValues, width, height, config);
	}

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	public static Bitmap ConvertToGrayscaleImage(Bitmap bmp)
	{
		// The image goes through the luminance array and back, so alpha is dropped and every
		// output pixel is opaque.
		double[] grayscaleValues = ConvertToGrayscaleArray(bmp);
		
		return GrayscaleValuesToBitmap(grayscaleValues, bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
	}

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Weighted luminance of each pixel's RGB values
	public static double[] ConvertToGrayscaleArray(Bitmap bmp)
	{
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		
		int[] srcPxs = new int[width * height];
		// A stride equal to width packs the rows back to back, so index y*width + x is pixel (x,
		// y), which matches the idx counter below.
		bmp.getPixels(srcPxs, 0, width, 0, 0, width, height);

		double[] grayscale = new double[srcPxs.length];

		int idx = 0;
		int x, y;
		for (y = 0; y < height; y++)
		{
			for (x = 0; x < width; x++)
			{
				int pixel = srcPxs[idx];

				// The weights sum to 1, which keeps results in 0-255; pure red (255, 0, 0) gives
				// 76.245, and alpha is ignored.
				double luminance = Color.red(pixel) * 0.299 + Color.green(pixel) * 0.587 + Color.blue(pixel) * 0.114;

				grayscale[idx] = luminance;

				idx++;
			}
		}

		return grayscale;
	}

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	public static Bitmap HistogramEqualizationImage(Bitmap bmp)
	{
		double[] values = HistogramEqualization(bmp);

		return GrayscaleValuesToBitmap(values, bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
	}

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	public static double[] HistogramEqualization(Bitmap inputBmp)
	{
		int width = inputBmp.getWidth();
		int height = inputBmp.getHeight();
		
		// Equalization works on luminance, so the color input is first reduced to grayscale values
		// in 0-255.
		double[] grayscaleValues = ConvertToGrayscaleArray(inputBmp);

		return HistogramEqualization(grayscaleValues, width, height);
	}

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Maps each value through the cumulative histogram, scaled to 0-255
	public static double[] HistogramEqualization(double[] grayscaleValues, int width, int height)
	{
		double[] finalValues = new double[grayscaleValues.length];

		double[] histogram = new double[256];
		for (int i = 0; i < grayscaleValues.length; i++)
		{
			// Each value is truncated to its bin, so inputs must lie in [0, 256); for example,
			// 127.9 is counted in bin 127.
			histogram[(int)grayscaleValues[i]]++;
		}

		double[] transform = new double[256];
		// This int product is used as the pixel count, so width*height must equal the array length
		// for the top bin to map to 255.
		double numberOfPixels = width * height;
		double oneOverNumberOfPixels = 1.0 / numberOfPixels;
		for (int ij = 0; ij < 256; ij++)
		{
			double sum = 0;
			// This is the cumulative count through bin ij, recomputed for every bin. For the four
			// pixels [0, 0, 128, 255], bin 0 holds 2, so transform[0] = 255*2/4 = 127.5,
			// transform[128] = 191.25 and transform[255] = 255.
			for (int ik = 0; ik <= ij; ik++)
			{
				sum += histogram[ik];
			}
			transform[ij] = 255 * sum * oneOverNumberOfPixels;
		}

		for (int i = 0; i < grayscaleValues.length; i++)
		{
			// The lookup uses the same truncated bin as the counting pass, so the four-pixel
			// example returns [127.5, 127.5, 191.25, 255].
			finalValues[i] = transform[(int)grayscaleValues[i]];
		}

		return finalValues;
	}

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	public static void SaveJpeg(String filename, Bitmap bmp)
	{
		// This delegates with jpeg set, so the file receives JPEG data at quality 80.
		SaveBmp(filename, bmp, true);
	}

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	public static void SaveBmp(String filename, Bitmap bmp)
	{
		// Despite the name, the non-JPEG path writes PNG data.
		SaveBmp(filename, bmp, false);
	}

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	public static void SaveBmp(String filename, Bitmap bmp, boolean jpeg)
	{
		FileOutputStream out = null;

		try
		{
			// Any failure, including a path that cannot be opened, is printed and not passed on,
			// so callers get no signal that the file was not written.
			out = new FileOutputStream(filename);
			saveBmp(out, bmp, jpeg);
		}
		catch (Exception ex)
		{
			// printStackTrace method prints the line numbers of the methods, which
			// are effected with the exception...
			ex.printStackTrace();
		}
		finally
		{
			try
			{
				// out stays null when the stream could not be opened, and then there is nothing to
				// close.
				if (out != null)
				{
					out.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	public static void saveBmp(OutputStream stream, Bitmap bmp, boolean jpeg)
	{
		if (jpeg)
		{
			// JPEG is lossy here at quality 80; PNG is lossless, and the platform ignores its
			// quality argument of 100.
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, stream);
		}
		else
		{
			bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
	}

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	public static byte[] saveBmpToBytes(Bitmap bmp, boolean jpeg)
	{
		ByteArrayOutputStream out = null;

		try
		{
			out = new ByteArrayOutputStream();
			saveBmp(out, bmp, jpeg);

			// The bytes are taken before the finally block runs, and closing a
			// ByteArrayOutputStream has no effect on them.
			return out.toByteArray();
		}
		catch (Exception ex)
		{
			// printStackTrace method prints the line numbers of the methods, which
			// are effected with the exception...
			ex.printStackTrace();
		}
		finally
		{
			try
			{
				if (out != null)
				{
					out.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		// This line is reached only when compression threw, so callers must handle a null result.
		return null;
	}

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	public static void SaveByteArray(String filename, byte[] bytes) throws Exception
	{
		FileOutputStream output = null;

		try
		{
			// Unlike SaveBmp, a failure to open or write the file is rethrown to the caller; only
			// an error while closing is printed.
			output = new FileOutputStream(filename);

			output.write(bytes);
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			try
			{
				if (output != null)
				{
					output.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Writes the DPI into the JFIF APP0 header: density units at offset 13,
	// horizontal density at 14-15 and vertical density at 16-17.

	// Multibyte integers are stored in big-endian format 
	// (most significant byte is stored first)

	public static void TagJPEGDataWithDpi(byte[] jpegData, float dpi)
	{
		// The cast drops the fraction, and only the low 16 bits survive the byte casts: 300 dpi
		// gives a high byte of 1 and a low byte of 0x2C.
		long dpiAsLong = (long)dpi;
		
		long firstPart = dpiAsLong >> 8;
		long lastPart = dpiAsLong & 0xFF;
		
		// The array must already begin with a JFIF APP0 segment at least 18 bytes long, because
		// these five bytes are overwritten in place.
		jpegData[13] = 1;											// Density units - 1 = dots per inch
		jpegData[14] = (byte)firstPart;				// Horizontal pixel density, high byte
		jpegData[15] = (byte)lastPart;
		jpegData[16] = (byte)firstPart;				// Vertical pixel density, high byte
		jpegData[17] = (byte)lastPart;
	}

	public static float GetJPEGDataWithDpi(byte[] jpegData)
	{
		// Only the horizontal density is read, and the units byte at offset 13 is not consulted.
		byte b1 = jpegData[14];
		byte b2 = jpegData[15];

		// The byte is sign-extended when shifted, so masking to 16 bits removes the extra high
		// bits, and b2 is masked to its unsigned value for the same reason. The bytes 0x01 and
		// 0x2C give 256 | 44 = 300.
		long firstPart = b1 << 8;
		firstPart = firstPart & 0x0000FFFF;

		long lastPart = b2 & 0x000000FF;

		long dpiAsLong = firstPart | lastPart;
		dpiAsLong = dpiAsLong & 0x0000FFFF;
		
		return dpiAsLong;
	}
	
	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	public static String BitMapToString(Bitmap bitmap)
	{
		// PNG is the default, so the output is lossless.
		return BitMapToString(bitmap, true);
	}
	
	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	public static String BitMapToString(Bitmap bitmap, boolean png)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		if (png)
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		}
		else
		{
			// The JPEG branch here uses quality 100, unlike the 80 used by saveBmp.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		}

		byte[] b = baos.toByteArray();
		// Base64.DEFAULT inserts line breaks, and StringToBitMap decodes with the same flag.
		return Base64.encodeToString(b, Base64.DEFAULT);
	}

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	public static Bitmap StringToBitMap(String encodedString)
	{
		try
		{
			// Malformed Base64 throws and ends in null; well-formed bytes that are not an image
			// make decodeByteArray return null as well.
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
		}
		catch (Exception ex)
		{
			ex.getMessage();
		}

		return null;
	}

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	public static Bitmap OrientImageByExifData(Bitmap image, int exifOrientation)
	{
		Matrix matrix = new Matrix();

		// Each case builds the transform that turns the stored pixels upright. FLIP_HORIZONTAL
		// mirrors with setScale alone, while the other flip-style cases rotate first and then
		// mirror horizontally with postScale.
		switch (exifOrientation)
		{
			case ExifInterface.ORIENTATION_ROTATE_90:
				matrix.setRotate(90);
				break;

			case ExifInterface.ORIENTATION_ROTATE_180:
				matrix.setRotate(180);
				break;

			case ExifInterface.ORIENTATION_ROTATE_270:
				// A turn of -90 degrees equals a clockwise turn of 270 degrees.
				matrix.setRotate(-90);
				break;

			case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
				matrix.setScale(-1, 1);
				break;

			case ExifInterface.ORIENTATION_FLIP_VERTICAL:
				matrix.setRotate(180);
				matrix.postScale(-1, 1);
				break;

			case ExifInterface.ORIENTATION_TRANSPOSE:
				matrix.setRotate(90);
				matrix.postScale(-1, 1);
				break;

			case ExifInterface.ORIENTATION_TRANSVERSE:
				matrix.setRotate(-90);
				matrix.postScale(-1, 1);
				break;

			default:
				// Normal, undefined and unknown values return the same bitmap object, and it is
				// not recycled.
				return image;
		}

		try
		{
			// With filtering on, the resampled pixels are smoothed; for the 90-degree cases the
			// output width and height are swapped.
			Bitmap bmRotated = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
			// The input is recycled once the copy exists, so callers must use only the returned
			// bitmap. If allocation fails, the input is kept and null is returned.
			image.recycle();
			return bmRotated;
		}
		catch (OutOfMemoryError ex)
		{
			// printStackTrace method prints the line numbers of the methods, which
			// are effected with the exception...
			ex.printStackTrace();
		}

		return null;
	}

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	public static int GetExifOrientationValue(String path)
	{
		ExifInterface exif = GetExifInterface(path);

		// A path that cannot be read yields ORIENTATION_NORMAL rather than an error.
		return GetExifOrientationValue(exif);
	}

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	public static int GetExifOrientationValue(byte[] imageData)
	{
		ExifInterface exif = GetExifInterface(imageData);

		return GetExifOrientationValue(exif);
	}
	
	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	public static int GetExifResolution(String path)
	{
		ExifInterface exif = GetExifInterface(path);

		return GetExifResolutionValue(exif);
	}
	
	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	public static int GetExifResolution(byte[] imageData)
	{
		ExifInterface exif = GetExifInterface(imageData);

		return GetExifResolutionValue(exif);
	}
	
	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	public static int GetExifRotation(String path)
	{
		int rotation = 0;
		
		ExifInterface exif = GetExifInterface(path);
		if (exif != null)
		{
			rotation = GetExifRotation(exif);
		}

		return rotation;
	}
	
	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	public static int GetExifRotation(byte[] imageData)
	{
		int rotation = 0;

		ExifInterface exif = GetExifInterface(imageData);
		if (exif != null)
		{
			rotation = GetExifRotation(exif);
		}

		return rotation;
	}
	
	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	private static int GetExifOrientationValue(ExifInterface exif)
	{
		if (exif == null)
		{
			// A missing ExifInterface counts as upright, which matches the default used when the
			// tag is absent.
			return ExifInterface.ORIENTATION_NORMAL;
		}

		return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
	}
	
	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	private static int GetExifResolutionValue(ExifInterface exif)
	{
		if (exif == null)
		{
			return 0;
		}

		// The X resolution is truncated to an int, and 0 stands both for a missing tag and for a
		// source that could not be read.
		return (int)exif.getAttributeDouble(ExifInterface.TAG_X_RESOLUTION, 0);
	}

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	private static int GetExifRotation(ExifInterface exif)
	{
		int rotation = 0;
		
		int exifRotation = GetExifOrientationValue(exif);

		// Only the three pure rotations map to degrees; flip, transpose and transverse values
		// return 0, even the ones whose transform includes a turn.
		if (exifRotation == ExifInterface.ORIENTATION_ROTATE_90)
		{
			rotation = 90;
		}
		else if (exifRotation == ExifInterface.ORIENTATION_ROTATE_180)
		{
			rotation = 180;
		}
		else if (exifRotation == ExifInterface.ORIENTATION_ROTATE_270)
		{
			rotation = 270;
		}

		return rotation;
	}
	
	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	private static ExifInterface GetExifInterface(byte[] imageData)
	{
		ExifInterface exif = null;
		try
		{
			ByteArrayInputStream input = new ByteArrayInputStream(imageData);
			// A read failure is printed and gives null, which each reader above treats as having
			// no EXIF data.
			exif = new ExifInterface(input);
		}
		catch (IOException ex)
		{
			// printStackTrace method prints the line numbers of the methods, which
			// are effected with the exception...
			ex.printStackTrace();
		}

		return exif;
	}

	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	private static ExifInterface GetExifInterface(String path)
	{
		ExifInterface exif = null;
		try
		{
			exif = new ExifInterface(path);
		}
		catch (IOException ex)
		{
			// printStackTrace method prints the line numbers of the methods, which
			// are effected with the exception...
			ex.printStackTrace();
		}

		return exif;
	}

}
