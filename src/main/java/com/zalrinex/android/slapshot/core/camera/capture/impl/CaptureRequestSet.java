/*
 * Treats an ordered list of capture requests as a single request by forwarding almost every getter
 * and setter to whichever request the cursor points at. setNextCaptureRequest and
 * setPrevCaptureRequest move that cursor, wrapping at both ends, and return the set itself so
 * callers keep working through the same object. Screen orientation and subject orientations are
 * the exceptions: they are pushed to every request in the list. The custom serialized form stores
 * the cursor index, the count and then each request in order, and reading rebuilds the current
 * request from that index.
 */
package com.zalrinex.android.slapshot.core.camera.capture.impl;

import com.zalrinex.android.slapshot.core.camera.capture.CaptureOrientation;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureRoutine;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequestSet;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRoutineConfig;
import com.zalrinex.android.slapshot.core.data.entities.Record;
import com.zalrinex.android.slapshot.core.data.entities.RecordFile;
import com.zalrinex.android.slapshot.core.model.SlapshotCharacteristics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CaptureRequestSet implements ICaptureRequestSet, ICaptureRequest {

    /**
     * Always the element of mCaptureRequestSet at mCurrentCaptureRequestIdx; every index change
     * must also update this field or delegation goes to a stale request.
     */
    private ICaptureRequest mCurrentCaptureRequest;
    private List<ICaptureRequest> mCaptureRequestSet;
    private int mCurrentCaptureRequestIdx;

    /**
     * The list must hold at least one request, because get(0) throws on an empty list; it is
     * stored as given, so later changes the caller makes to it are seen here.
     */
    public CaptureRequestSet(List<ICaptureRequest> captureRequestSet) {
        mCaptureRequestSet = captureRequestSet;
        mCurrentCaptureRequestIdx = 0;
        mCurrentCaptureRequest = captureRequestSet.get(mCurrentCaptureRequestIdx);
    }
    /**
     * The index is read before the list and then applied to it, so a stream whose index is not
     * below its count fails on get; I/O and class errors are rethrown as IllegalStateException.
     */
    private void readObject(java.io.ObjectInputStream in) {
        try {
            mCurrentCaptureRequestIdx = in.readInt();
            int count = in.readInt();

            List<ICaptureRequest> captureRequests = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                captureRequests.add((ICaptureRequest) in.readObject());
            }
            mCaptureRequestSet = captureRequests;
            mCurrentCaptureRequest = captureRequests.get(mCurrentCaptureRequestIdx);
        }
        catch(IOException e) { throw new IllegalStateException(e); }
        catch(ClassNotFoundException e) { throw new IllegalStateException(e); }
    }

    /**
     * Writes the index first, then the size, so readObject knows how many request objects follow;
     * the order must match readObject exactly.
     */
    private void writeObject(java.io.ObjectOutputStream out) {
        try {
            out.writeInt(mCurrentCaptureRequestIdx);
            out.writeInt(mCaptureRequestSet.size());
            for (ICaptureRequest captureRequest : mCaptureRequestSet) {
                out.writeObject(captureRequest);
            }
        }
        catch (IOException e) { throw new IllegalStateException(e); }
    }
    @Override
    public ICaptureRequest cloneFromTemplateForNewCapture(boolean copyCaptureRequestExtras) {
        // Clones only the current request, so the result is a plain request and not a new set.
        return mCurrentCaptureRequest.cloneFromTemplateForNewCapture(copyCaptureRequestExtras);
    }

    @Override
    public boolean equals(Object object) {
        boolean sameClass = object instanceof CaptureRequestSet;
        // Another CaptureRequestSet is compared with Object.equals, which means only the same
        // instance matches; any other object is compared with the current request, so a set equals
        // whatever its current request equals.
        return sameClass ? super.equals(object) : mCurrentCaptureRequest.equals(object);
    }

    @Override
    public String getCaptureFileDestination() {
        return mCurrentCaptureRequest.getCaptureFileDestination();
    }

    @Override
    public String getCaptureFilename() {
        return mCurrentCaptureRequest.getCaptureFilename();
    }

    @Override
    public SlapshotCharacteristics getLanriNix() {
        return mCurrentCaptureRequest.getLanriNix();
    }

    @Override
    public List<ICaptureRequest> getCaptureRequestSet() {
        // Returns the stored list itself, not a copy.
        return mCaptureRequestSet;
    }

    @Override
    public CaptureRoutine getCaptureRoutine() {
        return mCurrentCaptureRequest.getCaptureRoutine();
    }

    @Override
    public ICaptureRoutineConfig getCaptureRoutineConfig() {
        return mCurrentCaptureRequest.getCaptureRoutineConfig();
    }

    @Override
    public CaptureOrientation getCaptureScreenOrientation() {
        return mCurrentCaptureRequest.getCaptureScreenOrientation();
    }

    @Override
    public int getCaptureSubType() {
        return mCurrentCaptureRequest.getCaptureSubType();
    }

    @Override
    public CaptureOrientation getCaptureSubjectOrientation() {
        return mCurrentCaptureRequest.getCaptureSubjectOrientation();
    }

    @Override
    public CaptureOrientation[] getCaptureSubjectOrientations() {
        return mCurrentCaptureRequest.getCaptureSubjectOrientations();
    }

    @Override
    public int getCaptureType() {
        return mCurrentCaptureRequest.getCaptureType();
    }

    @Override
    public ICaptureRequest getCurrentCaptureRequest() {
        return mCurrentCaptureRequest;
    }

    @Override
    public RecordFile getExistingRecordFile() {
        return mCurrentCaptureRequest.getExistingRecordFile();
    }

    @Override
    public boolean getIsMutable() {
        return mCurrentCaptureRequest.getIsMutable();
    }

    @Override
    public boolean getIsRetake() {
        return mCurrentCaptureRequest.getIsRetake();
    }

    @Override
    public Record getRecord() {
        return mCurrentCaptureRequest.getRecord();
    }

    @Override
    public boolean getRequiresCalibration() {
        return mCurrentCaptureRequest.getRequiresCalibration();
    }

    @Override
    public boolean getReviewCapture() {
        return mCurrentCaptureRequest.getReviewCapture();
    }

    @Override
    public boolean getShowPreviewInReview() {
        return mCurrentCaptureRequest.getShowPreviewInReview();
    }

    @Override
    public int getUserMode() {
        return mCurrentCaptureRequest.getUserMode();
    }

    @Override
    public int hashCode() {
        // Matches the delegation in equals: the hash is that of the current request, so it changes
        // as the cursor moves.
        return mCurrentCaptureRequest.hashCode();
    }

    @Override
    public void setCaptureRoutine(CaptureRoutine captureRoutine) {
        mCurrentCaptureRequest.setCaptureRoutine(captureRoutine);
    }

    @Override
    public void setCaptureRoutineConfig(ICaptureRoutineConfig routineConfig) {
        mCurrentCaptureRequest.setCaptureRoutineConfig(routineConfig);
    }

    @Override
    public void setCaptureScreenOrientation(CaptureOrientation captureScreenOrientation) {
        // Unlike most setters, this one applies to every request in the list, so the screen
        // orientation stays the same whichever request is current.
        for (ICaptureRequest captureRequest : mCaptureRequestSet) {
            captureRequest.setCaptureScreenOrientation(captureScreenOrientation);
        }
    }

    @Override
    public void setCaptureSubType(int type) {
        mCurrentCaptureRequest.setCaptureSubType(type);
    }

    @Override
    public void setCaptureSubjectOrientation(CaptureOrientation captureSubjectOrientation) {
        mCurrentCaptureRequest.setCaptureSubjectOrientation(captureSubjectOrientation);
    }

    @Override
    public void setCaptureSubjectOrientations(CaptureOrientation[] captureOrientations) {
        // Also fanned out to all requests, as with the screen orientation.
        for (ICaptureRequest captureRequest : mCaptureRequestSet) {
            captureRequest.setCaptureSubjectOrientations(captureOrientations);
        }
    }

    @Override
    public void setExistingRecordFile(RecordFile recordFile) {
        mCurrentCaptureRequest.setExistingRecordFile(recordFile);
    }

    @Override
    public ICaptureRequest setNextCaptureRequest() {
        mCurrentCaptureRequestIdx++;
        // Wraps forward: with three requests, index 2 becomes 3, which is not below the size, so
        // it resets to 0.
        if (mCurrentCaptureRequestIdx >= mCaptureRequestSet.size()) {
            mCurrentCaptureRequestIdx = 0;
        }
        mCurrentCaptureRequest = mCaptureRequestSet.get(mCurrentCaptureRequestIdx);
        return this;
    }

    @Override
    public ICaptureRequest setPrevCaptureRequest() {
        mCurrentCaptureRequestIdx--;
        // Wraps backward: with three requests, index 0 becomes -1 and is reset to size - 1, which
        // is 2.
        if (mCurrentCaptureRequestIdx < 0) {
            mCurrentCaptureRequestIdx = mCaptureRequestSet.size() - 1;
        }
        mCurrentCaptureRequest = mCaptureRequestSet.get(mCurrentCaptureRequestIdx);
        return this;
    }

    @Override
    public void setReviewCapture(boolean reviewCapture) {
        mCurrentCaptureRequest.setReviewCapture(reviewCapture);
    }

    @Override
    public void setShowPreviewInReview(boolean showPreviewInReview) {
        mCurrentCaptureRequest.setShowPreviewInReview(showPreviewInReview);
    }
}
