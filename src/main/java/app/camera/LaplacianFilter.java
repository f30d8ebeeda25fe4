/*
 * Evaluates a fixed 3x3 kernel at one pixel of a byte image by handing it to ConvolutionMatrix,
 * with or without a mask.
 */
package app.camera;

import com.zalrinex.android.core.math.ConvolutionMatrix;

public final class LaplacianFilter {

    // Laplacian-like 3x3 kernel whose weights sum to about zero.
    public static float[] kernel = {
            4.0621F, 4.7482F, 4.0621F, 4.7482F, -35.2414F, 4.7482F, 4.0621F, 4.7482F, 4.0621F
    };

    public static float convolve(byte[] image, int imageWidth, int imageHeight, int x, int y, int rowSize) {
        return ConvolutionMatrix.convolve(image, imageWidth, imageHeight, x, y, rowSize, kernel, 3);
    }

    /**
     * Same as convolve, but the mask is passed through to ConvolutionMatrix.
     */
    public static float convolveWithMask(byte[] image, int imageWidth, int imageHeight, int x, int y, int rowSize, byte[] mask) {
        return ConvolutionMatrix.convolve(image, imageWidth, imageHeight, x, y, rowSize, kernel, 3, mask);
    }
}
