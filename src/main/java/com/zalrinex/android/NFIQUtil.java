package com.zalrinex.android;

/**
 * The native library loads when the class is first initialised. If nativelib-nfiq is unavailable,
 * that first use throws UnsatisfiedLinkError.
 */
public class NFIQUtil {

    static {
        System.loadLibrary("nativelib-nfiq");
    }

    private native static int calculateNFIQWithDpi(byte[] raw, int width, int height, int dpi);

    private native static int calculateNFIQ(byte[] raw, int width, int height);

    /**
     * Calculates the NFIQ score of a raw image at the given resolution.
     *
     * @param rotatedBytes raw image bytes
     * @param width        image width
     * @param height       image height
     * @param dpi          image resolution
     * @return NFIQ score
     */
    public static int calculateNFIQUsingRawBytes(byte[] rotatedBytes, int width, int height, int dpi) {
        return calculateNFIQWithDpi(rotatedBytes, width, height, dpi);
    }

}
