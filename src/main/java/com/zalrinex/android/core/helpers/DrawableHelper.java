package com.zalrinex.android.core.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DrawableHelper {

    /**
     * Draws the drawable at its intrinsic size and returns a Gaussian-blurred copy as a
     * BitmapDrawable. radius is in pixels, as for ScriptIntrinsicBlur (which RenderScript would
     * run; this is plain Java so it also runs where RenderScript cannot). Colours are blurred
     * weighted by alpha, so transparent surroundings do not darken the edges.
     */
    public static Drawable applyBlur(Drawable drawable, Context context, int radius) {
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] kernel = gaussianKernel(radius);
        int[] horizontal = new int[pixels.length];
        blurPass(pixels, horizontal, width, height, kernel, 1, width);
        blurPass(horizontal, pixels, width, height, kernel, width, height);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Normalised weights for offsets -radius..radius, with ScriptIntrinsicBlur's sigma.
     */
    private static float[] gaussianKernel(int radius) {
        float sigma = 0.4f * radius + 0.6f;
        float[] kernel = new float[2 * radius + 1];
        float sum = 0;
        for (int i = -radius; i <= radius; i++) {
            kernel[i + radius] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += kernel[i + radius];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        return kernel;
    }

    /**
     * One direction of the separable blur: step is 1 along rows, width along columns; length is
     * the number of pixels in that direction. Edge pixels are repeated past the border.
     */
    private static void blurPass(int[] src, int[] dst, int width, int height, float[] kernel, int step, int length) {
        int radius = kernel.length / 2;
        int lines = step == 1 ? height : width;
        int lineStep = step == 1 ? width : 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                float a = 0, r = 0, g = 0, b = 0;
                for (int k = -radius; k <= radius; k++) {
                    int pos = Math.min(length - 1, Math.max(0, i + k));
                    int color = src[start + pos * step];
                    float weightedAlpha = kernel[k + radius] * (color >>> 24);
                    a += weightedAlpha;
                    r += weightedAlpha * ((color >> 16) & 0xff);
                    g += weightedAlpha * ((color >> 8) & 0xff);
                    b += weightedAlpha * (color & 0xff);
                }
                int out = 0;
                if (a > 0) {
                    out = (Math.min(255, Math.round(a)) << 24)
                            | (Math.min(255, Math.round(r / a)) << 16)
                            | (Math.min(255, Math.round(g / a)) << 8)
                            | Math.min(255, Math.round(b / a));
                }
                dst[start + i * step] = out;
            }
        }
    }
}
