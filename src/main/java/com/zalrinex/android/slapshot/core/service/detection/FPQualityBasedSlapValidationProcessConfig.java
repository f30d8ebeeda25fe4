/*
 * Immutable settings for FPQualityBasedSlapValidationProcess: the quality score threshold, plus
 * how many good fingers the four-finger and two-finger capture types require.
 */
package com.zalrinex.android.slapshot.core.service.detection;

public class FPQualityBasedSlapValidationProcessConfig {
    public final int scoreThreshold;
    public final int reqNumOfGoodFingers4Slap;
    public final int reqNumOfGoodFingers2Slap;

    public FPQualityBasedSlapValidationProcessConfig(int scoreThreshold, int reqNumOfGoodFingers4Slap, int reqNumOfGoodFingers2Slap) {
        this.scoreThreshold = scoreThreshold;
        this.reqNumOfGoodFingers4Slap = reqNumOfGoodFingers4Slap;
        this.reqNumOfGoodFingers2Slap = reqNumOfGoodFingers2Slap;
    }
}
