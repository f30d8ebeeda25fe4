/*
 * Describes one digital-lift capture: its lift type, region of interest, latent data and two image
 * ids, with a fixed capture type and fixed orientations. It is stored in two ways. toJsonObject
 * and fromJsonObject write named JSON fields tagged with TypeUUID and a version, and the static
 * block registers a factory under TypeUUID so SerializationHelper can rebuild it. writeObject and
 * readObject write a versioned binary stream in a fixed field order. The lift type also drives
 * isLiftTypeTonallyInverted.
 */
package com.zalrinex.android.slapshot.core.data.entities;

import com.zalrinex.android.core.serialization.IJsonSerializable;
import com.zalrinex.android.core.serialization.JsonSerializable;
import com.zalrinex.android.core.serialization.SerializationHelper;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureOrientation;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@JsonSerializable
public class DigitalLiftRecordFileMeta
    implements ICameraRecordFileMeta, Serializable, IJsonSerializable
{
    public static UUID TypeUUID = UUID.fromString("88ea5a15-2640-48c6-83a4-319b5e12d98e");

    private static final int S_VERSION = 1;

    /**
     * Lift type codes stored in mLiftType; GELLIFT and UNDEVELOPED count as tonally inverted, LIFT
     * does not.
     */
    public static final int DIGITAL_LIFT_TYPE_LIFT = 0;
    public static final int DIGITAL_LIFT_TYPE_GELLIFT = 1;
    public static final int DIGITAL_LIFT_TYPE_UNDEVELOPED = 2;

    /**
     * Transient, so Java's default field serialization skips these; the private writeObject and
     * readObject below write and read all five fields themselves.
     */
    private transient RegionOfInterest mRegionOfInterest;
    private transient int mLiftType;
    private transient LatentMeta mLatentMeta;
    private String mImageStateId;
    private String mImageId;

    static
    {
        SerializationHelper.RegisterDeserializer(TypeUUID, (object) ->
        {
            DigitalLiftRecordFileMeta digitalLiftRecordFileMeta = new DigitalLiftRecordFileMeta();
            digitalLiftRecordFileMeta.fromJsonObject(object);
            return digitalLiftRecordFileMeta;
        });
    }

    private DigitalLiftRecordFileMeta()
    {

    }

    /**
     * Fixed value for every digital lift, whatever the instance holds.
     */
    @Override
    public int getCaptureType()
    {
        return 3;
    }

    /**
     * Screen orientation is always CW90 and subject orientation always UPRIGHT for this type.
     */
    @Override
    public CaptureOrientation getCaptureScreenOrientation()
    {
        return CaptureOrientation.CW90;
    }

    @Override
    public CaptureOrientation getCaptureSubjectOrientation()
    {
        return CaptureOrientation.UPRIGHT;
    }


    /**
     * Called by Java serialization; reads fields in exactly the order writeObject wrote them:
     * version, lift type, ROI, latent meta, image state id, image id. Changing one side without
     * the other breaks data already written.
     */
    private void readObject (ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        try
        {
            // Read to move the stream past the version; only the version 1 layout follows.
            int version = in.readInt();

            mLiftType = in.readInt();

            // Version 1 code
            mRegionOfInterest = (RegionOfInterest) in.readObject();

            mLatentMeta = (LatentMeta) in.readObject();

            mImageStateId = SerializationHelper.ReadString(in);
            mImageId = SerializationHelper.ReadString(in);
        }
        catch (java.io.IOException e)
        {
            throw e;
        }
        catch (ClassNotFoundException e)
        {
            throw e;
        }
    }

    private void writeObject (ObjectOutputStream out) throws IOException
    {
        try
        {
            // Written first, ahead of all fields, matching the first read in readObject.
            out.writeInt(S_VERSION);

            out.writeInt(mLiftType);

            // Version 1 code
            out.writeObject(mRegionOfInterest);

            out.writeObject(mLatentMeta);

            SerializationHelper.WriteString(out, mImageStateId);
            SerializationHelper.WriteString(out, mImageId);
        }
        catch (java.io.IOException e)
        {
            throw e;
        }
    }

    /**
     * Resets to a fresh RegionOfInterest rather than null, because toJsonObject calls toJsonObject
     * on it.
     */
    public void clearROI()
    {
        mRegionOfInterest = new RegionOfInterest();
    }

    @Override
    public void fromJsonObject(JSONObject object) throws JSONException
    {
        // getInt and getJSONObject throw JSONException if LiftType or RegionOfInterest is missing;
        // LatentMeta and both ids use opt getters and do not throw when absent.
        mLiftType = object.getInt("LiftType");
        mRegionOfInterest = (RegionOfInterest) SerializationHelper.Deserialize(object.getJSONObject("RegionOfInterest"));
        mLatentMeta = (LatentMeta) SerializationHelper.Deserialize(object.optJSONObject("LatentMeta"));
        mImageStateId = object.optString("ImageStateId");
        mImageId = object.optString("ImageId");
    }

    @Override
    public String getImageId()
    {
        return mImageId;
    }

    @Override
    public String getImageStateId()
    {
        return mImageStateId;
    }

    public LatentMeta getLatentMeta()
    {
        return mLatentMeta;
    }

    public int getLiftType()
    {
        return mLiftType;
    }

    public RegionOfInterest getRegionOfInterest()
    {
        return mRegionOfInterest;
    }

    /**
     * Example: lift type 1 (GELLIFT) or 2 (UNDEVELOPED) returns true; 0 (LIFT) or any other value
     * returns false.
     */
    public boolean isLiftTypeTonallyInverted()
    {
        return isLiftTypeTonallyInverted(mLiftType);
    }

    public static boolean isLiftTypeTonallyInverted(int liftType)
    {
        return liftType == DIGITAL_LIFT_TYPE_GELLIFT || liftType == DIGITAL_LIFT_TYPE_UNDEVELOPED;
    }

    public void setLiftType(int liftType)
    {
        mLiftType = liftType;
    }

    @Override
    public JSONObject toJsonObject() throws JSONException
    {
        JSONObject output = new JSONObject();

        output.put("__typeUUID", TypeUUID.toString());
        output.put("__version", S_VERSION);

        output.put("LiftType", mLiftType);
        // Both nested objects are dereferenced here, so they must be non-null when this runs.
        output.put("RegionOfInterest", mRegionOfInterest.toJsonObject());
        output.put("LatentMeta", mLatentMeta.toJsonObject());
        // putOpt leaves out a key whose value is null, and fromJsonObject reads these ids with
        // optString, which accepts a missing key.
        output.putOpt("ImageStateId", mImageStateId);
        output.putOpt("ImageId", mImageId);

        return output;
    }

    /**
     * recordFileName is stored as the image state id and recordId as the image id.
     */
    public DigitalLiftRecordFileMeta(RegionOfInterest regionOfInterest, int liftType, LatentMeta latentMeta, String recordFileName, String recordId)
    {
        mRegionOfInterest = regionOfInterest;
        mLiftType = liftType;
        mLatentMeta = latentMeta;
        mImageStateId = recordFileName;
        mImageId = recordId;
    }
}
