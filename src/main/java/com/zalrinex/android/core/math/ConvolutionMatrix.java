package com.zalrinex.android.core.math;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import com.zalrinex.android.core.helpers.ImageHelper;

public class ConvolutionMatrix {
	private static final int MATRIX_SIZE = 3;

	/**
	 * Gets the convolution response of a target bitmap image and a convolution matrix
	 * 	as a grayscale bitmap
	 */
	public static Bitmap getConvoluteImage(Bitmap bmp, Matrix mat)
	{
		double[] response = convolute(bmp, mat);

		int[] intResponse = new int[response.length];
		for (int i = 0; i < response.length; i++) {
			double doubleResponseVal = response[i];

			// Rounds each response and writes it to all three color channels, giving an opaque
			// gray pixel.
			int intResponseVal = (int) Math.min(255, Math.round(doubleResponseVal));
			intResponse[i] = Color.argb(255, intResponseVal, intResponseVal, intResponseVal);
		}

		return Bitmap.createBitmap(intResponse, bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
	}

	/**
	 * Returns the variance of the convolution responses
	 */
	public static float convolve(byte[] luminanceValues, int stride, int left, int top, int width, int height, float[] matValues, int matrixDimSize)
	{
		return ConvolutionMatrix.convolve(luminanceValues, stride, left, top, width, height, matValues, matrixDimSize, null);
	}
	
	/**
	 * Returns the population variance of the matrixDimSize x matrixDimSize responses over the
	 * window. A position is skipped when its mask byte is zero; the mask uses the same stride and
	 * is read at the top-left pixel of each window. Returns 0 when every position is masked out.
	 * Example: width 10, size 3 gives xEnd = left + 7, so there are 7 window starts per row.
	 */
	public static float convolve(byte[] luminanceValues, int stride, int left, int top, int width, int height, float[] matValues, int matrixDimSize, byte[] mask)
	{
		float sum = 0;
		// After reading one matrix row of pixels, adding this moves to the same column on the next
		// image row. Example: stride 640, size 3 gives a jump of 637.
		int strideMinusMatrixSize = stride - matrixDimSize;
		int yEnd = top + height - matrixDimSize;
		int xEnd = left + width - matrixDimSize;
		
		// Sized for every window. Masked positions leave the tail unused, so only the first
		// valueIdx entries are read.
		float[] values = new float[(yEnd - top) * (xEnd - left)];
		int valueIdx = 0;
		
		for (int y = top; y < yEnd; y++) {
			int idx = stride * y + left;
			for (int x = left; x < xEnd; x++) {
				float responseVal = 0.0f;
				int convImageIdx = idx++;
				int convMatrixIdx = 0;
 
				// only points not masked out
				if (mask == null || (mask[convImageIdx] & 0xff) != 0) {
					// dot product of image and convolution matrix
					for (int my = 0; my < matrixDimSize; my++) {
						for (int mx = 0; mx < matrixDimSize; mx++) {
							int curGrayscaleVal = luminanceValues[convImageIdx] & 0xff;
							float mv = matValues[convMatrixIdx];
							responseVal += curGrayscaleVal * mv;
							
							++convImageIdx;
							++convMatrixIdx;
						}
						convImageIdx += strideMinusMatrixSize;
					}
 
					values[valueIdx++] = responseVal;
					
					// accumulate sum to average response values for final result
					sum += responseVal;
				}
			}
		}
		
		if (valueIdx == 0)
			return 0;
		// This is the second pass. It takes squared deviations from the mean and divides by the
		// count, not count - 1.
		float mean = sum / valueIdx;
		
		sum = 0;
		for (int i = 0; i < valueIdx; i++) {
			float next = values[i];
			sum += (mean-next)*(mean-next);
		}

		return sum / (float)valueIdx;
	}
	
	/**
	 * Gets the convolution response of a target bitmap image and a convolution matrix
	 */
	public static double[] convolute(double[] grayscaleValues, int width, int height, Matrix mat)
	{
		double convSum = 0.0;
		float[] mxv = new float[MATRIX_SIZE * MATRIX_SIZE];
		mat.getValues(mxv);

		double[] responseValues = new double[grayscaleValues.length];

		int idx = 0;
		int w = width - MATRIX_SIZE;
		int h = height - MATRIX_SIZE;
		int stride = width;
		int strideMinusMatrixSize = stride - MATRIX_SIZE;

		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				double responseVal = 0.0;
				int convImageIdx = idx;
				int convMatrixIdx = 0;

				// dot product of image and convolution matrix
				for (int my = 0; my < MATRIX_SIZE; my++) {
					for (int mx = 0; mx < MATRIX_SIZE; mx++) {
						double curGrayscaleVal = grayscaleValues[convImageIdx];
						float mv = mxv[convMatrixIdx];
						responseVal += mv * curGrayscaleVal;

						++convImageIdx;
						++convMatrixIdx;
					}
					convImageIdx += strideMinusMatrixSize;
				}

				// force response val to a min of 0.0
				if (responseVal < 0.0) responseVal = 0.0;

				// accumulate sum of response values
				convSum += responseVal;

				// add response val to response values array
				responseValues[idx] = responseVal;
				idx++;
			}
			// Skips the 3 trailing columns, which cannot start a full window, so idx stays equal
			// to y * width + x. Example: width 100 gives 97 starts per row plus 3, which is 100.
			idx += MATRIX_SIZE;
		}

		return responseValues;
	}

	/**
	 * Gets the convolution response of a target bitmap image and a convolution matrix
	 */
	public static double[] convolute(Bitmap bmp, Matrix mat)
	{
		// convert image to grayscale
		double[] grayscaleValues = ImageHelper.ConvertToGrayscaleArray(bmp);
		
		return convolute(grayscaleValues, bmp.getWidth(), bmp.getHeight(), mat);
	}
}
