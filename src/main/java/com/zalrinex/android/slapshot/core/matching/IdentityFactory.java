/*
 * Turns a stored record into an identity by handing the capture converter and, when asked, the
 * slap validation process to BiometricMatcherHelper. The context decides whether validated slaps
 * are used and supplies the converter settings and progress callback.
 */
package com.zalrinex.android.slapshot.core.matching;

import com.zalrinex.android.slapshot.core.data.entities.Record;
import com.zalrinex.android.slapshot.core.service.detection.ISlapValidationProcess;
import com.zalrinex.android.slapshot.core.service.extraction.ICaptureToAFISImageConverter;

public class IdentityFactory implements IIdentityFactory {
    private final ICaptureToAFISImageConverter mCaptureToAFISImageConverter;
    private final ISlapValidationProcess mSlapValidationProcess;

    public IdentityFactory(ICaptureToAFISImageConverter captureToAFISImageConverter, ISlapValidationProcess slapValidationProcess) {
        this.mCaptureToAFISImageConverter = captureToAFISImageConverter;
        this.mSlapValidationProcess = slapValidationProcess;
    }

    /**
     * Uses the record's own id as the identity's unique identifier.
     */
    public IIdentity CreateIdentityFromRecord(Record record, CreateIdentityContext context) throws Exception {
        return CreateIdentityFromRecord(record, record.getId(), context);
    }

    public IIdentity CreateIdentityFromRecord(Record record, String identifier, CreateIdentityContext context) throws Exception {
        // The slap validation process is passed only when the context sets useBestValidatedSlaps;
        // otherwise the helper gets null in its place. The converter settings and progress
        // callback come from the context unchanged.
        return BiometricMatcherHelper.CreateIdentityFromRecord(record, identifier, this.mCaptureToAFISImageConverter, context.useBestValidatedSlaps ? this.mSlapValidationProcess : null, context.captureToAFISImageConverterSettings, context.progressCallback);
    }
}
