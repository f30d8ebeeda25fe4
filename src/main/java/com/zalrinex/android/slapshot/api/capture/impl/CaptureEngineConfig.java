/*
 * Holds the settings a capture engine runs with: mode, slap retry count, fingerprint quality
 * threshold, the finger counts needed to accept four- and two-finger slaps, an optional quality
 * plugin class and five behaviour flags. Instances come from CaptureEngineConfigBuilder.build
 * through the package-private constructor and have no setters. Java serialization goes through the
 * private writeObject and readObject hooks, which write and read each field by hand in one fixed
 * order instead of using default field serialization.
 */
package com.zalrinex.android.slapshot.api.capture.impl;

import com.zalrinex.android.core.serialization.SerializationHelper;
import com.zalrinex.android.slapshot.api.capture.CaptureEngineMode;
import com.zalrinex.android.slapshot.api.capture.ICaptureEngineConfig;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CaptureEngineConfig implements ICaptureEngineConfig, Serializable {

    private CaptureEngineMode mCaptureEngineMode;
    private int mNumberOfRetriesForSlapCapture;
    private int mInclusiveFingerprintQualityThreshold;
    private int mNumberOfValidFingersRequiredToAccept4Slap;
    private int mNumberOfValidFingersRequiredToAccept2Slap;
    /**
     * Stored as a Class object in memory but serialized as its fully qualified name, so the class
     * must be resolvable by Class.forName in the process that reads it back.
     */
    private Class<?> mFPQualityClassPlugin;
    private boolean mEnforceFingerSpreadingForSlapCapture;
    private boolean mShowFingersSpreadForSlapCapture;
    private boolean mEnforceFingerValidationOnReview;
    private boolean mAllowFingerPositionAndSizeEditing;
    private boolean mAllowCaptureInitByTap;

    /**
     * Package-private, so code outside this package builds configs through
     * CaptureEngineConfigBuilder; the values are stored as given, with no range or null checks.
     */
    CaptureEngineConfig(CaptureEngineMode captureEngineMode, int numberOfRetriesForSlapCapture, int inclusiveFingerprintQualityThreshold, int numberOfValidFingersRequiredToAccept4Slap, int numberOfValidFingersRequiredToAccept2Slap, Class<?> FPQualityClassPlugin, boolean enforceFingerSpreadingForSlapCapture, boolean showFingersSpreadForSlapCapture, boolean enforceFingerValidationOnReview, boolean allowFingerPositionAndSizeEditing, boolean allowCaptureInitByTap) {
        mCaptureEngineMode = captureEngineMode;
        mNumberOfRetriesForSlapCapture = numberOfRetriesForSlapCapture;
        mInclusiveFingerprintQualityThreshold = inclusiveFingerprintQualityThreshold;
        mNumberOfValidFingersRequiredToAccept4Slap = numberOfValidFingersRequiredToAccept4Slap;
        mNumberOfValidFingersRequiredToAccept2Slap = numberOfValidFingersRequiredToAccept2Slap;
        mFPQualityClassPlugin = FPQualityClassPlugin;
        mEnforceFingerSpreadingForSlapCapture = enforceFingerSpreadingForSlapCapture;
        mShowFingersSpreadForSlapCapture = showFingersSpreadForSlapCapture;
        mEnforceFingerValidationOnReview = enforceFingerValidationOnReview;
        mAllowFingerPositionAndSizeEditing = allowFingerPositionAndSizeEditing;
        mAllowCaptureInitByTap = allowCaptureInitByTap;
    }

    @Override
    public CaptureEngineMode getCaptureEngineMode() {
        return mCaptureEngineMode;
    }

    @Override
    public int getNumberOfRetriesForSlapCapture() {
        return mNumberOfRetriesForSlapCapture;
    }

    @Override
    public int getInclusiveFingerprintQualityThreshold() {
        return mInclusiveFingerprintQualityThreshold;
    }

    @Override
    public int getNumberOfValidFingersRequiredToAccept4Slap() {
        return mNumberOfValidFingersRequiredToAccept4Slap;
    }

    @Override
    public int getNumberOfValidFingersRequiredToAccept2Slap() {
        return mNumberOfValidFingersRequiredToAccept2Slap;
    }

    @Override
    public Class<?> getFPQualityPluginClass() {
        return mFPQualityClassPlugin;
    }

    @Override
    public boolean getEnforceFingerSpreadingForSlapCapture() {
        return mEnforceFingerSpreadingForSlapCapture;
    }

    /**
     * Backed by mShowFingersSpreadForSlapCapture; the getter name drops the slap-capture suffix
     * that the field and the builder setter carry.
     */
    @Override
    public boolean getShowFingersSpread() {
        return mShowFingersSpreadForSlapCapture;
    }

    @Override
    public boolean getEnforceFingerValidationOnReview() {
        return mEnforceFingerValidationOnReview;
    }

    @Override
    public boolean getAllowFingerPositionAndSizeEditing() {
        return mAllowFingerPositionAndSizeEditing;
    }

    @Override
    public boolean getAllowCaptureInitByTap() {
        return mAllowCaptureInitByTap;
    }

    /**
     * Writes the mode as its numeric id, then the four ints, the plugin class name, then the five
     * booleans. readObject reads back in exactly this order, so a new field must be added at the
     * same position in both methods, or every later value is read from the wrong bytes. The mode
     * must be non-null here, since getId is called on it. IOException is rethrown unchecked
     * because this hook declares no checked exceptions.
     */
    private void writeObject(ObjectOutputStream out) {
        try {
            out.writeInt(mCaptureEngineMode.getId());
            out.writeInt(mNumberOfRetriesForSlapCapture);
            out.writeInt(mInclusiveFingerprintQualityThreshold);
            out.writeInt(mNumberOfValidFingersRequiredToAccept4Slap);
            out.writeInt(mNumberOfValidFingersRequiredToAccept2Slap);

            // Writes the name from getName, which readObject passes to Class.forName to get the
            // Class back.
            SerializationHelper.WriteString(out, mFPQualityClassPlugin == null ? null : mFPQualityClassPlugin.getName());
            out.writeBoolean(mEnforceFingerSpreadingForSlapCapture);
            out.writeBoolean(mShowFingersSpreadForSlapCapture);
            out.writeBoolean(mEnforceFingerValidationOnReview);
            out.writeBoolean(mAllowFingerPositionAndSizeEditing);
            out.writeBoolean(mAllowCaptureInitByTap);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Reads in the order writeObject wrote. An IOException or a missing class is rethrown
     * unchecked, so no partly read object is returned.
     */
    private void readObject(ObjectInputStream in) {
        try {
            // The mode comes back through CaptureEngineMode.fromId, so every id written by
            // writeObject must still map to a mode when read.
            mCaptureEngineMode = CaptureEngineMode.fromId(in.readInt());
            mNumberOfRetriesForSlapCapture = in.readInt();
            mInclusiveFingerprintQualityThreshold = in.readInt();
            mNumberOfValidFingersRequiredToAccept4Slap = in.readInt();
            mNumberOfValidFingersRequiredToAccept2Slap = in.readInt();

            String FPQualityClassPluginName = SerializationHelper.ReadString(in);
            // WriteString writes null as an empty string, so an empty name means no plugin was
            // configured, and the field stays null. A named class must be loadable in this
            // process. Otherwise reading stops here, and the five booleans below stay false.
            if (FPQualityClassPluginName != null && FPQualityClassPluginName.length() > 0)
                mFPQualityClassPlugin = Class.forName(FPQualityClassPluginName);

            // The booleans follow the plugin name in the order writeObject wrote them: spreading
            // enforcement, spread display, review validation, position and size editing, tap to
            // start.
            mEnforceFingerSpreadingForSlapCapture = in.readBoolean();
            mShowFingersSpreadForSlapCapture = in.readBoolean();
            mEnforceFingerValidationOnReview = in.readBoolean();
            mAllowFingerPositionAndSizeEditing = in.readBoolean();
            mAllowCaptureInitByTap = in.readBoolean();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
