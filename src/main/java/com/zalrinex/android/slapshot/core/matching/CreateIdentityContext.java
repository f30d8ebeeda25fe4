/*
 * Carries the options for building an identity: converter settings, whether to use the best
 * validated slaps, and an optional progress callback, all fixed at construction.
 */
package com.zalrinex.android.slapshot.core.matching;

import com.zalrinex.android.slapshot.core.service.extraction.ICaptureToAFISImageConverterSettings;

import java.util.function.Consumer;

public class CreateIdentityContext {
    public final boolean useBestValidatedSlaps;
    public final ICaptureToAFISImageConverterSettings captureToAFISImageConverterSettings;
    public final Consumer<Integer> progressCallback;

    /**
     * This form leaves useBestValidatedSlaps false and progressCallback null, so readers must
     * allow a null callback.
     */
    public CreateIdentityContext(ICaptureToAFISImageConverterSettings captureToAFISImageConverterSettings) {
        useBestValidatedSlaps = false;
        this.captureToAFISImageConverterSettings = captureToAFISImageConverterSettings;
        this.progressCallback = null;
    }

    /**
     * progressCallback may still be null here; useBestValidatedSlaps is stored exactly as given.
     */
    public CreateIdentityContext(
            ICaptureToAFISImageConverterSettings captureToAFISImageConverterSettings,
            boolean useBestValidatedSlaps,
            Consumer<Integer> progressCallback
    ) {
        this.useBestValidatedSlaps = useBestValidatedSlaps;
        this.captureToAFISImageConverterSettings = captureToAFISImageConverterSettings;
        this.progressCallback = progressCallback;
    }
}
