/*
 * Per-source views of an image: the colour Mat, grayscale forms as a float Mat and as a byte
 * matrix, and the background-removed image with its grayscale mask. Each call names the source,
 * its state id and its characteristics.
 */
package com.zalrinex.android.slapshot.core.service;

import com.zalrinex.android.slapshot.core.model.SlapshotCharacteristics;
import com.zalrinex.android.slapshot.core.service.detection.IContainsBGRemovedImage;

public interface IImageCache {
	IContainsBGRemovedImage getBGRemovedImage(String src, String imageStateId, SlapshotCharacteristics slapshotCharacteristics);
	ImageMatrix getBGRemovedImageMask(String src, String imageStateId, SlapshotCharacteristics slapshotCharacteristics);
	ImageMat getMat(String src, String imageStateId, SlapshotCharacteristics slapshotCharacteristics);
	ImageMatrix getGrayScaleImageMatrix(String src, String imageStateId, SlapshotCharacteristics slapshotCharacteristics);
	ImageMat getGrayscaleMat(String src, String imageStateId, SlapshotCharacteristics slapshotCharacteristics);
}
