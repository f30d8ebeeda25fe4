/*
 * Test scorer whose two overloads ignore their input and return a new NFIQ score of 1 on each
 * call. Since 1 is the best value on that scale, the score passes getIsGoodQuality for any
 * threshold of 1 or more.
 */
package com.zalrinex.android.slapshot.core.service.extraction;

import android.graphics.Bitmap;

public class MockNFIQScorer implements IFPQualityScorer
{
    private IFPQualityScore createScore()
    {
        return new FPQualityScore(FPQualityScoreType.NFIQ, 1);
    }

    @Override
    public IFPQualityScore getQualityScore(IAFISImage AFISImage)
    {
        return createScore();
    }

    @Override
    public IFPQualityScore getQualityScore(Bitmap bitmap, int bitmapImageDpi, String description)
    {
        return createScore();
    }
}
