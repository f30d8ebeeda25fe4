/*
 * Outcome of validating a slap. Valid results carry Unknown as a placeholder error, while invalid
 * results carry the failing reason and a count of bad fingerprints.
 */
package com.zalrinex.android.slapshot.core.service.detection;

public class SlapValidationResult {

    public final int numberOfBadFps;
    public final boolean isValid;
    public final SlapValidationError error;

    /**
     * Without an explicit count, an invalid result reports 4 bad fingerprints.
     */
    public SlapValidationResult(SlapValidationError error){
        this.isValid = false;
        this.error = error;
        this.numberOfBadFps = 4;
    }

    public SlapValidationResult(SlapValidationError error, int numberOfBadFps){
        this.isValid = false;
        this.error = error;
        this.numberOfBadFps = numberOfBadFps;
    }

    public SlapValidationResult(int numberOfBadFps){
        this.isValid = true;
        this.error = SlapValidationError.Unknown;
        this.numberOfBadFps = numberOfBadFps;
    }
}
