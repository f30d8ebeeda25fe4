/*
 * Describes one face capture: whether it used the back-facing camera, plus two image ids, with a
 * fixed capture type. Its JSON form is tagged with TypeUUID and a version and is rebuilt through a
 * factory registered in the static block. A versioned binary form is written by writeObject and
 * read back by readObject in the same order.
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
public class FaceRecordFileMeta
    implements ICameraRecordFileMeta, Serializable, IJsonSerializable
{
    public static UUID TypeUUID = UUID.fromString("3ca5d362-1f39-482c-8dcc-2a23a3e2a448");

    private static final int S_VERSION = 1;
    /**
     * Transient for default serialization, but writeObject and readObject carry it by hand.
     */
    private transient boolean mBackFacingCapture;
    private String mImageStateId;
    private String mImageId;

    static
    {
        SerializationHelper.RegisterDeserializer(TypeUUID, (object) ->
        {
            FaceRecordFileMeta faceRecordFileMeta = new FaceRecordFileMeta();
            faceRecordFileMeta.fromJsonObject(object);
            return faceRecordFileMeta;
        });
    }

    private FaceRecordFileMeta()
    {

    }

    @Override
    public int getCaptureType()
    {
        return 4;
    }

    @Override
    public CaptureOrientation getCaptureScreenOrientation()
    {
        return CaptureOrientation.UPRIGHT;
    }

    /**
     * Back-facing gives UPRIGHT and front-facing gives UPSIDEDOWN; screen orientation is UPRIGHT
     * either way.
     */
    @Override
    public CaptureOrientation getCaptureSubjectOrientation()
    {
        return mBackFacingCapture ? CaptureOrientation.UPRIGHT : CaptureOrientation.UPSIDEDOWN;
    }

    /**
     * Order must match writeObject: version int, back-facing flag, image state id, image id.
     */
    private void readObject (ObjectInputStream in) throws IOException
    {
        try
        {
            // Read to move past the version; only the version 1 layout follows.
            int version = in.readInt();

            // Version 1 code
            mBackFacingCapture = in.readBoolean();

            mImageStateId = SerializationHelper.ReadString(in);
            mImageId = SerializationHelper.ReadString(in);
        }
        catch (java.io.IOException e)
        {
            throw e;
        }
    }

    private void writeObject (ObjectOutputStream out)
    {
        try
        {
            out.writeInt(S_VERSION);

            // Version 1 code
            out.writeBoolean(mBackFacingCapture);

            SerializationHelper.WriteString(out, mImageStateId);
            SerializationHelper.WriteString(out, mImageId);
        }
        catch (java.io.IOException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void fromJsonObject(JSONObject object) throws JSONException
    {
        // getBoolean throws JSONException if BackFacingCapture is absent; the two ids are
        // optional.
        mBackFacingCapture = object.getBoolean("BackFacingCapture");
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

    @Override
    public JSONObject toJsonObject() throws JSONException
    {
        JSONObject output = new JSONObject();

        output.put("__typeUUID", TypeUUID.toString());
        output.put("__version", S_VERSION);

        output.put("BackFacingCapture", mBackFacingCapture);
        // Null ids are left out by putOpt and come back through optString without an exception.
        output.putOpt("ImageStateId", mImageStateId);
        output.putOpt("ImageId", mImageId);

        return output;
    }

    public FaceRecordFileMeta(boolean backFacingCapture, String imageStateId, String imageId)
    {
        mBackFacingCapture = backFacingCapture;
        mImageStateId = imageStateId;
        mImageId = imageId;
    }
}
