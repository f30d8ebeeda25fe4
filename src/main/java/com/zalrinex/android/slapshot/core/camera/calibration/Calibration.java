/*
 * Holds a quadratic fit that maps focus distance to the value the code calls DPI (A·d² + B·d + C),
 * along with validation error figures and optional focus measurements. It can evaluate the fit in
 * both directions. It persists in three forms: versioned Java serialization through
 * readObject/writeObject, JSON through toJsonObject/fromJsonObject, and a comma-joined text of the
 * three coefficients through toString/fromString. Optional values are Float fields where null
 * means absent. In the binary form they are written behind a presence flag, and in JSON as -1. A
 * deserializer keyed by TypeUUID is registered when the class initializes, so generic JSON loading
 * can rebuild instances.
 */
package com.zalrinex.android.slapshot.core.camera.calibration;

import android.content.Context;

import com.zalrinex.android.core.helpers.DeviceHelper;
import com.zalrinex.android.core.serialization.IJsonSerializable;
import com.zalrinex.android.core.serialization.JsonSerializable;
import com.zalrinex.android.core.serialization.SerializationHelper;
import com.zalrinex.android.slapshot.core.activity.camera.StringBuilderHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@JsonSerializable
public class Calibration implements Serializable, IJsonSerializable
{
    /**
     * Written into both the binary and JSON forms, and readers skip fields newer than the stored
     * number. Adding a field means bumping this, appending the field at the end of writeObject and
     * toJsonObject, and adding a matching version branch to readObject and fromJsonObject.
     */
    private static final int S_VERSION = 5;
    private static final long serialVersionUID = -6229987481319685557L;
    /**
     * Emitted as "__typeUUID" in JSON and used as the key for the deserializer registered below.
     */
    public static UUID TypeUUID = UUID.fromString("82c2c96b-9a7f-4aa4-a932-ade97a622e11");

    static
    {
        // Runs once at class initialization. JSON carrying this TypeUUID is rebuilt through the
        // private no-arg constructor followed by fromJsonObject.
        SerializationHelper.RegisterDeserializer(TypeUUID, inJSON -> {
            Calibration x = new Calibration();
            x.fromJsonObject(inJSON);
            return x;
        });
    }

    private String mDeviceId;
    private float mValA;
    private float mValB;
    private float mValC;
    private int mCalibrationType;
    private float mMinFocusDistance;
    private float mValidationMaxDpiDifference;
    private float mValidationAvgDpiDifference;
    private float mValidationMaxDpiPercentDiff;
    private float mValidationAvgDpiPercentDiff;
    /**
     * The four nullable fields use null for "not measured". The setters take primitives, so they
     * cannot put these back to null, except the two that accept Float.
     */
    private Float mStableFocusBoundMin;
    private Float mStableFocusBoundMax;
    private Float mFarFocusDistance;
    private Float mAvgDiffBetweenPreviewAndActualDiopters;

    /**
     * Shared by toString and fromString, so the coefficient text round-trips.
     */
    private static String DELIM = ",";

    /**
     * Leaves every field at its default; only the registered deserializer calls it, and it fills
     * the fields through fromJsonObject.
     */
    private Calibration()
    {
    }

    /**
     * Common body of all public constructors. Validation figures stay at 0 and the nullable fields
     * stay null.
     */
    private void Initialize(String
                                    deviceId
            , float
                    valA, float
                    valB, float
                    valC, int
                    calibrationType, float minFocalDistance)
    {
        mDeviceId = deviceId;
        mValA = valA;
        mValB = valB;
        mValC = valC;
        mCalibrationType = calibrationType;
        mMinFocusDistance = minFocalDistance;
    }

    public Calibration(float valA, float valB, float valC, float minFocalDistance)
    {
        // With no context the device id is the literal "unknown"; calibration type defaults to 1.
        Initialize("unknown", valA, valB, valC, 1, minFocalDistance);
    }

    public Calibration(Context context, float valA, float valB, float valC, float minFocalDistance)
    {
        Initialize(DeviceHelper.getDeviceId(context), valA, valB, valC, 1, minFocalDistance);
    }

    public Calibration(String deviceId, float valA, float valB, float valC)
    {
        // The near focus distance is stored as 0 when not supplied.
        Initialize(deviceId, valA, valB, valC, 1, 0);
    }

    public Calibration(String deviceId, float valA, float valB, float valC, int calibrationType)
    {
        Initialize(deviceId, valA, valB, valC, calibrationType, 0);
    }

    public static Calibration fromString(Context ctx, String line)
    {
        // Only the first three comma-separated values are read, as A, B and C, and extra values
        // are ignored. Fewer than three values throws ArrayIndexOutOfBoundsException, and a
        // non-numeric value throws NumberFormatException.
        String[] values = line.split(DELIM);
        return new Calibration(DeviceHelper.getDeviceId(ctx),
                Float.parseFloat(values[0]),
                Float.parseFloat(values[1]),
                Float.parseFloat(values[2]));
    }

    /**
     * Reads fields in exactly the order writeObject writes them. Fields newer than the stored
     * version keep their defaults of 0 or null. An IOException is passed on, so a
     * truncated stream fails to deserialize.
     */
    private void readObject(ObjectInputStream in) throws IOException
    {
        try
        {
            int versionNum = in.readInt();
            mDeviceId = SerializationHelper.ReadString(in);
            mValA = in.readFloat();
            mValB = in.readFloat();
            mValC = in.readFloat();
            mCalibrationType = in.readInt();
            mMinFocusDistance = in.readFloat();

            // Older streams stop early, and the fields they lack keep 0 or null.
            if (versionNum >= 2)
            {
                mValidationMaxDpiDifference = in.readFloat();
                mValidationAvgDpiDifference = in.readFloat();
                mValidationMaxDpiPercentDiff = in.readFloat();
                mValidationAvgDpiPercentDiff = in.readFloat();
            }

            if (versionNum >= 3)
            {
                // Each optional value is a boolean presence flag followed by a float only when the
                // flag is true. This must mirror the write order exactly, or every later read is
                // misaligned.
                mStableFocusBoundMin = in.readBoolean() ? in.readFloat() : null;
                mStableFocusBoundMax = in.readBoolean() ? in.readFloat() : null;
            }

            if (versionNum >= 4)
            {
                mFarFocusDistance = in.readBoolean() ? in.readFloat() : null;
            }

            if (versionNum >= 5)
            {
                mAvgDiffBetweenPreviewAndActualDiopters = in.readBoolean() ? in.readFloat() : null;
            }
        }
        catch (IOException e)
        {
            throw e;
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException
    {
        try
        {
            // Always writes the current version and every field, so the output is read back
            // through all version branches.
            out.writeInt(S_VERSION);
            SerializationHelper.WriteString(out, mDeviceId);
            out.writeFloat(mValA);
            out.writeFloat(mValB);
            out.writeFloat(mValC);
            out.writeInt(mCalibrationType);
            out.writeFloat(mMinFocusDistance);
            // The validation figures are written unconditionally because readObject expects them
            // for any version of 2 or above.
            out.writeFloat(mValidationMaxDpiDifference);
            out.writeFloat(mValidationAvgDpiDifference);
            out.writeFloat(mValidationMaxDpiPercentDiff);
            out.writeFloat(mValidationAvgDpiPercentDiff);

            // A false flag alone stands for null; a true flag is followed by the float.
            if (mStableFocusBoundMin == null)
            {
                out.writeBoolean(false);
            }
            else
            {
                out.writeBoolean(true);
                out.writeFloat(mStableFocusBoundMin);
            }

            if (mStableFocusBoundMax == null)
            {
                out.writeBoolean(false);
            }
            else
            {
                out.writeBoolean(true);
                out.writeFloat(mStableFocusBoundMax);
            }

            if (mFarFocusDistance == null)
            {
                out.writeBoolean(false);
            }
            else
            {
                out.writeBoolean(true);
                out.writeFloat(mFarFocusDistance);
            }

            if (mAvgDiffBetweenPreviewAndActualDiopters == null)
            {
                out.writeBoolean(false);
            }
            else
            {
                out.writeBoolean(true);
                out.writeFloat(mAvgDiffBetweenPreviewAndActualDiopters);
            }
        }
        catch (IOException e)
        {
            throw e;
        }
    }

    public float CalculateDPIBasedOnFocalDistance(float focalDistance)
    {
        // Example: A=0.01, B=-2, C=200 and d=50 give 25 - 100 + 200 = 125.
        return getValA() * focalDistance * focalDistance + getValB() * focalDistance + getValC();
    }

    public float CalculateFocalDistanceFromDpi(float dpi)
    {
        // Stays 0 on every path that finds no usable root, and callers get 0 as the "no answer"
        // value.
        float focalDistance = 0;

        float A = getValA();
        float B = getValB();
        float C = getValC();
        if (A != 0)
        {
            // This is the discriminant of A·d² + B·d + (C - dpi) = 0, the fit solved for the
            // distance that yields the given DPI.
            float discriminant = B * B - 4 * A * (C - dpi);
            if (discriminant < 0)
            {
                return 0.0f;
            }
            double radical = Math.sqrt(discriminant);

            float denominator = 2 * A;
            float sqrRoot = (float) (radical / denominator);

            // Example with A=0.01, B=-2, C=200 and dpi=125: discriminant 4 - 0.04·75 = 1,
            // denominator 0.02, sqrRoot 50, b/denominator 100. The roots are 150 and 50, and
            // because A > 0 the result is 150.
            float b = getValB() * -1;
            float result1 = (b / denominator) + sqrRoot;
            float result2 = (b / denominator) - sqrRoot;
            // The root is chosen by the sign of A: the smaller root when A is negative, the larger
            // otherwise.
            if (A < 0)
            {
                focalDistance = Math.min(result1, result2); // min point is the one I want.
            }
            else
            {
                focalDistance = Math.max(result1, result2); // max point is the one I want.
            }
        }
        else
        {
            // Just a straight line.
            float focalDistanceInMM = (dpi - C) / B;
            // Linear case: with B=2, C=10 and dpi=110 the distance is 50.
            focalDistance = focalDistanceInMM;
        }

        // Negative or zero roots are clamped to 0, the same value returned when there is no real
        // root.
        if (focalDistance <= 0)
        {
            return 0.0f;
        }
        else
        {
            return focalDistance;
        }
    }

    public boolean IsPreviewFocusDistanceReliable()
    {
        // Counts as reliable when the difference was never measured (null) or is below 2.
        return mAvgDiffBetweenPreviewAndActualDiopters == null || mAvgDiffBetweenPreviewAndActualDiopters < 2;
    }

    @Override
    public void fromJsonObject(JSONObject inJSON) throws JSONException
    {
        // getInt and getDouble throw JSONException when a key is absent, so JSON from a version
        // must contain every key that version's branches read.
        int versionNum = inJSON.getInt("__version");
        mDeviceId = inJSON.getString("DeviceID");
        mValA = (float) inJSON.getDouble("ValA");
        mValB = (float) inJSON.getDouble("ValB");
        mValC = (float) inJSON.getDouble("ValC");
        mCalibrationType = inJSON.getInt("CalibrationType");
        mMinFocusDistance = (float) inJSON.getDouble("MinFocusDistance");

        if (versionNum >= 2)
        {

            mValidationMaxDpiDifference = (float) inJSON.getDouble("ValidationMaxDpiDifference");
            mValidationAvgDpiDifference = (float) inJSON.getDouble("ValidationAvgDpiDifference");
            mValidationMaxDpiPercentDiff = (float) inJSON.getDouble("ValidationMaxDpiPercentDiff");
            mValidationAvgDpiPercentDiff = (float) inJSON.getDouble("ValidationAvgDpiPercentDiff");
        }

        if (versionNum >= 3)
        {
            float focusBoundsMin = (float) inJSON.getDouble("StableFocusBoundsMin");
            // Any negative value, including the -1 that toJsonObject writes for null, comes back
            // as null.
            mStableFocusBoundMin = (focusBoundsMin < 0) ? null : focusBoundsMin;
            float focusBoundsMax = (float) inJSON.getDouble("StableFocusBoundsMax");
            mStableFocusBoundMax = (focusBoundsMax < 0) ? null : focusBoundsMax;
        }

        if (versionNum >= 4)
        {
            float farFocusDistance = (float) inJSON.getDouble("FarFocusDistance");
            mFarFocusDistance = (farFocusDistance < 0) ? null : farFocusDistance;
        }

        if (versionNum >= 5)
        {
            float avgDiff = (float) inJSON.getDouble("AvgDiffBetweenPreviewAndActualDiopters");
            mAvgDiffBetweenPreviewAndActualDiopters = (avgDiff < 0 ) ? null : avgDiff;
        }
    }

    public String getAccuracyString()
    {
        // Produces text such as "max: 3.0 1.5% avg: 1.0 0.5%" from the four validation figures.
        return StringBuilderHelper.wrapInBuilder("max: ").
                append(mValidationMaxDpiDifference).
                append(" ").
                append(mValidationMaxDpiPercentDiff).
                append("% avg: ").
                append(mValidationAvgDpiDifference).
                append(" ").
                append(mValidationAvgDpiPercentDiff).
                append("%").
                toString();
    }

    public Float getAvgDiffBetweenPreviewAndActualDiopters()
    {
        return mAvgDiffBetweenPreviewAndActualDiopters;
    }

    public int getCalibrationType()
    {
        return mCalibrationType;
    }

    public String getDeviceId()
    {
        return mDeviceId;
    }

    public Float getFarFocalDistance()
    {
        return mFarFocusDistance;
    }

    public float getNearFocalDistance()
    {
        return mMinFocusDistance;
    }

    public float getStableFocusBoundsMax()
    {
        // Returns 0 when unset; use hasStableFocusBounds to tell 0 apart from "not measured".
        return mStableFocusBoundMax == null ? 0 : mStableFocusBoundMax;
    }

    public float getStableFocusBoundsMin()
    {
        return mStableFocusBoundMin == null ? 0 : mStableFocusBoundMin;
    }

    public float getValA()
    {
        return mValA;
    }

    public float getValB()
    {
        return mValB;
    }

    public float getValC()
    {
        return mValC;
    }

    public float getValidationAvgDpiDifference()
    {
        return mValidationAvgDpiDifference;
    }

    public float getValidationAvgDpiPercentDiff()
    {
        return mValidationAvgDpiPercentDiff;
    }

    public float getValidationMaxDpiDifference()
    {
        return mValidationMaxDpiDifference;
    }

    public float getValidationMaxDpiPercentDiff()
    {
        return mValidationMaxDpiPercentDiff;
    }

    public boolean hasStableFocusBounds()
    {
        // True only when both bounds are set; one bound alone does not count.
        return mStableFocusBoundMax != null && mStableFocusBoundMin != null;
    }

    public boolean isEmpty()
    {
        // True when all three coefficients are 0, as after the no-arg constructor.
        return mValA == 0 && mValB == 0 && mValC == 0;
    }

    public void setAvgDiffBetweenPreviewAndActualDiopters(Float avgDiffBetweenPreviewAndActualDiopters)
    {
        mAvgDiffBetweenPreviewAndActualDiopters = avgDiffBetweenPreviewAndActualDiopters;
    }

    public void setFarFocalDistance(Float farFocusDistance)
    {
        mFarFocusDistance = farFocusDistance;
    }

    public void setNearFocalDistance(float minFocusDistance)
    {
        mMinFocusDistance = minFocusDistance;
    }

    public void setStableFocusBoundsMax(float focusBoundsMax)
    {
        mStableFocusBoundMax = focusBoundsMax;
    }

    public void setStableFocusBoundsMin(float focusBoundsMin)
    {
        mStableFocusBoundMin = focusBoundsMin;
    }

    public void setValidationAvgDpiDifference(float validationAvgDpiDifference)
    {
        mValidationAvgDpiDifference = validationAvgDpiDifference;
    }

    public void setValidationAvgDpiPercentDiff(float validationAvgDpiPercentDiff)
    {
        mValidationAvgDpiPercentDiff = validationAvgDpiPercentDiff;
    }

    public void setValidationMaxDpiDifference(float validationMaxDpiDifference)
    {
        mValidationMaxDpiDifference = validationMaxDpiDifference;
    }

    public void setValidationMaxDpiPercentDiff(float validationMaxDpiPercentDiff)
    {
        mValidationMaxDpiPercentDiff = validationMaxDpiPercentDiff;
    }

    @Override
    public JSONObject toJsonObject() throws JSONException
    {
        JSONObject outJSON = new JSONObject();
        // Every key is written regardless of version, and the nullable fields are written as -1 so
        // fromJsonObject's negative check restores null. A stored negative value therefore also
        // reads back as null.
        outJSON.put("__typeUUID", TypeUUID.toString());
        outJSON.put("__version", S_VERSION);
        outJSON.put("DeviceID", mDeviceId);
        outJSON.put("ValA", mValA);
        outJSON.put("ValB", mValB);
        outJSON.put("ValC", mValC);
        outJSON.put("CalibrationType", mCalibrationType);
        outJSON.put("MinFocusDistance", mMinFocusDistance);
        outJSON.put("ValidationMaxDpiDifference", mValidationMaxDpiDifference);
        outJSON.put("ValidationAvgDpiDifference", mValidationAvgDpiDifference);
        outJSON.put("ValidationMaxDpiPercentDiff", mValidationMaxDpiPercentDiff);
        outJSON.put("ValidationAvgDpiPercentDiff", mValidationAvgDpiPercentDiff);
        outJSON.put("StableFocusBoundsMin", mStableFocusBoundMin == null ? -1 : mStableFocusBoundMin);
        outJSON.put("StableFocusBoundsMax", mStableFocusBoundMax == null ? -1 : mStableFocusBoundMax);
        outJSON.put("FarFocusDistance", mFarFocusDistance== null ? -1 : mFarFocusDistance);
        outJSON.put("AvgDiffBetweenPreviewAndActualDiopters", mAvgDiffBetweenPreviewAndActualDiopters== null ? -1 : mAvgDiffBetweenPreviewAndActualDiopters);
        return outJSON;
    }

    @Override
    public String toString()
    {
        // Writes only A, B and C, which is exactly what fromString reads back.
        return Float.toString(mValA) + DELIM + Float.toString(mValB) + DELIM + Float.toString(mValC);
    }

}
