/*
 * Metadata for one kind of camera record: it stores a type string and optional image state and
 * image ids, and it reports an upright screen and subject orientation and a capture type of 19.
 * Instances are stored either through Java serialization, whose stream layout is written and read
 * by hand in matching order, or through JSON. The JSON deserializer is registered with
 * SerializationHelper under TypeUUID when the class loads.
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
public class SMTMeta implements ICameraRecordFileMeta, Serializable, IJsonSerializable {
    private static final int S_VERSION = 1;

    public static UUID TypeUUID = UUID.fromString("52f35856-592d-44d0-9d65-60d4da85e4bc");

    private transient String mSMTType;
    private String mImageStateId;
    private String mImageId;

    static {
        SerializationHelper.RegisterDeserializer(TypeUUID, (JSONObject jso) -> {
            SMTMeta smtMeta = new SMTMeta();
            smtMeta.fromJsonObject(jso);
            return smtMeta;
        });
    }

    /**
     * Called only by the registered JSON deserializer, which then fills the fields through
     * fromJsonObject.
     */
    private SMTMeta() {}

    /**
     * Reads in the order writeObject writes: version, a length-prefixed byte form of the type
     * string, then the two ids through SerializationHelper.ReadString.
     */
    private void readObject(ObjectInputStream ois) throws IOException {
        try {
            int version = ois.readInt();
            int len = ois.readInt();
            byte[] bytes = new byte[len];
            ois.readFully(bytes);
            mSMTType = SerializationHelper.BytesToString(bytes);
            mImageStateId = SerializationHelper.ReadString(ois);
            mImageId = SerializationHelper.ReadString(ois);
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * An IOException here is printed rather than rethrown.
     */
    private void writeObject(ObjectOutputStream oos) {
        try {
            oos.writeInt(S_VERSION);
            byte[] bytes = SerializationHelper.StringToBytes(mSMTType);
            oos.writeInt(bytes.length);
            oos.write(bytes);
            SerializationHelper.WriteString(oos, mImageStateId);
            SerializationHelper.WriteString(oos, mImageId);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fromJsonObject(JSONObject jso) throws JSONException {
        mSMTType = jso.getString("SMTType");
        mImageStateId = jso.optString("ImageStateId");
        mImageId = jso.optString("ImageId");
    }

    @Override
    public CaptureOrientation getCaptureScreenOrientation() {
        return CaptureOrientation.UPRIGHT;
    }

    @Override
    public CaptureOrientation getCaptureSubjectOrientation() {
        return CaptureOrientation.UPRIGHT;
    }

    @Override
    public int getCaptureType() {
        return 19;
    }

    @Override
    public String getImageId() {
        return mImageId;
    }

    @Override
    public String getImageStateId() {
        return mImageStateId;
    }

    public String getSMTType() {
        return mSMTType;
    }

    @Override
    public JSONObject toJsonObject() throws JSONException {
        JSONObject result = new JSONObject();
        result.put("__typeUUID", TypeUUID.toString());
        result.put("__version", S_VERSION);
        result.put("SMTType", mSMTType);
        // putOpt skips null values, so a null id is left out of the JSON and reads back through
        // fromJsonObject as an empty string.
        result.putOpt("ImageStateId", mImageStateId);
        result.putOpt("ImageId", mImageId);
        return result;
    }

    public SMTMeta(String smtType, String imageStateId, String imageId) {
        mSMTType = smtType;
        mImageStateId = imageStateId;
        mImageId = imageId;
    }
}
