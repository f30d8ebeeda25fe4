package com.zalrinex.android.slapshot.core.plugin;

/**
 * Scores are compared with getHigherScoreIsBetter, not by assuming larger wins.
 */
public interface IFPQualityPlugin {
	int getScore(byte[] width600Grayscale, int width, int height, float dpi);
	String getName();
	int getMaxScore();
	int getMinScore();
	
	/**
	 * \returns if higher score is better
	 */
	boolean getHigherScoreIsBetter();

}
