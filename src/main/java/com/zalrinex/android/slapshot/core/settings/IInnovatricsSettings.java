/*
 * Declares integer thresholds for verification, face, match, maximum rotation and minimum
 * fingerprint quality checks. It also declares a flag and a threshold for recomputing fingerprint
 * match scores with matching fingerprint positions.
 */
package com.zalrinex.android.slapshot.core.settings;

public interface IInnovatricsSettings {

    int getInnovatricsVerificationThreshold();
    void setInnovatricsVerificationThreshold(int value);

    int getInnovatricsFaceThreshold();
    void setInnovatricsFaceThreshold(int value);

    int getInnovatricsMatchThreshold();
    void setInnovatricsMatchThreshold(int value);

    int getInnovatricsMaxRotationThreshold();
    void setInnovatricsMaxRotationThreshold(int value);

    int getInnovMinFPQuality();
    void setInnovMinFPQuality(int value);

    boolean getInnovRecomputeFPMatchScoresWithMatchingFPPositions();
    void setInnovRecomputeFPMatchScoresWithMatchingFPPositions(boolean value);

    int getInnovRecomputeMatchThreshold();
    void setInnovRecomputeMatchThreshold(int value);

}
