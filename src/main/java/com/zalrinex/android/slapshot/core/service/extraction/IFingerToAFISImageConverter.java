/*
 * Builds one AFIS image from a fingertip location, a grayscale image and a background-removed
 * image, with a cancel token.
 */
package com.zalrinex.android.slapshot.core.service.extraction;

import com.zalrinex.android.slapshot.core.model.FingertipLocation;
import com.zalrinex.core.util.CancelToken;

import org.opencv.core.Mat;

public interface IFingerToAFISImageConverter
{
    IAFISImage Convert(FingertipLocation fl, Mat grayscaleImage, Mat bgRemovedImage, CancelToken cancelToken);
}
