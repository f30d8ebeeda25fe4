/*
 * Holds one liveness verdict, a live flag plus a score that may be null, and carries it through
 * two formats. toJsonObject and fromJsonObject round-trip it as JSON tagged with TypeUUID and a
 * version number. The static block registers a factory under that UUID so SerializationHelper can
 * rebuild it through the private constructor. writeObject and readObject use a flat binary layout:
 * live flag, presence flag, then the float only when present.
 */
package com.zalrinex.android.slapshot.core.camera.capture.liveness.mock;

import com.zalrinex.android.core.serialization.IJsonSerializable;
import com.zalrinex.android.core.serialization.JsonSerializable;
import com.zalrinex.android.core.serialization.SerializationHelper;
import com.zalrinex.android.slapshot.core.camera.capture.liveness.IFPLivenessOutput;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@JsonSerializable
public class FPLivenessOutput
        implements IFPLivenessOutput, Serializable, IJsonSerializable
{
    private static final int S_VERSION = 1;
    /**
     * Written as __typeUUID in the JSON; the same value is the key passed to RegisterDeserializer
     * below.
     */
    public static UUID TypeUUID = UUID.fromString("2868c0ce-4850-4b35-9d5a-38c12b03ce60");


    static
    {
        // Runs once when the class is loaded; the factory builds an empty instance and fills it
        // from the given JSON object.
        SerializationHelper.RegisterDeserializer(TypeUUID, (object) ->
        {
            FPLivenessOutput fpLivenessOutput = new FPLivenessOutput();
            fpLivenessOutput.fromJsonObject(object);
            return fpLivenessOutput;
        });
    }

    private boolean mIsLive;
    /**
     * Null means no score was produced; both serial forms record that with a separate presence
     * flag.
     */
    private Float mLivenessScore;

    /**
     * Used only by the registered deserializer, which fills the fields right after.
     */
    private FPLivenessOutput()
    {

    }

    @Override
    public void fromJsonObject(JSONObject object) throws JSONException
    {
        int version = object.getInt("__version");

        mIsLive = object.getBoolean("IsLive");
        // The score is read only when this flag is true, so JSON without a score leaves
        // mLivenessScore null; toJsonObject writes the flag for that reason.
        boolean livenessScoreExists = object.getBoolean("LivenessScoreExists");

        if (livenessScoreExists)
        {
            // getDouble returns a double, so it is narrowed back to float; for example a stored
            // 0.75 reads back as 0.75f.
            mLivenessScore = (float) object.getDouble("LivenessScore");
        }
    }

    @Override
    public boolean getIsLive()
    {
        return mIsLive;
    }

    @Override
    public Float getLivenessScore()
    {
        return mLivenessScore;
    }

    public void readObject (ObjectInputStream in)
    {
        try
        {
            mIsLive = in.readBoolean();
            // Must mirror writeObject: live flag, presence flag, then the float only if the flag
            // is true.
            boolean livenessScoreExists = in.readBoolean();

            if (livenessScoreExists)
            {
                mLivenessScore = in.readFloat();
            }
        }
        catch (java.io.IOException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject toJsonObject() throws JSONException
    {
        JSONObject output = new JSONObject();

        output.put("__typeUUID", TypeUUID.toString());
        output.put("__version", S_VERSION);

        output.put("IsLive", mIsLive);
        output.put("LivenessScoreExists", mLivenessScore != null);

        if (mLivenessScore != null)
        {
            // The cast unboxes the Float before it goes into the JSON object.
            output.put("LivenessScore", (float) mLivenessScore);
        }

        return output;
    }

    public void writeObject (ObjectOutputStream out)
    {
        try
        {
            out.writeBoolean(mIsLive);

            // A null score writes false and no float, so the reader must not expect the four float
            // bytes that writeFloat would add.
            if (mLivenessScore == null)
            {
                out.writeBoolean(false);
            }
            else
            {
                out.writeBoolean(true);
                out.writeFloat(mLivenessScore);
            }
        }
        catch (java.io.IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Public way to build a result; pass null for livenessScore when there is no score.
     */
    public FPLivenessOutput(boolean isLive, Float livenessScore)
    {
        mIsLive = isLive;
        mLivenessScore = livenessScore;
    }
}
