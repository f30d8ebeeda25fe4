/*
 * Wraps one image, loaded from a file or path or held as bytes with a given dpi, and hands out
 * bitmaps turned upright by the transform from its SlapshotCharacteristics. The full-scale bitmap
 * is fetched from the ImageInMemoryWrapper on the first getBitmap call and kept until recycle
 * releases it, after which the next getBitmap fetches it again. Reduced-scale bitmaps are built
 * fresh on every call. Dpi and error state come straight from the wrapper.
 */
package com.zalrinex.android.slapshot.core.model;

import android.graphics.Bitmap;

import com.zalrinex.android.core.imaging.ImageInMemoryWrapper;

import java.io.File;

public class SlapshotImage {

	/**
	 * File name of the source, used as the id; it stays null for the byte-array constructor, as
	 * does mImageStateId.
	 */
	private String mImageId;
	private String mImageStateId;
	/**
	 * Cached upright full-scale bitmap; null until getBitmap runs and null again after recycle.
	 */
	private Bitmap mFullScaleBmp;
	private ImageInMemoryWrapper mImageInMemoryWrapper;
	
	private SlapshotCharacteristics mSlapshotCharacteristics;
	
	public SlapshotImage(File file, String imageStateId, SlapshotCharacteristics slapshotCharacteristics)
	{
		mImageId = file.getName();
		mImageStateId = imageStateId;
		mImageInMemoryWrapper = new ImageInMemoryWrapper(file);
		mSlapshotCharacteristics = slapshotCharacteristics;
	}
	/**
	 * wraps an image held in memory; does not store the image as a file.
	 */
	public SlapshotImage(byte[] imageBytes, float dpi, SlapshotCharacteristics slapshotCharacteristics) {
		mImageInMemoryWrapper = new ImageInMemoryWrapper(imageBytes, dpi);
		mSlapshotCharacteristics = slapshotCharacteristics;
	}
	public SlapshotImage(String imagePath, String imageStateId, SlapshotCharacteristics slapshotCharacteristics)
	{
		mImageId = new File(imagePath).getName();
		mImageStateId = imageStateId;
		mImageInMemoryWrapper = new ImageInMemoryWrapper(imagePath);
		mSlapshotCharacteristics = slapshotCharacteristics;
	}
	
	public Bitmap getBitmap()
	{
		if(mFullScaleBmp == null)
		{
			mFullScaleBmp = mImageInMemoryWrapper.getBitmap(mSlapshotCharacteristics.getOrientUprightTransform());
		}
		return mFullScaleBmp;
	}
	public float getDpi()
	{
		return mImageInMemoryWrapper.getDpi();
	}
	public Exception getError()
	{
		return mImageInMemoryWrapper.getError();
	}
	public String getImageId() {
		return mImageId;
	}
	public String getImageState() {
		return mImageStateId;
	}
	public boolean getIsErrored()
	{
		return mImageInMemoryWrapper.getIsErrored();
	}

	public Bitmap getReducedScaleBitmap(float maxScale) {
		return mImageInMemoryWrapper.getReducedScaleBitmap(maxScale, mSlapshotCharacteristics.getOrientUprightTransform());
	}
	public void recycle()
	{
		if(mFullScaleBmp != null)
		{
			mFullScaleBmp.recycle();
		}
		mFullScaleBmp = null;
	}
}
