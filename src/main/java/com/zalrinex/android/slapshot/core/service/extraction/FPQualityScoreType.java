/*
 * Describes a quality scale: its name, inclusive min and max, and whether higher values are
 * better. Instances are compared by reference because equals is not overridden.
 */
package com.zalrinex.android.slapshot.core.service.extraction;

public class FPQualityScoreType
{
    private int mScoreMin;
    private int mScoreMax;
    private boolean mHigherScoreIsBetter;
    private String mName;

    //region Public Interface
    public boolean getHigherScoreIsBetter()
    {
        return mHigherScoreIsBetter;
    }

    public int getScoreMax()
    {
        return mScoreMax;
    }

    public int getScoreMin()
    {
        return mScoreMin;
    }

    public String getName()
    {
        return mName;
    }

    /**
     * Shared constant for the 1 to 5 scale where lower scores are better; MockNFIQScorer uses it.
     */
    public static final FPQualityScoreType NFIQ = new FPQualityScoreType("NFIQ", 1, 5, false);
    //endregion

    //region Constructor(s)
    public FPQualityScoreType(String name, int ScoreMin, int ScoreMax, boolean higherScoreIsBetter)
    {
        mName = name;
        mScoreMin = ScoreMin;
        mScoreMax = ScoreMax;
        mHigherScoreIsBetter = higherScoreIsBetter;
    }
    //endregion
}
