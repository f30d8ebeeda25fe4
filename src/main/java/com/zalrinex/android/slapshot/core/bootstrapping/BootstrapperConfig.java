/*
 * Holds the caller's choices for a rebuild: a calibration type fixed at construction, plus
 * capture, quality and review options that have defaults. Bootstrapper.rebootstrap reads each
 * value and copies it into settings or thresholds. Values are read only during a rebuild, so
 * setters called after configure take effect at the next configure or rebootstrap call. No setter
 * checks its range.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

public class BootstrapperConfig {

    /**
     * This is the one field with no setter; a null value makes the rebuild skip both calibration
     * presets.
     */
    private CalibrationType mCalibrationType;
    /**
     * Copied to the settings as the retake count allowed before an accept override.
     */
    private int mNumberOfRetriesForSlapCapture;
    /**
     * Passed as the first argument of the slap validation config.
     */
    private int mInclusiveFingerprintQualityThreshold;
    /**
     * Valid fingers needed to accept a four-finger slap; default 3.
     */
    private int mNumberOfValidFingersRequiredToAccept4Slap;
    /**
     * Valid fingers needed to accept a two-finger slap; default 1.
     */
    private int mNumberOfValidFingersRequiredToAccept2Slap;
    /**
     * Null selects the built-in NFIQ scorer; otherwise the class is instantiated reflectively with
     * a Context.
     */
    private Class<?> mFpQualityPluginClass;
    private boolean mEnforceFingerSpreadingForSlapCapture;
    private boolean mShowFingersSpread;
    /**
     * Drives the settings' finger quality validation flag.
     */
    private boolean mEnforceFingerValidationOnReview;
    private boolean mAllowFingerPositionAndSizeEditing;
 
    /**
     * Passed unchanged to the settings; default 40, not clamped.
     */
    private int mTargetFaceWidthPercent;

    /**
     * Drives the settings' trigger-capture-by-screen-tap flag.
     */
    private boolean mAllowCaptureInitByTap;

    /**
     * Defaults match the fallbacks Bootstrapper uses without a config: threshold 4, 3 fingers for
     * a four-finger slap, 1 for a two-finger slap.
     */
    public BootstrapperConfig(CalibrationType pCalibrationType) {
        mCalibrationType = pCalibrationType;

        mNumberOfRetriesForSlapCapture = 3;
        mInclusiveFingerprintQualityThreshold = 4;
        mNumberOfValidFingersRequiredToAccept4Slap = 3;
        mNumberOfValidFingersRequiredToAccept2Slap = 1;
        mFpQualityPluginClass = null;

        mEnforceFingerSpreadingForSlapCapture = false;
        mShowFingersSpread = false;

        mEnforceFingerValidationOnReview = false;
        mAllowFingerPositionAndSizeEditing = true;

        mTargetFaceWidthPercent = 40;

        mAllowCaptureInitByTap = false;
    }

    public boolean getAllowCaptureInitByTap() { return mAllowCaptureInitByTap; }

    public boolean getAllowFingerPositionAndSizeEditing() {
        return mAllowFingerPositionAndSizeEditing;
    }

    public CalibrationType getCalibrationType() {
        return mCalibrationType;
    }

    public boolean getEnforceFingerSpreadingForSlapCapture() { return mEnforceFingerSpreadingForSlapCapture; }

    public boolean getEnforceFingerValidationOnReview() {
        return mEnforceFingerValidationOnReview;
    }

    public Class<?> getFPQualityPluginClass() {
        return mFpQualityPluginClass;
    }

    public int getInclusiveFingerprintQualityThreshold() {
        return mInclusiveFingerprintQualityThreshold;
    }

    public int getNumberOfRetriesForSlapCapture() {
        return mNumberOfRetriesForSlapCapture;
    }

    public int getNumberOfValidFingersRequiredToAccept2Slap() {
        return mNumberOfValidFingersRequiredToAccept2Slap;
    }

    public int getNumberOfValidFingersRequiredToAccept4Slap() {
        return mNumberOfValidFingersRequiredToAccept4Slap;
    }

    public boolean getShowFingersSpread() { return mShowFingersSpread; }

    public int getTargetFaceWidthPercent() {
        return mTargetFaceWidthPercent;
    }

    public void setAllowCaptureInitByTap(boolean allowCaptureInitByTap) { this.mAllowCaptureInitByTap = allowCaptureInitByTap; }

    public void setAllowFingerPositionAndSizeEditing(boolean allowFingerPositionAndSizeEditing) {
        this.mAllowFingerPositionAndSizeEditing = allowFingerPositionAndSizeEditing;
    }

    public void setEnforceFingerSpreadingForSlapCapture(boolean enforceFingerSpreadingForSlapCapture) { this.mEnforceFingerSpreadingForSlapCapture = enforceFingerSpreadingForSlapCapture; }

    public void setEnforceFingerValidationOnReview(boolean enforceFingerValidationOnReview) {
        this.mEnforceFingerValidationOnReview = enforceFingerValidationOnReview;
    }

    public void setFpQualityPluginClass(Class<?> fpQualityPluginClass) {
        this.mFpQualityPluginClass = fpQualityPluginClass;
    }

    public void setInclusiveFingerprintQualityThreshold(int inclusiveFingerprintQualityThreshold) {
        this.mInclusiveFingerprintQualityThreshold = inclusiveFingerprintQualityThreshold;
    }

    public void setNumberOfRetriesForSlapCapture(int numberOfRetriesForSlapCapture) {
        this.mNumberOfRetriesForSlapCapture = numberOfRetriesForSlapCapture;
    }

    public void setNumberOfValidFingersRequiredToAccept2Slap(int numberOfValidFingersRequiredToAccept2Slap) {
        this.mNumberOfValidFingersRequiredToAccept2Slap = numberOfValidFingersRequiredToAccept2Slap;
    }

    public void setNumberOfValidFingersRequiredToAccept4Slap(int numberOfValidFingersRequiredToAccept4Slap) {
        this.mNumberOfValidFingersRequiredToAccept4Slap = numberOfValidFingersRequiredToAccept4Slap;
    }

    public void setShowFingersSpread(boolean showFingersSpread) { this.mShowFingersSpread = showFingersSpread; }

    public void setTargetFaceWidthPercent(int targetFaceWidthPercent) {
        this.mTargetFaceWidthPercent = targetFaceWidthPercent;
    }
}
