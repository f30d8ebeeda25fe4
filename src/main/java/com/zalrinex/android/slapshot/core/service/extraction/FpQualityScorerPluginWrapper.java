/*
 * Adapts an IFPQualityPlugin to IFPQualityScorer. Both public overloads turn their input into a
 * Mat plus a dpi and share one private scorer. That scorer passes the Mat, its dpi and a target of
 * 500 to MatHelper.scaleMat, extracts the raw bytes and asks the plugin for an int score. The
 * result's scale type is rebuilt from the plugin's name, range and direction on every call.
 */
package com.zalrinex.android.slapshot.core.service.extraction;

import android.graphics.Bitmap;

import com.zalrinex.android.core.opencv.IProvidesMat;
import com.zalrinex.android.core.opencv.MatHelper;
import com.zalrinex.android.slapshot.core.plugin.IFPQualityPlugin;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

public class FpQualityScorerPluginWrapper implements IFPQualityScorer
{
    private IFPQualityPlugin mPlugin;

    public FpQualityScorerPluginWrapper(IFPQualityPlugin plugin)
    {
        mPlugin = plugin;
    }

    @Override
    public IFPQualityScore getQualityScore(IAFISImage afisImage)
    {
        // The cast throws ClassCastException if the image does not also implement IProvidesMat;
        // AFISImage does.
        IProvidesMat afisImageWithMat = (IProvidesMat)afisImage;
        final Mat mat = afisImageWithMat.getMat();
        // The cast truncates, e.g. 499.7 dpi becomes 499.
        final int dpi = (int)afisImage.getDpi();

        return getQualityScore(mat, dpi);
    }

    @Override
    public IFPQualityScore getQualityScore(Bitmap bitmap, int bitmapDpi, String SourceDesciption)
    {
        // right now this is the same as getQualityScore(AFISImage)
        Mat bitmapMat = new Mat();
        Utils.bitmapToMat(bitmap, bitmapMat);
        final IFPQualityScore qscore = getQualityScore(bitmapMat, bitmapDpi);
        // The Mat made from the bitmap is released after scoring; the caller's Bitmap is
        // untouched.
        bitmapMat.release();
        return qscore;
    }

    private IFPQualityScore getQualityScore(final Mat matAtOriginalDpi, int dpi)
    {
        final Mat bitmapMat = MatHelper.scaleMat(matAtOriginalDpi, dpi, 500.0F);
        final byte[] imageBytes = MatHelper.getRawDataFromMat(bitmapMat);

        final int width = bitmapMat.cols();
        final int height = bitmapMat.rows();

        final float dpi500 = 500;

        final FPQualityScoreType nfiqType = new FPQualityScoreType(mPlugin.getName(),
                                                                   mPlugin.getMinScore(),
                                                                   mPlugin.getMaxScore(),
                                                                   mPlugin.getHigherScoreIsBetter());
        // The plugin is always told 500 dpi, whatever the source dpi was.
        int nfiq_score = mPlugin.getScore(imageBytes, width, height, dpi500);
        // scaleMat may return its input unchanged, so only a newly created Mat is released here
        // and the caller's Mat stays valid.
        if (bitmapMat != matAtOriginalDpi)
        {
            bitmapMat.release();
        }
        return new FPQualityScore(nfiqType, nfiq_score);
    }
}
