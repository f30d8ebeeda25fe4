/*
 * Holds a capture request sequence together with the results gathered so far, keyed by request,
 * and moves through it in the sequence's order. getNextRequest yields the first request with no
 * result, setResult fills it, and getLastResult reports the latest filled one. Retakes and
 * removals edit the sequence's request list in place. Custom serialization writes the sequence and
 * then one flag per request, so results are tied to request positions rather than stored as a map.
 */
package com.zalrinex.android.slapshot.core.activity.args;

import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequestSequence;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureResult;
import com.zalrinex.android.slapshot.core.data.IRecordsDataRepository;
import com.zalrinex.android.slapshot.core.data.entities.Record;
import com.zalrinex.android.slapshot.core.data.entities.RecordFile;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Only the sequence and its results go through serialization; the injected repository is not
 * written by writeObject.
 */
public class CaptureSequenceArgs implements Serializable {
    @Inject
    public IRecordsDataRepository recordsDataRepository;

    /**
     * Keeps track of what requests have been satisfied
     */
    private Map<ICaptureRequest, ICaptureResult> mCaptureRequestToResultMap;
    private ICaptureRequestSequence mCaptureRequestSequence;

    public CaptureSequenceArgs(ICaptureRequestSequence captureRequestSequence) {
        mCaptureRequestSequence = captureRequestSequence;
        mCaptureRequestToResultMap = new HashMap<>();
    }

    /**
     * Mirrors writeObject: reads the sequence, then for each of its requests, in the same order, a
     * flag and, when true, a result. The map is rebuilt with the freshly read request objects as
     * keys, so lookups after restore depend on those instances. I/O and class failures surface as
     * RuntimeException.
     */
    private void readObject(ObjectInputStream aInputStream)
    {
        try {
            // read in this class
            mCaptureRequestSequence = (ICaptureRequestSequence) aInputStream.readObject();
            HashMap<ICaptureRequest,ICaptureResult> map = new HashMap<>();

            // The stream layout has no count, so the request list read back must have the same
            // length and order as when written.
            for (ICaptureRequest captureRequest : mCaptureRequestSequence.getCaptureRequests()) {
                if (aInputStream.readBoolean()) {
                    ICaptureResult captureResult = (ICaptureResult) aInputStream.readObject();
                    map.put(captureRequest, captureResult);
                }
            }

            mCaptureRequestToResultMap = map;
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes the request sequence followed by a presence flag and, if present, the result for each request.
     */
    private void writeObject(ObjectOutputStream aOutputStream)
    {
        try {
            aOutputStream.writeObject(mCaptureRequestSequence);
            for (ICaptureRequest captureRequest : mCaptureRequestSequence.getCaptureRequests()) {
                // Results whose request is no longer in the sequence are not written and are lost
                // on restore.
                if (!mCaptureRequestToResultMap.containsKey(captureRequest)) {
                    aOutputStream.writeBoolean(false);
                } else {
                    aOutputStream.writeBoolean(true);
                    aOutputStream.writeObject(mCaptureRequestToResultMap.get(captureRequest));
                }

            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void deleteRequest(ICaptureRequest request) {
        mCaptureRequestSequence.removeCaptureRequest(request);
    }

    /**
     * Deletes the stored result itself, then the record file already linked to the request, if
     * any, and finally forgets the result so the request counts as pending again.
     */
    public void deleteResult(ICaptureRequest request) {
        if (mCaptureRequestToResultMap.containsKey(request)) {
            mCaptureRequestToResultMap.get(request).delete();
        }

        RecordFile recordFile = request.getExistingRecordFile();
        if (recordFile != null) {
            getRecord().deleteRecordFile(recordFile.getId());
        }
        mCaptureRequestToResultMap.remove(request);
    }

    /**
     * Walks the requests in order and keeps overwriting, so it returns the result of the last
     * satisfied request in sequence order; null when none has a result.
     */
    public ICaptureResult getLastResult() {
        ICaptureResult result = null;
        for (ICaptureRequest captureRequest : mCaptureRequestSequence.getCaptureRequests()) {
            if (mCaptureRequestToResultMap.containsKey(captureRequest)) {
                result = mCaptureRequestToResultMap.get(captureRequest);
            }
        }
        return result;
    }

    /**
     * The first request without a result is the next to capture; null once every request is
     * satisfied, which marks the sequence as complete.
     */
    public ICaptureRequest getNextRequest() {
        for (ICaptureRequest captureRequest : mCaptureRequestSequence.getCaptureRequests()) {
            if (!mCaptureRequestToResultMap.containsKey(captureRequest)) {
                return captureRequest;
            }
        }
        return null;
    }

    public Record getRecord() {
        return mCaptureRequestSequence.getRecord();
    }

    /**
     * Inserts a fresh clone right after each request equal to r. The bound is the size taken
     * before any insertion, so with requests [A, B] and r equal to A the list becomes [A, A', B]
     * and the loop stops after two steps, leaving B unvisited.
     */
    public void injectRetake(ICaptureRequest r) {

        int numRequests = mCaptureRequestSequence.getCaptureRequests().size();
        for (int i = 0; i < numRequests; i++) {
            ICaptureRequest captureRequest = mCaptureRequestSequence.getCaptureRequests().get(i);

            if (captureRequest.equals(r)) {
                ICaptureRequest cloneRequest = captureRequest.cloneFromTemplateForNewCapture(true);
                mCaptureRequestSequence.getCaptureRequests().add(i + 1, cloneRequest);
            }
        }
    }

    public void prependCaptureRequest(ICaptureRequest r) {
        mCaptureRequestSequence.getCaptureRequests().add(0, r);
    }

    /**
     * Removes only the first request equal to r; the break leaves later duplicates in place.
     */
    public void removeRequest(ICaptureRequest r) {
        int numRequests = mCaptureRequestSequence.getCaptureRequests().size();
        for (int i = 0; i < numRequests; i++) {
            ICaptureRequest captureRequest = mCaptureRequestSequence.getCaptureRequests().get(i);

            if (captureRequest.equals(r)) {
                mCaptureRequestSequence.getCaptureRequests().remove(i);
                break;
            }
        }
    }

    /**
     * The file is set both on every matching request in the sequence and on the request held by
     * its stored result, since that may be a separate object.
     */
    public void setRecordFile(ICaptureResult result, RecordFile file) {
        ICaptureRequest request = result.getCaptureRequest();

        for (ICaptureRequest captureRequest : mCaptureRequestSequence.getCaptureRequests()) {
            if (captureRequest.equals(request)) {
                captureRequest.setExistingRecordFile(file);
                if (mCaptureRequestToResultMap.containsKey(captureRequest)) {
                    mCaptureRequestToResultMap.get(captureRequest).getCaptureRequest().setExistingRecordFile(file);
                }
            }
        }
    }

    /**
     * Keyed by the result's own request, so a second result for the same request replaces the
     * first.
     */
    public void setResult(ICaptureResult captureResult) {
        mCaptureRequestToResultMap.put(captureResult.getCaptureRequest(), captureResult);
    }


}
