/*
 * Accepts every slap without inspecting it: validate always returns a valid result with zero bad
 * fingerprints, and the quality threshold is fixed at 5.
 */
package com.zalrinex.android.slapshot.core.service.detection;

import com.zalrinex.android.slapshot.core.model.SlapRecordFileMeta;

public class MockSlapValidationProcess implements ISlapValidationProcess {

    @Override
    public SlapValidationResult validate(SlapRecordFileMeta recordFileMeta){
        return new SlapValidationResult(0);
    }

    public MockSlapValidationProcess(){
    }

    @Override
    public int getFpQualityThreshold() {
        //Sets the threshold for acceptable image quality
        return 5;
    }
}
