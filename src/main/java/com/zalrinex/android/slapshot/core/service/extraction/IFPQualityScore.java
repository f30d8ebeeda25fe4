/*
 * A quality value with its scale range and direction, which can be tested against a threshold and
 * serialized.
 */
package com.zalrinex.android.slapshot.core.service.extraction;

import com.zalrinex.android.core.serialization.IJsonSerializable;

import java.io.Serializable;

public interface IFPQualityScore extends Serializable, IJsonSerializable
{
    boolean getIsGoodQuality(int threshold);
    boolean getIsHigherScoreBetter();
    int getQuality();
    int getScoreMax();
    int getScoreMin();
    FPQualityScoreType getType();
}
