/*
 * Scores fingerprint image quality with the NFIQ routine. It can start from an IAFISImage or from
 * a Bitmap plus dpi. Both public paths end in the private Mat overload, which rescales the image
 * to 500 dpi and hands its raw bytes to the native scorer. The IAFISImage path first checks a
 * cache keyed by fingertip state. It purges stale entries for the same parent before the lookup
 * and returns a cached score when one is present.
 */
package com.zalrinex.android.slapshot.core.service.extraction;

import android.graphics.Bitmap;
import android.util.Log;

import com.zalrinex.android.NFIQUtil;
import com.zalrinex.android.core.opencv.IProvidesMat;
import com.zalrinex.android.core.opencv.MatHelper;
import com.zalrinex.android.slapshot.core.model.FingertipLocation;
import com.zalrinex.core.caching.ICache;
import com.zalrinex.core.caching.ICachedValue;
import com.zalrinex.core.caching.LRUCache;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

public class NFIQScorer implements IFPQualityScorer {

    private ICache<FingertipLocation.State, IFPQualityScore> mCache = new LRUCache<>(30);
    private static String TAG = "Caching";

    @Override
    public IFPQualityScore getQualityScore(IAFISImage input) {

        FingertipLocation location = input.getSourceLocation();
        IFPQualityScore result;

        if (location != null) {

            FingertipLocation.State state = location.getState();

            // Drops entries from the same parent whose parentState differs from the current one.
            // For example, a cached (parent A, state 1) is purged when (A, 2) arrives, while
            // entries of other parents and entries with a null parentId stay. A null current
            // parentId purges nothing.
            mCache.purgeByRule((sourceState) -> {
                if (sourceState.parentId != null &&
                        sourceState.parentId.equals(state.parentId) &&
                        !sourceState.parentState.equals(state.parentState)) {
                    Log.d(TAG, "NFIQ Purging old state parentId " + sourceState.parentId + " oldState " + sourceState.parentState + " newState " + state.parentState);
                    return true;
                }
                return false;
            });

            ICachedValue<IFPQualityScore> cachedResult = mCache.get(state);
            if (cachedResult != null) {
                Log.d(TAG, "NFIQ Cache hit parentId " + state.parentId + " state " + state.parentState);
                result = cachedResult.value();
                return result;
            }
        }

        // On a cache miss, or when there is no location, the input must also implement
        // IProvidesMat, otherwise this cast throws ClassCastException.
        Mat input_mat = ((IProvidesMat) input).getMat();

        // The cast truncates the dpi, so 499.9 becomes 499.
        result = getQualityScore(input_mat, (int)input.getDpi());

        return result;
    }

    @Override
    public IFPQualityScore getQualityScore(Bitmap input_image, int dpi, String hand) {

        Mat mat_input = new Mat();
        Utils.bitmapToMat(input_image, mat_input);
        IFPQualityScore score = getQualityScore(mat_input, dpi);
        mat_input.release();

        return score;
    }

    private IFPQualityScore getQualityScore(Mat matInput, int dpi) {

        // NFIQ is computed on images scaled to 500 dpi
        Mat scaled = MatHelper.scaleMat(matInput, dpi, 500.0F);

        // Width and height come from the scaled Mat, not the input, so they match the raw bytes
        // passed alongside.
        int result = NFIQUtil.calculateNFIQUsingRawBytes(MatHelper.getRawDataFromMat(scaled), scaled.cols(), scaled.rows(), 500);
        scaled.release();

        return new FPQualityScore(FPQualityScoreType.NFIQ, result);
    }
}
