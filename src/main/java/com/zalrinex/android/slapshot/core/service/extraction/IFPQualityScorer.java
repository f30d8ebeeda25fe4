/*
 * Scores an AFIS image, or a bitmap at a given dpi, returning an IFPQualityScore.
 */
package com.zalrinex.android.slapshot.core.service.extraction;

import android.graphics.Bitmap;

public interface IFPQualityScorer
{
    IFPQualityScore getQualityScore(IAFISImage afisImage);
    IFPQualityScore getQualityScore(Bitmap bitmap, int bitmapImageDpi, String description);
}
