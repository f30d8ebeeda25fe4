/*
 * Caches image data per source path so several processing steps share one load: getMat turns the
 * upright bitmap into an OpenCV Mat, the grayscale getters derive from that Mat, and the
 * background-removed image and its mask come from the finger detection process. Each form is built
 * on first request and kept in that path's Entry. All access goes through mLock, so concurrent
 * requests for one form build it once. Entries are keyed on the path alone, so the state id and
 * characteristics of the first building call decide the content returned later.
 */
package com.zalrinex.android.slapshot.core.service;

import android.graphics.Bitmap;

import com.zalrinex.android.slapshot.core.model.SlapshotCharacteristics;
import com.zalrinex.android.slapshot.core.model.SlapshotImage;
import com.zalrinex.android.slapshot.core.service.detection.IContainsBGRemovedImage;
import com.zalrinex.android.slapshot.core.service.detection.IFingerDetectionProcess;

import java.util.HashMap;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class ImageCache implements IImageCache {
	private IFingerDetectionProcess mFingerDetectionProcess;
	/**
	 * One Entry per source path; nothing in this class removes entries, so built Mats and byte
	 * arrays stay referenced as long as the cache does.
	 */
	private HashMap<String, Entry> mCache = new HashMap<String, Entry>();
	public ImageCache(IFingerDetectionProcess fingerDetectionProcess)
	{
		mFingerDetectionProcess = fingerDetectionProcess;
	}
	private final Object mLock = new Object();
	/**
	 * Builds the background-removed image and its mask together, so both are set or neither is; if
	 * detection or conversion throws, the fields stay null and the next call tries again. The
	 * source bitmap is recycled in finally either way, since only the Mat and byte copies are
	 * kept.
	 */
	private BGRemovedContext getBGRemovedImageContext(String src, String imageStateId, SlapshotCharacteristics slapshotCharacteristics)
	{
		BGRemovedContext result = new BGRemovedContext();
		synchronized(mLock) {
			Entry entry = getOrCreateEntry(src);
			if(entry.containsBGRemovedImage == null)
			{
				SlapshotImage slapshotImage = null;
				try {
					slapshotImage = new SlapshotImage(src, imageStateId, slapshotCharacteristics);
				
					IContainsBGRemovedImage containsBGRemovedImage = mFingerDetectionProcess.RemoveBackgroundFromImage(slapshotCharacteristics, slapshotImage);
					Mat grayscaleMask = new Mat();
					// The detection result is reduced to one gray channel and resized so the mask
					// has the upright bitmap's width and height.
					Imgproc.cvtColor((Mat) containsBGRemovedImage.getBGRemovedImage(), grayscaleMask, Imgproc.COLOR_BGR2GRAY, 1);
					Imgproc.resize(grayscaleMask, grayscaleMask, new Size(slapshotImage.getBitmap().getWidth(), slapshotImage.getBitmap().getHeight()));
					byte[] grayscaleBytes = new byte[(int)grayscaleMask.total()];
					grayscaleMask.get(0, 0, grayscaleBytes);
					// For an 8-bit single-channel Mat, step1 is the row stride in bytes; the
					// mask's dpi is left at 0.
					ImageMatrix bgRemovedGrayscaleMatrix = new ImageMatrix(grayscaleBytes, (int) grayscaleMask.step1(), grayscaleMask.cols(), grayscaleMask.rows(), 0.0f);
	
					entry.grayscaleMatrixMask = bgRemovedGrayscaleMatrix;
					entry.containsBGRemovedImage = containsBGRemovedImage;
				} finally {
					if(slapshotImage != null)
					{
						slapshotImage.recycle();
					}
				}
			}
			// Copied into a fresh context while the lock is held, so callers get a matching image
			// and mask pair.
			result.grayscaleMatrixMask = entry.grayscaleMatrixMask;
			result.containsBGRemovedImage = entry.containsBGRemovedImage;
		}
		return result;
	}

	private Entry getOrCreateEntry(String src) {
		synchronized(mLock) {
			Entry entry = null;
			if(!mCache.containsKey(src))
			{
				entry = new Entry();
				mCache.put(src, entry);
			} else {
				entry = mCache.get(src);
			}
			return entry;
		}
	}

	public class BGRemovedContext
	{
		public ImageMatrix grayscaleMatrixMask;
		public IContainsBGRemovedImage containsBGRemovedImage;

		private BGRemovedContext() {}
	}
	public class Entry
	{
		public ImageMat mat;
		public ImageMat grayscaleMat;
		public ImageMatrix grayscaleMatrix;
		public ImageMatrix grayscaleMatrixMask;
		public IContainsBGRemovedImage containsBGRemovedImage;

		private Entry() {}
	}

	@Override
	public IContainsBGRemovedImage getBGRemovedImage(String src, String imageStateId, SlapshotCharacteristics slapshotCharacteristics) {
		return getBGRemovedImageContext(src, imageStateId, slapshotCharacteristics).containsBGRemovedImage;
	}

	@Override
	public ImageMatrix getBGRemovedImageMask(String src, String imageStateId, SlapshotCharacteristics slapshotCharacteristics) {
		return getBGRemovedImageContext(src, imageStateId, slapshotCharacteristics).grayscaleMatrixMask;
	}

	@Override
	public ImageMatrix getGrayScaleImageMatrix(String src, String imageStateId, SlapshotCharacteristics slapshotCharacteristics) {
		synchronized(mLock) {
			Entry entry = getOrCreateEntry(src);
			if(entry.grayscaleMatrix == null)
			{
				// Calls getMat while already holding mLock; Java monitors are reentrant, so this
				// does not block.
				ImageMat mat = getMat(src, imageStateId, slapshotCharacteristics);
				Mat grayMat = new Mat();
				Imgproc.cvtColor(mat.imageMat, grayMat, Imgproc.COLOR_RGBA2GRAY);
				byte[] grayMatBytes = new byte[(int)grayMat.total()];
				grayMat.get(0, 0, grayMatBytes);

				entry.grayscaleMatrix = new ImageMatrix(grayMatBytes, (int) grayMat.step1(), mat.imageMat.cols(), mat.imageMat.rows(), mat.dpi);
			}
			return entry.grayscaleMatrix;
		}
	}

	@Override
	public ImageMat getGrayscaleMat(String src, String imageStateId, SlapshotCharacteristics slapshotCharacteristics) {
		synchronized(mLock) {
			Entry entry = getOrCreateEntry(src);
			if(entry.grayscaleMat == null)
			{
				ImageMat mat = getMat(src, imageStateId, slapshotCharacteristics);
				Mat grayMat = new Mat();
				Imgproc.cvtColor(mat.imageMat, grayMat, Imgproc.COLOR_RGBA2GRAY);
				Mat destination = new Mat();
				// Scales 8-bit gray to 32-bit floats from 0 to 1, e.g. 255 becomes 1.0 and 128
				// about 0.502.
				double alpha = 1.0 / 255.0;
				grayMat.convertTo(destination, CvType.CV_32F, alpha);

				entry.grayscaleMat = new ImageMat(destination, mat.dpi, src, slapshotCharacteristics);
			}
			return entry.grayscaleMat;
		}
	}

	@Override
	public ImageMat getMat(String src, String imageStateId, SlapshotCharacteristics slapshotCharacteristics) {
		synchronized(mLock) {
			Entry entry = getOrCreateEntry(src);
			if(entry.mat == null)
			{
				SlapshotImage slapshotImage = null;
				try {
					slapshotImage = new SlapshotImage(src, imageStateId, slapshotCharacteristics);
				
					Bitmap imageBmp = slapshotImage.getBitmap();
					Mat srcMat = new Mat();
					// bitmapToMat yields a four-channel RGBA Mat, matching the COLOR_RGBA2GRAY
					// conversions in the grayscale getters.
					Utils.bitmapToMat(imageBmp, srcMat);
	
					entry.mat = new ImageMat(srcMat, slapshotImage.getDpi(), src, slapshotCharacteristics);
				} finally {
					if(slapshotImage != null) {
						slapshotImage.recycle();
					}
				}

			}
			return entry.mat;
		}
	}
}
