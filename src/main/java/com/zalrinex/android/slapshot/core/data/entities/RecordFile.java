/*
 * Entity for one file attached to a record: a capture type, string data naming an app file, and a
 * byte payload held in the repository. Reads and writes of the payload and string data go through
 * IRecordsDataRepository, and the string data resolves to physical files under the app's "files"
 * location, which RecordFileHelper enumerates or deletes together with numbered siblings.
 */
package com.zalrinex.android.slapshot.core.data.entities;

import com.zalrinex.android.slapshot.core.camera.capture.ICaptureResult;
import com.zalrinex.android.slapshot.core.data.IRecordsDataRepository;
import com.zalrinex.core.helpers.IEnvironmentHelper;

import java.io.File;
import java.util.List;

public class RecordFile {
    public int mId;
    public int mParentId;
    public int mCaptureType;
    public String mStrData;
    public byte[] mData;
    public IRecordsDataRepository mDataRepository;
    public IEnvironmentHelper mEnvironmentHelper;

    public RecordFile(IEnvironmentHelper environmentHelper, IRecordsDataRepository dataRepository, int id, int parentId, int captureType, String strData, byte[] data) {
        mId = id;
        mParentId = parentId;
        mCaptureType = captureType;
        mStrData = strData;
        mData = data;
        mEnvironmentHelper = environmentHelper;
        mDataRepository = dataRepository;
    }

    /**
     * Physical files are removed first, so they are gone even if the repository then returns
     * false; the result is the repository's answer only.
     */
    public boolean delete() {
        deleteSourceFiles();
        return mDataRepository.deleteRecordFile(this);
    }

    public void deleteSourceFiles() {
        RecordFileHelper.deleteAllPhysicalFiles(getFile());
    }

    public List<File> getAllFiles() {
        return RecordFileHelper.getAllPhysicalFiles(getFile());
    }

    public int getCaptureType() {
        return mCaptureType;
    }

    public byte[] getData() {
        // Always fetches from the repository and overwrites the cached mData, so bytes passed to
        // the constructor are replaced on the first read.
        mData = mDataRepository.getRecordFileData(this);
        return mData;
    }

    public File getFile() {
        // Null or empty string data means no physical file, which makes getAllFiles empty and
        // deleteSourceFiles do nothing.
        if (mStrData == null || mStrData.length() == 0) {
            return null;
        }

        return mEnvironmentHelper.getAppFile(mStrData, "files");
    }

    public int getId() {
        return mId;
    }

    public int getParentRecordId() {
        return mParentId;
    }

    public String getStrData() { return mStrData; }

    public void update(ICaptureResult captureResult) {
        byte[] res = captureResult.getCaptureData();
        // Unlike updateData, sets the field before the repository write, so a throwing write still
        // leaves the new bytes in memory.
        mData = res;
        mDataRepository.updateRecordFileData(this, res);
    }

    public void updateData(byte[] data) {
        mDataRepository.updateRecordFileData(this, data);
        mData = data;
    }

    public void updateStrData(String strData) {
        mDataRepository.updateRecordFileStrData(this, strData);
        mStrData = strData;
    }
}
