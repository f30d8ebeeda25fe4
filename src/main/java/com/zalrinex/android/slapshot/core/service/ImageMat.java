/*
 * Pairs an OpenCV Mat with the dpi, source path and characteristics it was built from, as stored
 * by ImageCache.
 */
package com.zalrinex.android.slapshot.core.service;

import com.zalrinex.android.slapshot.core.model.SlapshotCharacteristics;

import org.opencv.core.Mat;

public class ImageMat {
	public final Mat imageMat;
	public final float dpi;
	public final String src;
	public final SlapshotCharacteristics slapshotCharacteristics;
	public ImageMat(Mat imageMat, float dpi, String src, SlapshotCharacteristics slapshotCharacteristics)
	{
		this.imageMat = imageMat;
		this.dpi = dpi;
		this.src = src;
		this.slapshotCharacteristics = slapshotCharacteristics;
	}
}
