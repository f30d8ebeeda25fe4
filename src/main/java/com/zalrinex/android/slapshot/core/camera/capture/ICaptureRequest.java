/*
 * Describes one capture to perform: the record and file it belongs to, destination and filename,
 * capture type and sub-type, routine and its config, orientations, review options and whether
 * calibration is needed. Because it extends Serializable, every field an implementation keeps must
 * be serializable or transient for the request to be serialized. cloneFromTemplateForNewCapture
 * returns a new request built from this one, and its boolean argument concerns retakes.
 * getIsMutable exposes a flag beside the setters, and getIsRetake exposes another.
 */
package com.zalrinex.android.slapshot.core.camera.capture;

import com.zalrinex.android.slapshot.core.data.entities.Record;
import com.zalrinex.android.slapshot.core.data.entities.RecordFile;
import com.zalrinex.android.slapshot.core.model.SlapshotCharacteristics;

import java.io.Serializable;

public interface ICaptureRequest extends Serializable {

    boolean getIsMutable();

    ICaptureRequest cloneFromTemplateForNewCapture(boolean cloneAsRetake);
    SlapshotCharacteristics getLanriNix();

    boolean getIsRetake();
    CaptureOrientation getCaptureScreenOrientation();
    void setCaptureScreenOrientation(CaptureOrientation captureScreenOrientation);
    void setCaptureSubjectOrientation(CaptureOrientation captureSubjectOrientation);
    CaptureOrientation getCaptureSubjectOrientation();
    boolean getShowPreviewInReview();
    void setShowPreviewInReview(boolean showPreviewInReview);
    boolean getReviewCapture();
    void setReviewCapture(boolean reviewCapture);
    int getUserMode();
    int getCaptureSubType();
    void setCaptureSubType(int captureSubType);
    /**
     * Subject orientation is available both as a single value and as an array, and each has its
     * own setter.
     */
    void setCaptureSubjectOrientations(CaptureOrientation[] captureSubjectOrientations);
    CaptureOrientation[] getCaptureSubjectOrientations();
    boolean getRequiresCalibration();
    RecordFile getExistingRecordFile();
    void setExistingRecordFile(RecordFile existingRecordFile);
    Record getRecord();
    String getCaptureFileDestination();
    String getCaptureFilename();
    CaptureRoutine getCaptureRoutine();
    ICaptureRoutineConfig getCaptureRoutineConfig();
    void setCaptureRoutine(CaptureRoutine captureRoutine);
    void setCaptureRoutineConfig(ICaptureRoutineConfig captureRoutineConfig);
    int getCaptureType();
}
