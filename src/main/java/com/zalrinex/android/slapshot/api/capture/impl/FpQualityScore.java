/*
 * Adapts a core extraction quality score to the public IFPQualityScore interface by forwarding
 * each getter to the wrapped object. Values are therefore read fresh on every call, and nothing is
 * copied or cached.
 */
package com.zalrinex.android.slapshot.api.capture.impl;

import com.zalrinex.android.slapshot.api.capture.IFPQualityScore;

public class FpQualityScore
        implements
            IFPQualityScore
{

    /***[ Constructors ]*****************************************************************************/
    FpQualityScore(final com.zalrinex.android.slapshot.core.service.extraction.IFPQualityScore score) {
        // The score is stored as given; the public type is exposed as the name string of the core
        // score's type, because the public interface returns a String.
        mScore = score;
    }

    /***[ Members ]**********************************************************************************/
    private com.zalrinex.android.slapshot.core.service.extraction.IFPQualityScore mScore;

    /***[ IFPQualityScore Implementation ]***********************************************************/
    @Override
    public String getType() { return mScore.getType().getName(); }

    @Override
    public int getQuality() { return mScore.getQuality(); }

    @Override
    public int getScoreMin() { return mScore.getScoreMin(); }

    @Override
    public int getScoreMax() { return mScore.getScoreMax(); }

    @Override
    public boolean getIsHigherScoreBetter() { return mScore.getIsHigherScoreBetter(); }

}
