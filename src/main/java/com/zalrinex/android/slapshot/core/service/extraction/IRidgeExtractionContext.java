/*
 * Inputs shared with an IRidgeExtractor: the fingertip location, inversion and mirroring flags,
 * and a cancel token.
 */
package com.zalrinex.android.slapshot.core.service.extraction;

import com.zalrinex.android.slapshot.core.model.FingertipLocation;
import com.zalrinex.core.util.CancelToken;

public interface IRidgeExtractionContext
{
    CancelToken getCancelToken();
    boolean getIsInverted();
    boolean getIsMirrored();
    FingertipLocation getLocation();
}
