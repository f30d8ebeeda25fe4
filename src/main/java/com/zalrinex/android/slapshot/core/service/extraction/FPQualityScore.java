/*
 * A single fingerprint quality score: an int value paired with the FPQualityScoreType that gives
 * its valid range and direction. FPQualityScoreType is not Serializable, so both the Java stream
 * and JSON forms store its name, min, max and direction as plain values and build a new type
 * object on read. A deserialized score therefore never holds the same FPQualityScoreType.NFIQ
 * instance by reference. getIsGoodQuality compares the value against a caller's threshold using
 * the type's range and direction.
 */
package com.zalrinex.android.slapshot.core.service.extraction;

import com.zalrinex.android.core.serialization.JsonSerializable;
import com.zalrinex.android.core.serialization.SerializationHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@JsonSerializable
public class FPQualityScore implements IFPQualityScore
{
    private FPQualityScoreType mType;
    /**
     * Not clamped on construction; out-of-range values are accepted and only treated as not good
     * in getIsGoodQuality.
     */
    private int mQuality;

    //region Serialization
    public static UUID TypeUUID = UUID.fromString("26147a95-afd2-4917-9374-4e63530fedf2");
    private static final int S_VERSION = 1;

    static
    {
        // Pairs with the "__typeUUID" key written by toJsonObject.
        SerializationHelper.RegisterDeserializer(TypeUUID, (jsonObject) ->
        {
            FPQualityScore result = new FPQualityScore();
            result.fromJsonObject(jsonObject);
            return result;
        });
    }

    /**
     * Used only by the registered JSON factory, which fills both fields immediately.
     */
    private FPQualityScore() { }

    private void readObject(ObjectInputStream input) throws IOException
    {
        try
        {
            final int version = input.readInt();
            // Order must match writeObject: version, name, quality, min, max, then direction.
            final String typeName = SerializationHelper.ReadString(input);
            mQuality = input.readInt();
            final int scoreMin = input.readInt();
            final int scoreMax = input.readInt();
            final boolean higherScoreIsBetter = input.readBoolean();
            // A fresh type instance, so reference comparisons with FPQualityScoreType.NFIQ fail
            // after a round trip; compare names or values instead.
            mType = new FPQualityScoreType(typeName, scoreMin, scoreMax, higherScoreIsBetter);
        }
        catch (IOException e)
        {
            throw e;
        }
    }

    private void writeObject(ObjectOutputStream output) throws IOException
    {
        try
        {
            output.writeInt(S_VERSION);
            SerializationHelper.WriteString(output, mType.getName());
            output.writeInt(mQuality);
            output.writeInt(mType.getScoreMin());
            output.writeInt(mType.getScoreMax());
            output.writeBoolean(mType.getHigherScoreIsBetter());
        }
        catch (IOException e)
        {
            throw e;
        }
    }

    @Override
    public void fromJsonObject(JSONObject obj) throws JSONException
    {
        // The keys mirror those written by toJsonObject; a missing key throws JSONException rather
        // than falling back to a default.
        final String typeName = obj.getString("typeName");
        mQuality = obj.getInt("quality");
        final int scoreMin = obj.getInt("scoreMin");
        final int scoreMax = obj.getInt("scoreMax");
        final boolean higherScoreIsBetter = obj.getBoolean("higherScoreIsBetter");
        mType = new FPQualityScoreType(typeName, scoreMin, scoreMax, higherScoreIsBetter);
    }

    @Override
    public JSONObject toJsonObject() throws JSONException
    {
        JSONObject toReturn = new JSONObject();
        toReturn.put("__typeUUID", TypeUUID.toString());
        toReturn.put("__version", S_VERSION);
        toReturn.put("typeName", mType.getName());
        toReturn.put("quality", mQuality);
        toReturn.put("scoreMin", mType.getScoreMin());
        toReturn.put("scoreMax", mType.getScoreMax());
        toReturn.put("higherScoreIsBetter", mType.getHigherScoreIsBetter());

        return toReturn;
    }
    //endregion

    //region Public Interface
    @Override
    public boolean getIsGoodQuality(int threshold)
    {
        boolean result;
        // Values outside [min, max] are never good. On the NFIQ scale (1 to 5, lower better) with
        // threshold 3: quality 0 gives false, 2 gives true (2 <= 3), and 4 gives false.
        if((mQuality < this.getScoreMin()) || (mQuality > this.getScoreMax()))
        {
            result = false;
        }
        else
        {
            // The direction decides which side of the threshold counts as good; the threshold
            // itself is always accepted.
            if(this.getIsHigherScoreBetter())
            {
                result = (mQuality >= threshold);
            }
            else
            {
                result = (mQuality <= threshold);
            }
        }
        return result;
    }

    @Override
    public boolean getIsHigherScoreBetter()
    {
        return mType.getHigherScoreIsBetter();
    }

    @Override
    public int getQuality()
    {
        return mQuality;
    }

    @Override
    public int getScoreMax()
    {
        return mType.getScoreMax();
    }

    @Override
    public int getScoreMin()
    {
        return mType.getScoreMin();
    }

    @Override
    public FPQualityScoreType getType()
    {
        return mType;
    }
    //endregion

    //region Constructor(s)
    public FPQualityScore(FPQualityScoreType type, int fingerPrintQuality)
    {
        // Neither argument is checked, and a null type makes most accessors throw.
        mType = type;
        mQuality = fingerPrintQuality;
    }
    //endregion
}
