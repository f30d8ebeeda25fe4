package com.zalrinex.android.slapshot.core.service;

import com.zalrinex.android.slapshot.core.service.extraction.IAFISImage;

import java.util.List;

/**
 * an abstraction that processes a slap and returns a list of individual images.
 */
public interface IProcessSlapService {
	/**
	 * The list may be empty.
	 */
	List<IAFISImage> processSlap(IProcessSlapContext processSlapContext);
}
