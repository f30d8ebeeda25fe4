/*
 * Implements IProcessSlapService by returning a new empty list for every context, so no images are
 * produced.
 */
package com.zalrinex.android.slapshot.core.service;

import com.zalrinex.android.slapshot.core.service.extraction.IAFISImage;

import java.util.ArrayList;
import java.util.List;

public class NoOpProcessSlapService implements IProcessSlapService {
	public NoOpProcessSlapService()
	{
	}

	@Override
	public List<IAFISImage> processSlap(IProcessSlapContext processSlapContext) {
		return new ArrayList<IAFISImage>();
	}
}
