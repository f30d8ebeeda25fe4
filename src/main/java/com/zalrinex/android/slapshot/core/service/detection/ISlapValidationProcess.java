/*
 * Validates the fingertip metadata of a slap capture and exposes a fingerprint quality threshold.
 */
package com.zalrinex.android.slapshot.core.service.detection;

import com.zalrinex.android.slapshot.core.model.SlapRecordFileMeta;

public interface ISlapValidationProcess {

    int getFpQualityThreshold();

    SlapValidationResult validate(SlapRecordFileMeta recordFileMeta);
}
