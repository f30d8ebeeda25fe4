/*
 * Holds the outcome of one capture: the request that produced it, the camera record file meta,
 * whether it was accepted, a file path or string data, an optional error and a review flag. The
 * meta is turned into bytes lazily by getCaptureData, using JSON when it supports that and Java
 * serialization otherwise. Serialization writes those bytes instead of the meta object, tagged
 * with version S_VERSION, and reading turns the bytes back into the meta using the format that
 * matches the stored version.
 */
package com.zalrinex.android.slapshot.core.camera.capture.impl;

import com.zalrinex.android.core.serialization.IJsonSerializable;
import com.zalrinex.android.core.serialization.SerializationHelper;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureResult;
import com.zalrinex.android.slapshot.core.data.entities.ICameraRecordFileMeta;
import com.zalrinex.android.slapshot.core.data.entities.Record;
import com.zalrinex.android.slapshot.core.data.entities.RecordFile;
import com.zalrinex.android.slapshot.core.data.entities.RecordFileHelper;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import org.json.JSONException;

public class CaptureResult implements ICaptureResult {

    /**
     * Written first in every stream so readObject can tell which format the meta bytes use.
     */
    private static final int S_VERSION = 2;

    private ICaptureRequest mCaptureRequest;
    private ICameraRecordFileMeta mLanriNix;
    private byte[] mCaptureData;
    private String mCaptureFileData;
    private boolean mAccepted;
    private String mError;
    private boolean mCanReview;

    public CaptureResult(ICaptureRequest captureRequest, ICameraRecordFileMeta lanriNix, boolean accepted) {
        // Uses the request's capture filename as the file data.
        this(captureRequest, lanriNix, accepted, captureRequest.getCaptureFilename());
    }
    /**
     * Rebuilds a result from stored record data: the bytes and string come straight from the
     * record file, so mLanriNix stays null and getCaptureData returns the stored bytes without
     * serializing anything. mAccepted is set to true regardless of the accepted argument, which
     * only goes into the new CaptureRequest.
     */
    public CaptureResult(Record record, RecordFile recordFile, boolean accepted) {
        mCanReview = true;
        mCaptureRequest = new CaptureRequest(record, recordFile, accepted);
        mCaptureData = recordFile.getData();
        mAccepted = true;
        mCaptureFileData = recordFile.getStrData();
    }
    public CaptureResult(ICaptureRequest captureRequest, ICameraRecordFileMeta lanriNix, boolean accepted, String capturePath) {
        this(captureRequest, lanriNix, accepted, capturePath, null);
    }
    public CaptureResult(ICaptureRequest captureRequest, ICameraRecordFileMeta lanriNix, boolean accepted, String capturePath, String error) {
        mCanReview = true;
        mCaptureRequest = captureRequest;
        mLanriNix = lanriNix;
        mAccepted = accepted;
        mCaptureFileData = capturePath;
        mError = error;
    }
    private void readObject(java.io.ObjectInputStream in) {
        try {
            int version = in.readInt();
            mCaptureRequest = (ICaptureRequest) in.readObject();
            mCaptureData = SerializationHelper.ReadBytes(in);
            // Version 1 stored the meta with Java serialization, later versions as JSON
            if (version == 1) {
                // Version 1 kept the meta as Java-serialized bytes, so a stream written by this
                // version has to be rebuilt from those bytes with Java deserialization.
                mLanriNix = (ICameraRecordFileMeta) SerializationHelper.Deserialize(mCaptureData);
            }
            else {
                try {
                    mLanriNix = (ICameraRecordFileMeta) SerializationHelper.JsonDeserialize(mCaptureData);
                } catch (JSONException e) {
                    // A JSON failure is only printed, which leaves mLanriNix null while the rest
                    // of the object still loads.
                    e.printStackTrace();
                }
            }
            mAccepted = in.readBoolean();
            // Presence flag written by writeObject: the file data string follows only when it was
            // non-null.
            if (in.readBoolean()) {
                mCaptureFileData = SerializationHelper.ReadString(in);
            }
            mError = SerializationHelper.ReadString(in);
            // An empty error string read back means no error, so it is restored as null.
            if ("".equals(mError)) {
                mError = null;
            }
            mCanReview = in.readBoolean();
        }
        catch(IOException e) { throw new RuntimeException(e); }
        catch(ClassNotFoundException e) { throw new RuntimeException(e); }
    }

    private void writeObject(java.io.ObjectOutputStream out) {
        try {
            out.writeInt(S_VERSION);
            out.writeObject(mCaptureRequest);
            // Goes through getCaptureData, so the meta is serialized at this point if it has not
            // been already.
            SerializationHelper.WriteBytes(out, getCaptureData());
            out.writeBoolean(mAccepted);
            if (mCaptureFileData == null) {
                out.writeBoolean(false);
            }
            else {
                out.writeBoolean(true);
                SerializationHelper.WriteString(out, mCaptureFileData);
            }
            SerializationHelper.WriteString(out, mError);
            out.writeBoolean(mCanReview);
        }
        catch (IOException ex) { throw new RuntimeException(ex); }
    }

    @Override
    public void delete() {
        // Does nothing when the request has no destination; otherwise removes every physical file
        // the helper finds for that path.
        if (mCaptureRequest.getCaptureFileDestination() != null) {
            RecordFileHelper.deleteAllPhysicalFiles(new File(mCaptureRequest.getCaptureFileDestination()));
        }
    }
    @Override
    public boolean getAccepted() {
        return mAccepted;
    }
    @Override
    public boolean getCanReview() {
        return mCanReview;
    }

    @Override
    public byte[] getCaptureData() {
        // Computed once and cached; a meta that is neither JSON-serializable nor Serializable
        // leaves this null.
        if (mCaptureData == null) {
            if (mLanriNix instanceof IJsonSerializable) {
                try {
                    mCaptureData = SerializationHelper.JsonSerialize((IJsonSerializable) mLanriNix);
                }
                catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
            else if (mLanriNix instanceof  Serializable) {
                mCaptureData = SerializationHelper.SerializeToBytes((Serializable) mLanriNix);
            }
        }
        return mCaptureData;
    }

    @Override
    public String getCaptureFileData() {
        return mCaptureFileData;
    }
    @Override
    public ICameraRecordFileMeta getLanriNix() {
        return mLanriNix;
    }

    @Override
    public void setLanriNix(ICameraRecordFileMeta lanriNix) {
        mLanriNix = lanriNix;
    }

    @Override
    public ICaptureRequest getCaptureRequest() {
        return mCaptureRequest;
    }
    @Override
    public String getError() {
        return mError;
    }

    public void setCanReview(boolean canReview) {
        mCanReview = canReview;
    }
}
