/*
 * Raw 8-bit image bytes with width, height, row stride and dpi; row y starts at byte y times
 * imageStride.
 */
package com.zalrinex.android.slapshot.core.service;

public class ImageMatrix {

	public final byte[] imageBytes;
	public final int imageWidth;
	public final int imageHeight;
	public final int imageStride;
	public final float dpi;
	public ImageMatrix(byte[] imageBytes, int imageStride, int imageWidth, int imageHeight, float dpi)
	{
		this.imageBytes = imageBytes;
		this.imageStride = imageStride;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.dpi = dpi;
	}
}
