/*
 * A typed quality score with its range and the direction in which scores are better.
 */
package com.zalrinex.android.slapshot.api.capture;

public interface IFPQualityScore {
  String getType();
  int getQuality();
  int getScoreMin();
  int getScoreMax();
  boolean getIsHigherScoreBetter();
}
