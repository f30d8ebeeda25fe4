/*
 * Pairs a fingertip's quality score with the AFIS image it was computed from, as returned by
 * FingerQualityProcess.run; both fields are public and mutable.
 */
package com.zalrinex.android.slapshot.core.service.capturedFrame.validators;

import com.zalrinex.android.slapshot.core.service.extraction.IAFISImage;
import com.zalrinex.android.slapshot.core.service.extraction.IFPQualityScore;

public class QualityValidationResult {
    public IFPQualityScore fpQualityScore;
    public IAFISImage afisImage;

    public QualityValidationResult(IFPQualityScore fpQualityScore, IAFISImage afisImage) {
        this.fpQualityScore = fpQualityScore;
        this.afisImage = afisImage;
    }
}
