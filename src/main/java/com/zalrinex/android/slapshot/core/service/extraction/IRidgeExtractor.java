/*
 * Runs ridge extraction using the inputs carried by the given context.
 */
package com.zalrinex.android.slapshot.core.service.extraction;

public interface IRidgeExtractor
{
    void ExtractRidgeDetailFromFingertip(IRidgeExtractionContext ridgeExtractionContext);
}
