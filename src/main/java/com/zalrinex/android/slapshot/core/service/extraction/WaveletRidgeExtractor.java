/*
 * Extracts ridge detail for one fingertip region by calling a native routine on the grayscale and
 * background-removed Mats of a ridge extraction context, passing the address of the context's
 * output Mat. Results are cached per fingertip state. Entries for the same parent with a different
 * parentState are purged first. A hit hands back a clone of the cached Mat. A miss runs the native
 * routine over the location's bounds and caches a clone of the output unless the cancel token was
 * set.
 */
package com.zalrinex.android.slapshot.core.service.extraction;

import android.util.Log;

import com.zalrinex.android.slapshot.core.model.FingertipLocation;
import com.zalrinex.core.caching.ICache;
import com.zalrinex.core.caching.ICachedValue;
import com.zalrinex.core.caching.LRUCache;
import com.zalrinex.core.util.CancelToken;

import org.opencv.core.Mat;

public class WaveletRidgeExtractor implements IRidgeExtractor {

    public static native void extractRidgeDetail(
        long addrGrayscale,
        long addrBgRemoved,
        long addrOutput,
        int left,
        int top,
        int right,
        int bottom,
        float dpi,
        boolean inverted,
        boolean mirrored,
        CancelToken cancelToken);

    private ICache<FingertipLocation.State, Mat> mCache = new LRUCache<>(30);

    private static String TAG = "Caching";

    @Override
    public void ExtractRidgeDetailFromFingertip(IRidgeExtractionContext inputContext) {

        // The context must be a MatBasedRidgeExtractionContext. Its location must be non-null,
        // since getState is called on it without a check.
        MatBasedRidgeExtractionContext castInputContext = (MatBasedRidgeExtractionContext)inputContext;

        FingertipLocation location =  castInputContext.getLocation();

        FingertipLocation.State state = location.getState();
        mCache.purgeByRule((sourceState) -> {
            if (sourceState.parentId != null &&
                    sourceState.parentId.equals(state.parentId) &&
                    !sourceState.parentState.equals(state.parentState)) {
                Log.d(TAG, "Purging old state parentId " + sourceState.parentId + " oldState " + sourceState.parentState + " newState " + state.parentState);
                return true;
            }
            return false;
        });

        ICachedValue<Mat> cachedResult = mCache.get(state);

        if (cachedResult != null) {
            Log.d(TAG, "Cache hit parentId " + state.parentId + " state " + state.parentState);
            // Cloning keeps the cached Mat apart from the caller's output, so later edits to the
            // output leave the cache entry intact.
            castInputContext.setOutput(cachedResult.value().clone());
        } else {
            Log.d(TAG, "Cache miss parentId " + state.parentId + " state " + state.parentState);

            extractRidgeDetail(
                    castInputContext.getGrayscaleImage().getNativeObjAddr(),
                    castInputContext.getBgRemovedImage().getNativeObjAddr(),
                    castInputContext.getOutput().getNativeObjAddr(),
                    location.getLocation().left,
                    location.getLocation().top,
                    location.getLocation().right,
                    location.getLocation().bottom,
                    location.getDpi(),
                    castInputContext.getIsInverted(),
                    castInputContext.getIsMirrored(),
                    inputContext.getCancelToken());

            // Output from a cancelled run is not cached, so the next call with this state runs the
            // native routine again.
            if (!inputContext.getCancelToken().getIsCancelled()) {
                // A clone is stored so the context's output Mat can change without altering the
                // cached entry.
                mCache.cache(state, castInputContext.getOutput().clone());
            }
        }
    }

}
