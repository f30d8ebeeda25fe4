/*
 * Describes a multi-capture image record: screen and subject orientations, an integer capture
 * type, a list of per-capture suffix and name pairs, and image state and image IDs. It round-trips
 * through Java serialization, as a version int followed by the fields in a fixed order, and
 * through JSON, with flat indexed keys for the list. The static block registers a factory under
 * TypeUUID so SerializationHelper can rebuild instances from JSON through the private constructor
 * and fromJsonObject.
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
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@JsonSerializable
public class MultiCaptureRecordFileMeta implements ICameraRecordFileMeta, Serializable, IJsonSerializable {

    public static UUID TypeUUID = UUID.fromString("e1c3b886-7a10-4410-9287-c9a031a43638");

    private static final int S_VERSION = 1;


    static {
        // Maps this type's UUID to a factory that builds an empty instance and fills it from JSON;
        // it runs once, when the class is initialized.
        SerializationHelper.RegisterDeserializer(TypeUUID, (JSONObject jObj) -> {
            MultiCaptureRecordFileMeta md = new MultiCaptureRecordFileMeta();
            md.fromJsonObject(jObj);
            return md;
        });
    }

    private MultiCaptureRecordFileMeta() {
    }

    /**
     * Must read the fields in exactly the order writeObject writes them; the version int is read
     * only to advance the stream.
     */
    private void readObject(ObjectInputStream in) throws IOException {
        try {
            in.readInt(); // version
            // Orientations are stored as integer IDs and mapped back through
            // CaptureOrientation.get.
            mCaptureScreenOrientation = CaptureOrientation.get(in.readInt());
            mCaptureSubjectOrientation = CaptureOrientation.get(in.readInt());
            mCaptureType = in.readInt();
            // The list is stored as a count followed by that many suffix and name string pairs.
            int captureInfoCount = in.readInt();
            ArrayList<MultiCaptureInfo> cl = new ArrayList<>();
            for (int i = 0; i < captureInfoCount; ++i) {
                String fs = SerializationHelper.ReadString(in);
                String ni = SerializationHelper.ReadString(in);
                cl.add(new MultiCaptureInfo(fs, ni));
            }
            mCaptureInfoList = cl;
            mImageStateId = SerializationHelper.ReadString(in);
            mImageId = SerializationHelper.ReadString(in);
        }
        catch (IOException e) {
            throw e;
        }
    }

    /**
     * Writes S_VERSION first. The orientations and the info list must be non-null here, because
     * their methods are called on them directly.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            out.writeInt(S_VERSION);
            out.writeInt(mCaptureScreenOrientation.getID());
            out.writeInt(mCaptureSubjectOrientation.getID());
            out.writeInt(mCaptureType);
            out.writeInt(mCaptureInfoList.size());
            for (int i = 0; i < mCaptureInfoList.size(); ++i) {
                MultiCaptureInfo mci = mCaptureInfoList.get(i);
                SerializationHelper.WriteString(out, mci.fileSuffix);
                SerializationHelper.WriteString(out, mci.name);
            }
            SerializationHelper.WriteString(out, mImageStateId);
            SerializationHelper.WriteString(out, mImageId);
        }
        catch (IOException e) {
            throw e;
        }
    }

    @Override
    public void fromJsonObject(JSONObject jObj) throws JSONException {
        mCaptureScreenOrientation = CaptureOrientation.get(jObj.getInt("CaptureScreenOrientation"));
        mCaptureSubjectOrientation = CaptureOrientation.get(jObj.getInt("CaptureSubjectOrientation"));
        mCaptureType = jObj.getInt("CaptureType");
        // The list is flattened into numbered keys: two entries produce CaptureInfoCount 2 plus
        // captureInfoSuffix0, captureInfoName0, captureInfoSuffix1 and captureInfoName1. getString
        // throws JSONException if any of them is missing.
        int captureInfoCount = jObj.getInt("CaptureInfoCount");
        ArrayList<MultiCaptureInfo> cl = new ArrayList<>();
        for (int i = 0; i < captureInfoCount; ++i) {
            String fs = jObj.getString("captureInfoSuffix" + i);
            String ni = jObj.getString("captureInfoName" + i);
            cl.add(new MultiCaptureInfo(fs, ni));
        }
        mCaptureInfoList = cl;
        // Image IDs are optional: toJsonObject omits them when null, and optString then yields an
        // empty string rather than null.
        mImageStateId = jObj.optString("ImageStateId");
        mImageId = jObj.optString("ImageId");
    }

    @Override
    public JSONObject toJsonObject() throws JSONException {
        JSONObject jObj = new JSONObject();
        jObj.put("__typeUUID", TypeUUID.toString());
        jObj.put("__version", S_VERSION);
        jObj.put("CaptureScreenOrientation", mCaptureScreenOrientation.getID());
        jObj.put("CaptureSubjectOrientation", mCaptureSubjectOrientation.getID());
        jObj.put("CaptureType", mCaptureType);
        // This count tells fromJsonObject how many indexed suffix and name keys to read back.
        jObj.put("CaptureInfoCount", mCaptureInfoList.size());
        int i = 0;
        for (MultiCaptureInfo mci : mCaptureInfoList) {
            jObj.put("captureInfoSuffix" + i, mci.fileSuffix);
            jObj.put("captureInfoName" + i, mci.name);
            ++i;
        }
        // putOpt adds the key only when the value is non-null.
        jObj.putOpt("ImageStateId",  mImageStateId);
        jObj.putOpt("ImageId",  mImageId);
        return jObj;
    }



    public MultiCaptureRecordFileMeta(
            CaptureOrientation captureScreenOrientation,
            CaptureOrientation captureSubjectOrientation,
            int captureType,
            List<MultiCaptureInfo> captureInfoList,
            String imageStateId,
            String imageId) {
        mCaptureScreenOrientation = captureScreenOrientation;
        mCaptureSubjectOrientation = captureSubjectOrientation;
        mCaptureType = captureType;
        // The list is stored by reference, so later changes to the caller's list show up in
        // getCaptureInfoList and in the serialized output.
        mCaptureInfoList = captureInfoList;
        mImageStateId = imageStateId;
        mImageId = imageId;
    }

    public List<MultiCaptureInfo> getCaptureInfoList() {
        return mCaptureInfoList;
    }

    @Override
    public CaptureOrientation getCaptureScreenOrientation() {
        return mCaptureScreenOrientation;
    }

    @Override
    public CaptureOrientation getCaptureSubjectOrientation() {
        return mCaptureSubjectOrientation;
    }

    @Override
    public int getCaptureType() {
        return mCaptureType;
    }

    @Override
    public String getImageId() {
        return mImageId;
    }

    @Override
    public String getImageStateId() {
        return mImageStateId;
    }

    private List<MultiCaptureInfo> mCaptureInfoList;
    private CaptureOrientation mCaptureScreenOrientation, mCaptureSubjectOrientation;
    private int mCaptureType;
    private String mImageStateId;
    private String mImageId;
}
