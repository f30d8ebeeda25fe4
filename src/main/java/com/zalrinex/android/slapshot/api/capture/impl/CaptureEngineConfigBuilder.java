/*
 * Collects capture engine settings through chained setters and turns them into a
 * CaptureEngineConfig with build. The constructor gives every setting except the quality plugin
 * class a default, so build can be called with no setters at all. Each setter overwrites one field
 * and returns this builder; build copies the current values into a new config, so settings changed
 * after a build leave configs already built as they were.
 */
package com.zalrinex.android.slapshot.api.capture.impl;

import com.zalrinex.android.slapshot.api.capture.CaptureEngineMode;
import com.zalrinex.android.slapshot.api.capture.ICaptureEngineConfig;
import com.zalrinex.android.slapshot.api.capture.ICaptureEngineConfigBuilder;

public class CaptureEngineConfigBuilder implements ICaptureEngineConfigBuilder {

    private CaptureEngineMode mCaptureEngineMode;
    private int mNumberOfRetriesForSlapCapture;
    private int mInclusiveFingerprintQualityThreshold;
    private int mNumberOfValidFingersRequiredToAccept4Slap;
    private int mNumberOfValidFingersRequiredToAccept2Slap;
    private boolean mEnforceFingerSpreadingForSlapCapture;
    private boolean mShowFingersSpread;
    private boolean mEnforceFingerValidationOnReview;
    private boolean mAllowFingerPositionAndSizeEditing;
    private boolean mAllowCaptureInitByTap;
    /**
     * Left null unless setFPQualityPluginClass is called, and passed to the config as null in that
     * case.
     */
    private Class<?> mPluginClass;

    /**
     * With these defaults a four-finger slap needs 3 of its fingers valid and a two-finger slap
     * needs 1; among the five flags only finger position and size editing starts enabled.
     */
    public CaptureEngineConfigBuilder() {
        this.mCaptureEngineMode = CaptureEngineMode.SelfCapture;
        this.mNumberOfRetriesForSlapCapture = 2;
        this.mInclusiveFingerprintQualityThreshold = 4;
        this.mNumberOfValidFingersRequiredToAccept4Slap = 3;
        this.mNumberOfValidFingersRequiredToAccept2Slap = 1;
        this.mEnforceFingerSpreadingForSlapCapture = false;
        this.mShowFingersSpread = false;
        this.mEnforceFingerValidationOnReview = false;
        this.mAllowFingerPositionAndSizeEditing = true;
        this.mAllowCaptureInitByTap = false;
    }

    @Override
    public ICaptureEngineConfig build() {
        // Argument order must match the CaptureEngineConfig constructor, where the plugin class
        // sits between the two-slap count and the five booleans; the booleans share one type, so
        // swapping two of them would still compile.
        return new CaptureEngineConfig(mCaptureEngineMode, mNumberOfRetriesForSlapCapture, mInclusiveFingerprintQualityThreshold, mNumberOfValidFingersRequiredToAccept4Slap, mNumberOfValidFingersRequiredToAccept2Slap, mPluginClass, mEnforceFingerSpreadingForSlapCapture, mShowFingersSpread, mEnforceFingerValidationOnReview, mAllowFingerPositionAndSizeEditing, mAllowCaptureInitByTap);
    }

    @Override
    public ICaptureEngineConfigBuilder setMode(CaptureEngineMode captureEngineMode) {
        this.mCaptureEngineMode = captureEngineMode;
        return this;
    }

    @Override
    public ICaptureEngineConfigBuilder setNumberOfRetriesForSlapCapture(int retries) {
        this.mNumberOfRetriesForSlapCapture = retries;
        return this;
    }

    @Override
    public ICaptureEngineConfigBuilder setInclusiveFingerprintQualityThreshold(int threshold) {
        this.mInclusiveFingerprintQualityThreshold = threshold;
        return this;
    }

    /**
     * Like every setter here, stores the value without any range check, so bounds are left to
     * whatever reads the config.
     */
    @Override
    public ICaptureEngineConfigBuilder setNumberOfValidFingersRequiredToAccept4Slap(int numberOfFps) {
        this.mNumberOfValidFingersRequiredToAccept4Slap = numberOfFps;
        return this;
    }

    @Override
    public ICaptureEngineConfigBuilder setNumberOfValidFingersRequiredToAccept2Slap(int numberOfFps) {
        this.mNumberOfValidFingersRequiredToAccept2Slap = numberOfFps;
        return this;
    }

    /**
     * Passing null clears a plugin class set earlier.
     */
    @Override
    public ICaptureEngineConfigBuilder setFPQualityPluginClass(Class<?> pluginClass) {
        this.mPluginClass = pluginClass;
        return this;
    }

    @Override
    public ICaptureEngineConfigBuilder setEnforceFingerSpreadingForSlapCapture(boolean enforce) {
        this.mEnforceFingerSpreadingForSlapCapture = enforce;
        return this;
    }

    @Override
    public ICaptureEngineConfigBuilder setShowFingersSpreadForSlapCapture(boolean showSpread) {
        this.mShowFingersSpread = showSpread;
        return this;
    }

    @Override
    public ICaptureEngineConfigBuilder setEnforceFingerValidationOnReview(boolean enforce) {
        this.mEnforceFingerValidationOnReview = enforce;
        return this;
    }

    @Override
    public ICaptureEngineConfigBuilder setAllowFingerPositionAndSizeEditing(boolean allow) {
        this.mAllowFingerPositionAndSizeEditing = allow;
        return this;
    }

    @Override
    public ICaptureEngineConfigBuilder setAllowCaptureInitByTap(boolean allow) {
        this.mAllowCaptureInitByTap = allow;
        return this;
    }
}
