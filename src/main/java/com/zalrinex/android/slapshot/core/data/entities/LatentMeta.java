/*
 * Holds one free-text notes string and converts it both to Java serialization and to JSON tagged
 * with a type UUID and a version. The static block registers a factory under TypeUUID, so
 * SerializationHelper can rebuild an instance from JSON through the private no-argument
 * constructor and fromJsonObject.
 */
package com.zalrinex.android.slapshot.core.data.entities;

import com.zalrinex.android.core.serialization.IJsonSerializable;
import com.zalrinex.android.core.serialization.JsonSerializable;
import com.zalrinex.android.core.serialization.SerializationHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@JsonSerializable
public class LatentMeta implements Serializable, IJsonSerializable {

    public static UUID TypeUUID = UUID.fromString("bdec6174-7534-4cbf-b0ba-854004f0bdec");
    private static final int S_VERSION = 1;

    static {
        SerializationHelper.RegisterDeserializer(TypeUUID, (JSONObject jObj) -> {
            LatentMeta lm = new LatentMeta();
            lm.fromJsonObject(jObj);
            return lm;
        });
    }

    private LatentMeta() {
    }

    /**
     * Reads the layout that writeObject produces: a version int that is read and discarded, then a
     * byte length and that many bytes, which are decoded back into the notes string.
     */
    private void readObject(ObjectInputStream in) throws IOException {
        try {

            in.readInt(); // version

            byte[] b = new byte[ in.readInt() ];
            in.readFully(b);
            mNotes = SerializationHelper.BytesToString(b);
        }
        catch (IOException e) {
            throw e;
        }
    }

    /**
     * Writes S_VERSION, then the notes as a length-prefixed byte array; readObject relies on this
     * exact order.
     */
    private void writeObject(ObjectOutputStream out) {
        try {

            out.writeInt(S_VERSION);

            byte[] b = SerializationHelper.StringToBytes(mNotes);
            out.writeInt(b.length);
            out.write(b);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fromJsonObject(JSONObject jObj) throws JSONException {
        // A missing Notes key yields an empty string rather than null.
        mNotes = jObj.optString("Notes");
    }

    @Override
    public JSONObject toJsonObject() throws JSONException {
        JSONObject jObj = new JSONObject();
        jObj.put("__typeUUID", TypeUUID.toString());
        jObj.put("__version", S_VERSION);
        jObj.put("Notes", mNotes);
        return jObj;
    }

    public LatentMeta(String notes) {
        mNotes = notes;
    }

    public String getNotes() {
        return mNotes;
    }

    public void setNotes(String Notes) {
        mNotes = Notes;
    }


    private String mNotes;
}
