/*
 * Returns a float score for a finger bitmap at a given dpi.
 */
package com.zalrinex.android.slapshot.core.service.extraction;

import android.graphics.Bitmap;

public interface IHasFingerRidgesScorer
{
    float process(Bitmap fingerImage, int dpi, String leadImageName);
}
