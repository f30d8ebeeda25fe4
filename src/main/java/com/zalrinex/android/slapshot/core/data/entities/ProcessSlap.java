/*
 * Holds one queued processing job for a record file: its ids, submission time, status code, a
 * serialized payload and the path of its stored result. The two typed constructors serialize a
 * meta object to bytes and tag it with the matching ProcessSlapDataType, so getDataType tells a
 * reader how to deserialize getData. Results move between memory and app-private storage:
 * setResult followed by saveResultToDisk writes them under mResultPath, and getResult reads that
 * file back once and caches the list.
 */
package com.zalrinex.android.slapshot.core.data.entities;

import android.content.Context;
import android.util.Log;

import com.zalrinex.android.core.helpers.IOHelper;
import com.zalrinex.android.core.serialization.SerializationHelper;
import com.zalrinex.android.slapshot.core.model.SlapRecordFileMeta;
import com.zalrinex.android.slapshot.core.service.extraction.AFISImages;
import com.zalrinex.android.slapshot.core.service.extraction.IAFISImage;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class ProcessSlap {
    public static final String LOG_TAG = "ProcessSlap.LOG";
    private int mId;
    private String mParentId;
    private RecordFile mRecordFile;
    private long mDateSubmittedInMillis;
    private int mStatus;
    private String mResultPath;
    private byte[] mData;
    private ProcessSlapDataType mDataType;
    private List<IAFISImage> mResult;

    public enum ProcessSlapDataType{
        /**
         * The int ids are what getID and get convert to and from, so the type can be stored as a
         * plain number.
         */
        FingerLocations(0), DigitalLiftMeta(1);

        private final int id;
        ProcessSlapDataType(int id) { this.id = id; }
        public int getID() { return id; }
        public static ProcessSlapDataType get(int id) {
            // Only 0 maps to FingerLocations; any other id, including an unknown one such as 7,
            // yields DigitalLiftMeta.
            if(id == FingerLocations.getID()) return FingerLocations;
            return DigitalLiftMeta;
        }
    }

    /**
     * Status codes kept in mStatus; setStatus accepts any int and does not check it against these.
     */
    public static final int STATUS_REQUESTED = 0;
    public static final int STATUS_PROCESSING = 1;
    public static final int STATUS_COMPLETE_SUCCESS = 2;
    public static final int STATUS_COMPLETE_FAILURE = 3;
    public static final int STATUS_CANCELED = 4;

    public static final Object TRANSACTION_LOCK = new Object();


    public ProcessSlap(int id, String parentId, RecordFile recordFile, SlapRecordFileMeta meta, long dateSubmittedMillis, int status, String resultPath) {
        this(id, parentId, recordFile, dateSubmittedMillis, status, resultPath, SerializationHelper.SerializeToBytes(meta), ProcessSlapDataType.FingerLocations);
    }
    public ProcessSlap(int id, String parentId, RecordFile recordFile, DigitalLiftRecordFileMeta meta, long dateSubmittedMillis, int status, String resultPath) {
        this(id, parentId, recordFile, dateSubmittedMillis, status, resultPath, SerializationHelper.SerializeToBytes(meta), ProcessSlapDataType.DigitalLiftMeta);
    }

    /**
     * Stores the already serialized payload as given; both typed constructors funnel into this
     * one, and a loader can call it directly with bytes and a type read back from storage.
     */
    public ProcessSlap(int id, String parentId, RecordFile recordFile, long dateSubmittedMillis, int status, String resultPath, byte[] data, ProcessSlapDataType dataType) {
        mId = id;
        mParentId = parentId;
        mRecordFile = recordFile;
        mDateSubmittedInMillis = dateSubmittedMillis;
        mStatus = status;
        mResultPath = resultPath;
        mData = data;
        mDataType = dataType;
    }

    public byte[] getData() {
        return mData;
    }
    public ProcessSlapDataType getDataType() {
        return mDataType;
    }

    public long getDateSubmittedInMillis() {
        return mDateSubmittedInMillis;
    }

    public int getId() {
        return mId;
    }

    public String getParentRecordId() {return mParentId; }

    /**
     * Returns the cached list when an earlier call or setResult has set it, without touching disk.
     * With no result path it returns null; otherwise it reads the local file, deserializes an
     * AFISImages and caches its image list.
     */
    public List<IAFISImage> getResult(Context c) {
        //TODO make this thread safe!!!
        if(mResult != null)
            return mResult;
        if(mResultPath == null)
            return null;
        try {
            mResult = ((AFISImages) SerializationHelper.Deserialize(IOHelper.readLocalFile(mResultPath, c))).getAFISImages();


        } catch (IOException e) {
            // A read failure is only logged, so the method returns null and the next call tries
            // the read again.
            Log.d(LOG_TAG, "error reading mResult!");
            Log.d(LOG_TAG, e.getMessage());
        }
        if(mResult == null)
            Log.d(LOG_TAG, "mResult is null!");
        return mResult;
    }


    public String getResultPath() {
        return mResultPath;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Assigns a random UUID as the file name when no path exists yet, even if there is no result
     * to write, so getResultPath is non-null after this call. The file is opened in app-private
     * mode, replacing earlier content, and the stream is closed in finally even when the write
     * throws; the exception still reaches the caller.
     */
    public void saveResultToDisk(Context c) throws Exception {
        if(mResultPath == null)
            mResultPath = UUID.randomUUID().toString();
        if(mResult != null) {
            FileOutputStream outputStream = c.openFileOutput(mResultPath, Context.MODE_PRIVATE);
            try {
                outputStream.write(SerializationHelper.SerializeToBytes(new AFISImages(mResult)));
            } finally {
                outputStream.close();
            }
        }
    }

    /**
     * Only changes memory; saveResultToDisk must follow for the list to be stored, and until then
     * getResult returns it from the cache.
     */
    public void setResult(List<IAFISImage> result) {
        mResult = result;
    }

    public void setStatus(int status) {
        mStatus = status;
    }
}
