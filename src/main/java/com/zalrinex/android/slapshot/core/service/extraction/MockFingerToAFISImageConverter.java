/*
 * Test converter that wraps the grayscale image unchanged with its location, ignoring the
 * background-removed image and the cancel token.
 */
package com.zalrinex.android.slapshot.core.service.extraction;

import com.zalrinex.android.slapshot.core.model.FingertipLocation;
import com.zalrinex.core.util.CancelToken;

import org.opencv.core.Mat;

public class MockFingerToAFISImageConverter implements IFingerToAFISImageConverter
{
    @Override
    public IAFISImage Convert(FingertipLocation fl, Mat grayscaleImage, Mat bgRemovedImage, CancelToken cancelToken)
    {
        return new AFISImage(grayscaleImage, fl);
    }
}
