/*
 * Holds a record and the ordered list of capture requests made for it, and lets a request be
 * removed from that list. Custom serialization writes the record's key, a count, and then each
 * request in order. Reading injects the repository first so the record can be fetched again by
 * that key.
 */
package com.zalrinex.android.slapshot.core.camera.capture.impl;

import com.zalrinex.android.slapshot.core.bootstrapping.Bootstrapper;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequestSequence;
import com.zalrinex.android.slapshot.core.data.IRecordsDataRepository;
import com.zalrinex.android.slapshot.core.data.entities.Record;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class CaptureRequestSequence implements ICaptureRequestSequence, Serializable {

    private Record mRecord;
    /**
     * Stored as passed, not copied, and returned directly by getCaptureRequests, so changes made
     * through either reference are shared.
     */
    private List<ICaptureRequest> mCaptureRequests;
    @Inject
    public IRecordsDataRepository recordsDataRepository;

    public CaptureRequestSequence(Record record, List<ICaptureRequest> captureRequests) {
        mRecord = record;
        mCaptureRequests = captureRequests;
    }

    /**
     * mRecord must be non-null, and it is stored by key. Each request goes through writeObject so
     * that its own serialization runs. An IOException is rethrown unchecked.
     */
    private void writeObject(ObjectOutputStream o) {
        try {
            o.writeInt(mRecord.getKey());
            o.writeInt(mCaptureRequests.size());
            for (ICaptureRequest cr : mCaptureRequests) {
                o.writeObject(cr);
            }
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Injection must run before the record lookup, because only injection sets
     * recordsDataRepository. The count read next says how many requests follow, and they are read
     * back in the order written. IO and class errors are rethrown unchecked, so no partly read
     * sequence is returned.
     */
    private void readObject(ObjectInputStream o) {
        try {
            Bootstrapper.getBootstrapComponent().inject(this);
            int key = o.readInt();
            mRecord = recordsDataRepository.getRecord(key);

            List<ICaptureRequest> captureRequests = new ArrayList<ICaptureRequest>();
            new HashMap<>();
            int jLen = o.readInt();
            for (int j = 0; j < jLen; ++j) {
                ICaptureRequest captureRequest = (ICaptureRequest) o.readObject();
                captureRequests.add(captureRequest);
            }
            mCaptureRequests = captureRequests;
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        } catch (ClassNotFoundException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * indexOf compares with equals, so a CaptureRequest matches any request with the same UUID,
     * even a different instance. Only the first match is removed, and the method returns false
     * when none is found.
     */
    @Override
    public boolean removeCaptureRequest(ICaptureRequest captureRequest) {
        int index = mCaptureRequests.indexOf(captureRequest);
        if (index >= 0) {
            mCaptureRequests.remove(index);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Record getRecord() {
        return mRecord;
    }

    @Override
    public List<ICaptureRequest> getCaptureRequests() {
        return mCaptureRequests;
    }
}
