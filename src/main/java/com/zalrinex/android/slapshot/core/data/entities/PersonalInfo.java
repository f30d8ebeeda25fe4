/*
 * Holds a person's descriptive details: name parts, integer MaleOrFemale and EyeClr codes, height,
 * address, notes, ID number, threat level, an enrollment flag and an opaque extended byte blob.
 * Java serialization writes a version number followed by the fields in a fixed order, and reading
 * uses that version to skip fields that older data lacks. JSON uses named keys plus "__typeUUID"
 * and "__version", and the static block registers a factory under TypeUUID so SerializationHelper
 * can rebuild instances. getFullName, isNameUnset and isEdited derive display text and change
 * state from these fields.
 */
package com.zalrinex.android.slapshot.core.data.entities;

import com.zalrinex.android.core.serialization.IJsonDeserializer;
import com.zalrinex.android.core.serialization.IJsonSerializable;
import com.zalrinex.android.core.serialization.JsonSerializable;
import com.zalrinex.android.core.serialization.SerializationHelper;
import com.zalrinex.android.slapshot.core.activity.camera.StringBuilderHelper;
import com.zalrinex.core.util.Strings;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@JsonSerializable
public class PersonalInfo implements Serializable, IJsonSerializable {

    public static UUID TypeUUID = UUID.fromString("72b33cc9-b8f2-4070-86e3-3a4f1da9c2f3");

    /**
     * getFullName returns this same literal when no name part is set, and isNameUnset compares
     * against it.
     */
    public static final String UNKNOWN_NAME = "NAME UNKNOWN";
    /**
     * Binary version 2 added the ID number and version 3 added the extended data; readObject
     * checks this number to decide whether those fields are present.
     */
    private static final int S_VERSION = 3;

    static {
        // Registers a factory under TypeUUID that builds an empty instance and fills it from JSON,
        // so SerializationHelper can deserialize objects carrying this UUID.
        SerializationHelper.RegisterDeserializer(TypeUUID, new IJsonDeserializer() {
            @Override
            public Object fromJsonObject(JSONObject jObj) throws JSONException {
                PersonalInfo pi = new PersonalInfo();
                pi.fromJsonObject(jObj);
                return pi;
            }
        });
    }


    /**
     * Reads the fields in the order writeObject writes them. Data written under version 1 stops
     * after the threat level, and version 2 data has no extended bytes, so those fields are left
     * null.
     */
    private void readObject(ObjectInputStream in) throws IOException {
        try {
            int version = in.readInt();
            mFirstName = SerializationHelper.ReadString(in);
            mLastName = SerializationHelper.ReadString(in);
            mMiddleName = SerializationHelper.ReadString(in);
            mMaleOrFemale = in.readInt();
            mEyeClr = in.readInt();
            mHeightFt = SerializationHelper.ReadString(in);
            mHeightIn = SerializationHelper.ReadString(in);
            mAddress = SerializationHelper.ReadString(in);
            mNotes = SerializationHelper.ReadString(in);
            mIsEnrollment = in.readBoolean();
            // The threat level is stored as its integer ID and mapped back through
            // ThreatLevel.get.
            mThreatLevel = ThreatLevel.get(in.readInt());
            if (version >= 2) {
                mIdNumber = SerializationHelper.ReadString(in);
            }
            if (version >= 3) {
                mExtendedData = SerializationHelper.ReadBytes(in);
            }

        }
        catch (IOException e) {
            throw e;
        }
    }

    /**
     * Always writes the current version, so every field, including the ID number and the extended
     * data, is emitted. mThreatLevel must be non-null, because getID is called on it directly.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            out.writeInt(S_VERSION);
            SerializationHelper.WriteString(out, mFirstName);
            SerializationHelper.WriteString(out, mLastName);
            SerializationHelper.WriteString(out, mMiddleName);
            out.writeInt(mMaleOrFemale);
            out.writeInt(mEyeClr);
            SerializationHelper.WriteString(out, mHeightFt);
            SerializationHelper.WriteString(out, mHeightIn);
            SerializationHelper.WriteString(out, mAddress);
            SerializationHelper.WriteString(out, mNotes);
            out.writeBoolean(mIsEnrollment);
            out.writeInt(mThreatLevel.getID());
            SerializationHelper.WriteString(out, mIdNumber);

            SerializationHelper.WriteBytes(out, mExtendedData);
        }
        catch (IOException e) {
            throw e;
        }
    }

    @Override
    public void fromJsonObject(JSONObject jObj) throws JSONException {
        // __version is required here, and getInt throws JSONException when it is absent; the same
        // holds for MaleOrFemale, EyeClr, IsEnrollment and ThreatLevel.
        int version = jObj.getInt("__version");
        mFirstName = jObj.optString("FirstName", "");
        mLastName = jObj.optString("LastName", "");
        mMiddleName = jObj.optString("MiddleName", "");
        mMaleOrFemale = jObj.getInt("MaleOrFemale");
        mEyeClr = jObj.getInt("EyeClr");
        mHeightFt = jObj.optString("HeightFt", "");
        mHeightIn = jObj.optString("HeightIn", "");
        mAddress = jObj.optString("Address", "");
        mNotes = jObj.optString("Notes", "");
        mIsEnrollment = jObj.getBoolean("IsEnrollment");
        // Maps 1 to ORANGE and 2 to RED; 0 and any unknown value fall back to GREEN.
        switch (jObj.getInt("ThreatLevel")) {
            case 1:
                mThreatLevel = ThreatLevel.ORANGE;
                break;
            case 2:
                mThreatLevel = ThreatLevel.RED;
                break;
            case 0:
            default:
                mThreatLevel = ThreatLevel.GREEN;
                break;
        }
        if (version >= 2) {
            mIdNumber = jObj.optString("IdNumber");
        }
        // Extended data is read from JSON for version 2 and later, decoded from a Base64 string.
        if (version >= 2) {
            mExtendedData = SerializationHelper.Base64StringToBytes(jObj.optString("ExtendedData", null));
        }
    }

    @Override
    public JSONObject toJsonObject() throws JSONException {
        JSONObject jObj = new JSONObject();
        jObj.put("__typeUUID", TypeUUID.toString());
        jObj.put("__version", S_VERSION);
        jObj.put("FirstName", mFirstName);
        jObj.put("LastName", mLastName);
        jObj.put("MiddleName", mMiddleName);
        jObj.put("MaleOrFemale", mMaleOrFemale);
        jObj.put("EyeClr", mEyeClr);
        jObj.put("HeightFt", mHeightFt);
        jObj.put("HeightIn", mHeightIn);
        jObj.put("Address", mAddress);
        jObj.put("Notes", mNotes);
        jObj.put("IsEnrollment", mIsEnrollment);
        jObj.put("ThreatLevel", mThreatLevel.getID());
        jObj.put("IdNumber", mIdNumber);
        // Extended data travels in JSON as a Base64 string.
        jObj.put("ExtendedData", SerializationHelper.BytesToBase64String(getExtendedData()));
        return jObj;
    }

    private String mFirstName = null, mLastName = null, mMiddleName = null;
    private int mMaleOrFemale, mEyeClr;
    private String mHeightFt, mHeightIn, mAddress, mNotes;
    private byte[] mExtendedData;
    private String mIdNumber = null;
    private ThreatLevel mThreatLevel = ThreatLevel.GREEN;
    private boolean mIsEnrollment = false;

    public String getAddress() {
        return mAddress;
    }

    public byte[] getExtendedData() { return mExtendedData; }

    public int getEyeClr() {
        return mEyeClr;
    }

    public String getFirstName() {
        return mFirstName;
    }

    /**
     * Joins the non-empty name parts in the order last, first, middle, with ", " between them.
     * Last "Last", first "First" and middle "Middle" give "Last, First, Middle"; only first
     * "First" gives "First"; no parts give "NAME UNKNOWN".
     */
    public String getFullName() {
        // first stays true until some part has been added, and it decides whether a separator is
        // needed.
        boolean first = true;
        String rv = "";
        if (mLastName != null && mLastName.length() > 0) {
            first = false;
            rv = mLastName;
        }

        if (mFirstName != null && mFirstName.length() > 0) {
            if (!first) {
                rv += ", ";
            }
            else {
                first = false;
            }
            rv = StringBuilderHelper.wrapInBuilder(rv).append(mFirstName).toString();
        }

        if (mMiddleName != null && mMiddleName.length() > 0) {
            if (!first) {
                rv += ", ";
            }
            else {
                first = false;
            }
            rv = StringBuilderHelper.wrapInBuilder(rv).append(mMiddleName).toString();
        }

        // No part was non-empty, so the placeholder literal is returned; it is the same interned
        // string as UNKNOWN_NAME.
        if (first) {
            rv = "NAME UNKNOWN";
        }

        return rv;
    }

    public String getHeightFt() {
        return mHeightFt;
    }

    public String getHeightIn() {
        return mHeightIn;
    }

    public String getIdNumber() { return mIdNumber; }

    public boolean getIsEnrollment() {
        return mIsEnrollment;
    }

    public String getLastName() {
        return mLastName;
    }

    public int getMaleOrFemale() {
        return mMaleOrFemale;
    }

    public String getMiddleName() {
        return mMiddleName;
    }

    public String getNotes() {
        return mNotes;
    }

    /**
     * A null threat level, which setThreatLevel allows, reads as GREEN.
     */
    public ThreatLevel getThreatLevel() {
        return mThreatLevel == null ? ThreatLevel.GREEN : mThreatLevel;
    }

    /**
     * Returns true when any text field is non-empty or any code differs from its default: a
     * nonzero EyeClr or MaleOrFemale value, or a threat level other than GREEN. The extended data
     * and the enrollment flag are not considered.
     */
    public boolean isEdited() {
        if (mLastName != null && !mLastName.equals("")) {
            return true;
        }
        if (mFirstName != null && !mFirstName.equals("")) {
            return true;
        }
        if (mMiddleName != null && !mMiddleName.equals("")) {
            return true;
        }
        if (!Strings.isNullOrEmpty(mIdNumber)) {
            return true;
        }
        if (mNotes != null && !mNotes.equals("")) {
            return true;
        }
        if (mHeightFt != null && !mHeightFt.equals("")) {
            return true;
        }
        if (mHeightIn != null && !mHeightIn.equals("")) {
            return true;
        }
        if (mAddress != null && !mAddress.equals("")) {
            return true;
        }

        return (mEyeClr != 0 || mMaleOrFemale != 0 || mThreatLevel != ThreatLevel.GREEN);
    }

    /**
     * Compares references. It is true when getFullName returns its placeholder literal, which Java
     * interns as the same object as UNKNOWN_NAME.
     */
    public boolean isNameUnset() { return (getFullName() == UNKNOWN_NAME); }

    public void setAddress(String _address) {
        mAddress = _address;
    }

    public void setExtendedData(byte[] extendedData) { mExtendedData = extendedData; }

    public void setEyeClr(int nEyeClr) {
        mEyeClr = nEyeClr;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public void setHeightFt(String feet) {
        mHeightFt = feet;
    }

    public void setHeightIn(String inches) {
        mHeightIn = inches;
    }

    public void setIdNumber(String theId) {
        mIdNumber = theId;
    }

    public void setIsEnrollment(boolean isEnroll) {
        mIsEnrollment = isEnroll;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public void setMaleOrFemale(int nMaleFemale) {
        mMaleOrFemale = nMaleFemale;
    }

    public void setMiddleName(String middleName) {
        mMiddleName = middleName;
    }

    public void setNotes(String notes) {
        mNotes = notes;
    }

    public void setThreatLevel(ThreatLevel threatLevel) {
        mThreatLevel = threatLevel;
    }

}
