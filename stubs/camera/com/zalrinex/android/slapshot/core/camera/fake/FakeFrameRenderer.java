/*
 * STAND-IN for a phone camera's image pipeline (optics, sensor, ISP) that turns the scene into a
 * YUV_420_888 frame. Part of the camera stand-in (see FakeCamera): draws FakeScene at the dpi of
 * the subject's distance, blurs it by the lens's distance from the subject (a Gaussian made of
 * three box blurs), exposes it by the light (ambient, plus the torch when lit) and adds sensor
 * noise. The sharp drawing is kept while the scene and the size stay the same, so a burst costs
 * a blur per frame.
 */
package com.zalrinex.android.slapshot.core.camera.fake;

import android.graphics.ImageFormat;
import android.util.Size;

final class FakeFrameRenderer {
    // reflectance is kept as an int with 12 fraction bits, chroma with 4
    private static final int LUMA_ONE = 4096;
    private static final int CHROMA_ONE = 16;

    private String cachedKey;
    private int[] sharpY;
    private int[] sharpCb;
    private int[] sharpCr;
    private int seed = 0x2545F491;

    /**
     * One frame of the scene for a reader of this size, or null for a format other than
     * YUV_420_888.
     */
    synchronized FakeCameraImage render(FakeCamera camera, FakeScene.Snapshot scene, float lensDiopters, boolean lit,
                                        int width, int height, int format) {
        if (format != ImageFormat.YUV_420_888) {
            return null;
        }
        int sensorWidth = 0;
        for (Size size : camera.outputSizes) {
            sensorWidth = Math.max(sensorWidth, size.getWidth());
        }
        // a smaller output is the sensor's frame scaled down
        double scale = width / (double) sensorWidth;
        double dpi = camera.dpiPerDiopter * scene.subjectDiopters * scale;
        double pxPerMm = dpi / 25.4;

        String key = scene.drawingKey() + "/" + width + "x" + height + "/" + pxPerMm;
        if (!key.equals(cachedKey)) {
            draw(scene, width, height, pxPerMm);
            cachedKey = key;
        }

        double sigma = (camera.focusedBlurSigma
                + camera.blurSigmaPerDiopter * Math.abs(lensDiopters - scene.subjectDiopters)) * scale;
        int cw = width / 2, ch = height / 2;
        int[] y = gaussianBlur(sharpY, width, height, sigma);
        int[] cb = gaussianBlur(sharpCb, cw, ch, sigma / 2);
        int[] cr = gaussianBlur(sharpCr, cw, ch, sigma / 2);

        double light = scene.ambientLight + (lit ? scene.torchLight : 0.0);
        int gain = (int) Math.round(light * 255 * 256);
        int noise = Math.max(0, Math.round(scene.noise));
        byte[] yBytes = new byte[width * height];
        int s = seed;
        for (int i = 0; i < yBytes.length; i++) {
            int v = (int) (((long) y[i] * gain) >> 20);
            if (noise > 0) {
                s ^= s << 13;
                s ^= s >>> 17;
                s ^= s << 5;
                // triangular noise in -noise..noise
                v += (((s & 0xFF) + ((s >>> 8) & 0xFF) - 255) * noise) / 255;
            }
            yBytes[i] = (byte) (v < 0 ? 0 : (v > 255 ? 255 : v));
        }
        seed = s;
        byte[] vu = new byte[cw * ch * 2];
        for (int i = 0, o = 0; i < cw * ch; i++) {
            vu[o++] = (byte) clamp(cr[i] / CHROMA_ONE);
            vu[o++] = (byte) clamp(cb[i] / CHROMA_ONE);
        }
        return new FakeCameraImage(width, height, System.nanoTime(), yBytes, vu);
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    /**
     * Draws the scene sharp into sharpY (full size) and sharpCb/sharpCr (half size). A sensor
     * pixel (x, y) is mapped onto the upright frame, which is the sensor frame turned
     * uprightRotation degrees clockwise, and from there to millimetres from its centre.
     */
    private void draw(FakeScene.Snapshot scene, int width, int height, double pxPerMm) {
        sharpY = new int[width * height];
        int cw = width / 2, ch = height / 2;
        sharpCb = new int[cw * ch];
        sharpCr = new int[cw * ch];
        float[] out = new float[3];
        double[] mm = new double[2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                toMm(scene.uprightRotation, width, height, x + 0.5, y + 0.5, pxPerMm, mm);
                scene.sample(mm[0], mm[1], pxPerMm, out);
                sharpY[y * width + x] = Math.round(out[0] * LUMA_ONE);
            }
        }
        for (int y = 0; y < ch; y++) {
            for (int x = 0; x < cw; x++) {
                toMm(scene.uprightRotation, width, height, 2 * x + 1.0, 2 * y + 1.0, pxPerMm, mm);
                scene.sample(mm[0], mm[1], pxPerMm / 2, out);
                sharpCb[y * cw + x] = Math.round(out[1] * CHROMA_ONE);
                sharpCr[y * cw + x] = Math.round(out[2] * CHROMA_ONE);
            }
        }
    }

    private static void toMm(int rotation, int width, int height, double xs, double ys, double pxPerMm, double[] mm) {
        double u, v, uprightWidth, uprightHeight;
        switch (rotation) {
            case 90:
                u = height - ys;
                v = xs;
                uprightWidth = height;
                uprightHeight = width;
                break;
            case 180:
                u = width - xs;
                v = height - ys;
                uprightWidth = width;
                uprightHeight = height;
                break;
            case 270:
                u = ys;
                v = width - xs;
                uprightWidth = height;
                uprightHeight = width;
                break;
            default:
                u = xs;
                v = ys;
                uprightWidth = width;
                uprightHeight = height;
                break;
        }
        mm[0] = (u - uprightWidth / 2) / pxPerMm;
        mm[1] = (v - uprightHeight / 2) / pxPerMm;
    }

    /**
     * A copy of the plane blurred with a Gaussian of this sigma (three box blurs, each horizontal
     * then vertical, edges clamped).
     */
    static int[] gaussianBlur(int[] src, int width, int height, double sigma) {
        int[] a = src.clone();
        if (sigma < 0.5) {
            return a;
        }
        int[] b = new int[a.length];
        for (int size : boxesForGauss(sigma, 3)) {
            int radius = (size - 1) / 2;
            if (radius == 0) {
                continue;
            }
            boxBlurH(a, b, width, height, radius);
            boxBlurV(b, a, width, height, radius);
        }
        return a;
    }

    /**
     * Widths of n box blurs that together approximate a Gaussian of this sigma.
     */
    private static int[] boxesForGauss(double sigma, int n) {
        double ideal = Math.sqrt(12 * sigma * sigma / n + 1);
        int lower = (int) Math.floor(ideal);
        if (lower % 2 == 0) {
            lower--;
        }
        int upper = lower + 2;
        double mIdeal = (12 * sigma * sigma - n * lower * lower - 4 * n * lower - 3 * n) / (-4.0 * lower - 4);
        long m = Math.round(mIdeal);
        int[] sizes = new int[n];
        for (int i = 0; i < n; i++) {
            sizes[i] = i < m ? lower : upper;
        }
        return sizes;
    }

    private static void boxBlurH(int[] src, int[] dst, int width, int height, int r) {
        int div = 2 * r + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            long sum = (long) (r + 1) * src[row];
            for (int j = 1; j <= r; j++) {
                sum += src[row + Math.min(j, width - 1)];
            }
            for (int x = 0; x < width; x++) {
                dst[row + x] = (int) (sum / div);
                sum += src[row + Math.min(x + r + 1, width - 1)] - src[row + Math.max(x - r, 0)];
            }
        }
    }

    private static void boxBlurV(int[] src, int[] dst, int width, int height, int r) {
        int div = 2 * r + 1;
        long[] sums = new long[width];
        for (int x = 0; x < width; x++) {
            long sum = (long) (r + 1) * src[x];
            for (int j = 1; j <= r; j++) {
                sum += src[Math.min(j, height - 1) * width + x];
            }
            sums[x] = sum;
        }
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int add = Math.min(y + r + 1, height - 1) * width;
            int sub = Math.max(y - r, 0) * width;
            for (int x = 0; x < width; x++) {
                dst[row + x] = (int) (sums[x] / div);
                sums[x] += src[add + x] - src[sub + x];
            }
        }
    }
}
