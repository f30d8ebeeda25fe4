/*
 * Describes one capture to make or redo for a record: its capture type, the routine derived from
 * that type, where the captured file goes, the screen and subject orientations, and flags for
 * review and mutability. Constructors build a new request or rebuild one from an existing record
 * file. cloneFromTemplateForNewCapture copies a request with a new identity and file name for
 * another capture. Each request carries a random UUID that alone decides equality. Custom
 * writeObject and readObject store the record and any existing file by key, so both are fetched
 * again from the repository on read.
 */
package com.zalrinex.android.slapshot.core.camera.capture.impl;

import com.zalrinex.android.core.serialization.SerializationHelper;
import com.zalrinex.android.slapshot.core.bootstrapping.Bootstrapper;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureOrientation;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureRoutine;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureType;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRoutineConfig;
import com.zalrinex.android.slapshot.core.data.IRecordsDataRepository;
import com.zalrinex.android.slapshot.core.data.entities.ICameraRecordFileMeta;
import com.zalrinex.android.slapshot.core.data.entities.Record;
import com.zalrinex.android.slapshot.core.data.entities.RecordFile;
import com.zalrinex.android.slapshot.core.data.entities.UserMode;
import com.zalrinex.android.slapshot.core.model.SlapshotCharacteristics;
import com.zalrinex.core.helpers.IEnvironmentHelper;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.UUID;

import javax.inject.Inject;

public class CaptureRequest implements ICaptureRequest {

    /**
     * Written first by writeObject; readObject reads it back but does not branch on its value.
     */
    private static final int S_VERSION = 1;
    /**
     * Absolute path of the capture file, or the record file's string data when that record file
     * has no File.
     */
    private String mCaptureFileDestination;
    private String mCaptureFilename;
    private boolean mReviewCapture;
    private boolean mShowPreviewInReview;
    private int mCaptureSubType;
    private int mCaptureType;
    private CaptureRoutine mCaptureRoutine;
    private CaptureOrientation mCaptureSubjectOrientation;
    /**
     * setDefaults makes this a one-element array holding mCaptureSubjectOrientation, and
     * setCaptureSubjectOrientations keeps its first element as the primary orientation.
     */
    private CaptureOrientation[] mCaptureSubjectOrientations;
    private CaptureOrientation mCaptureScreenOrientation;
    private Record mRecord;
    /**
     * Set when this request redoes an existing record file. writeObject then stores only the
     * file's id instead of the file name and destination.
     */
    private RecordFile mExistingRecordFile;
    /**
     * The only basis of equals and hashCode. setDefaults and the copy constructor each draw a
     * fresh value.
     */
    private String mUUID;
    private boolean mIsMutable;
    /**
     * Set only by cloneFromTemplateForNewCapture and never written by writeObject, so it is false
     * after readObject.
     */
    private boolean mIsRetake;
    private ICaptureRoutineConfig mCaptureRoutineConfig;

    /**
     * Filled by Bootstrapper injection. initFileDestinations calls it, so injection must happen
     * before that call.
     */
    @Inject
    public IEnvironmentHelper environmentHelper;

    /**
     * In this class it is read only by readObject, to look up the record again by its stored key.
     */
    @Inject
    public IRecordsDataRepository recordsDataRepository;


    /**
     * Returns the text of a random UUID, used as the file name with no extension.
     */
    private static String generateRandomFilename() {

        return UUID.randomUUID().toString();
    }

    /**
     * Gives the request a new random file name and resolves it under the app's "files" location
     * through environmentHelper, so injection must already have run.
     */
    private void initFileDestinations() {
        mCaptureFilename = generateRandomFilename();

        File cameraPicture = environmentHelper.getAppFile(mCaptureFilename, "files");
        mCaptureFileDestination = cameraPicture.getAbsolutePath();
    }

    /**
     * Same as the three-argument constructor with isMutable true.
     */
    public CaptureRequest(Record record, int captureType) {
        this(record, captureType, true);
    }

    /**
     * Rebuilds a request around an existing record file. The capture type, routine, file name and
     * destination all come from that file.
     */
    public CaptureRequest(Record record, RecordFile recordFileTemplate, boolean isMutable) {
        Bootstrapper
            .getBootstrapComponent()
            .inject(this);

        mRecord = record;
        mIsMutable = isMutable;
        setExistingRecordFile(recordFileTemplate);
        // Must follow setExistingRecordFile, because the orientation defaults depend on the
        // capture type that call sets.
        setDefaults();
        Object d = SerializationHelper.Deserialize(recordFileTemplate.getData());
        // Orientations saved in the file's data are applied after setDefaults so that they replace
        // the defaults. Data that deserializes to null or to another type leaves the defaults in
        // place.
        if (d != null && d instanceof ICameraRecordFileMeta) {
            ICameraRecordFileMeta cfm = (ICameraRecordFileMeta)d;
            setCaptureScreenOrientation(cfm.getCaptureScreenOrientation());
            setCaptureSubjectOrientation(cfm.getCaptureSubjectOrientation());
        }
    }

    /**
     * Injection runs first because initFileDestinations uses environmentHelper. mCaptureType is
     * assigned before setCaptureRoutine and setDefaults because both read it.
     */
    public CaptureRequest(Record record, int captureType, boolean isMutable) {
        Bootstrapper
                .getBootstrapComponent()
                .inject(this);
        mRecord = record;
        mCaptureType = captureType;
        setCaptureRoutine();
        initFileDestinations();
        mIsMutable = isMutable;
        setDefaults();
    }

    /**
     * Derives the routine from mCaptureType. The slap test comes before the point-and-shoot test,
     * so a type accepted by both gets Slapshot, and a type no branch matches gets Other.
     */
    private void setCaptureRoutine() {
        if (CaptureType.DoesCaptureTypeUseSlapCaptureRoutine(mCaptureType)) {
            mCaptureRoutine = CaptureRoutine.Slapshot;
        } else if (CaptureType.DoesCaptureTypeUsePointAndShootRoutine(mCaptureType)) {
            mCaptureRoutine = CaptureRoutine.PointAndShoot;
        } else if (mCaptureType == CaptureType.VOICE) {
            mCaptureRoutine = CaptureRoutine.Voice;
        } else if (mCaptureType == CaptureType.PERSONAL_INFO) {
            mCaptureRoutine = CaptureRoutine.Meta;
        } else if (mCaptureType == CaptureType.CALIBRATE) {
            mCaptureRoutine = CaptureRoutine.Calibrate;
        } else {
            mCaptureRoutine = CaptureRoutine.Other;
        }
    }

    /**
     * Takes the routine as given instead of deriving it, runs no injection, and sets no file name
     * or destination, so those fields stay null. With no record, setDefaults treats the user mode
     * as 0.
     */
    public CaptureRequest(CaptureRoutine captureRoutine, int captureType) {

        mCaptureRoutine = captureRoutine;
        mCaptureType = captureType;
        mIsMutable = true;
        setDefaults();
    }

    /**
     * Copy used by cloneFromTemplateForNewCapture. It draws a new UUID, so the copy never equals
     * its source. It shares the record, the existing file and the orientation array by reference.
     * Sub type, routine config and retake flag are not copied, so they start at 0, null and false.
     * setDefaults is not called, so the orientations come from the source.
     */
    private CaptureRequest(CaptureRequest clone) {
        Bootstrapper
                .getBootstrapComponent()
                .inject(this);
        mUUID = UUID.randomUUID().toString();
        mRecord = clone.mRecord;
        mCaptureType = clone.mCaptureType;
        mCaptureRoutine = clone.mCaptureRoutine;
        mCaptureSubjectOrientation = clone.mCaptureSubjectOrientation;
        mCaptureSubjectOrientations = clone.mCaptureSubjectOrientations;

        mCaptureScreenOrientation = clone.getCaptureScreenOrientation();

        mExistingRecordFile = clone.mExistingRecordFile;
        mCaptureFilename = clone.mCaptureFilename;
        mCaptureFileDestination = clone.mCaptureFileDestination;
        mReviewCapture = clone.mReviewCapture;
        mShowPreviewInReview = clone.mShowPreviewInReview;
        mIsMutable = clone.mIsMutable;
    }

    @Override
    public void setCaptureRoutine(CaptureRoutine captureRoutine) {
        mCaptureRoutine = captureRoutine;
    }

    /**
     * Takes the capture type from the record file, derives the routine again, and uses the file's
     * string data as the file name. When getFile returns null, the destination is that same string
     * data.
     */
    @Override
    public void setExistingRecordFile(RecordFile recordFile) {
        mExistingRecordFile = recordFile;
        mCaptureType = recordFile.getCaptureType();
        setCaptureRoutine();
        mCaptureFilename = recordFile.getStrData();
        File destinationFile = recordFile.getFile();
        mCaptureFileDestination = (destinationFile != null ? destinationFile.getAbsolutePath() : mCaptureFilename);
    }

    /**
     * The copy gets a fresh file name and destination and drops the existing record file, so
     * writeObject stores its file strings rather than a file id. It is always mutable, whatever
     * the source's flag was.
     */
    @Override
    public ICaptureRequest cloneFromTemplateForNewCapture(boolean isRetake) {
        CaptureRequest clone = new CaptureRequest(this);
        clone.initFileDestinations();
        clone.mExistingRecordFile = null;
        clone.mIsMutable = true;
        clone.mIsRetake = isRetake;
        return clone;
    }

    /**
     * Resets review to true and draws a new UUID. It then picks screen and subject orientations
     * from the capture type and the record's user mode, testing finger types, then feet, then slap
     * or calibrate, then face, in that order.
     */
    private void setDefaults() {
        mReviewCapture = true;
        mUUID = UUID.randomUUID().toString();

        Record theRecord = mRecord;
        // A null record counts as user mode 0, the same rule getUserMode uses.
        int userMode = (theRecord == null ? 0 : theRecord.getUserMode());
        boolean isTwoHandedSubject = (userMode == UserMode.SELF || userMode == UserMode.SELF_ENROLL);

        int captureType = mCaptureType;
        boolean isLeftHand = CaptureType.DoesCaptureTypeHaveLeft(captureType);

        CaptureOrientation cc90 = CaptureOrientation.CC90;
        CaptureOrientation upright = CaptureOrientation.UPRIGHT;
        CaptureOrientation upsideDown = CaptureOrientation.UPSIDEDOWN;
        CaptureOrientation cw90 = CaptureOrientation.CW90;

        if (CaptureType.DoesCaptureTypeHaveFingers(captureType)) {
            // Thumb types and digital lift keep the subject upright. The screen turns CC90 except
            // for a single-finger capture on a SELF or SELF_ENROLL record, which keeps the screen
            // upright.
            if (CaptureType.DoesCaptureTypeHaveThumbs(captureType) || captureType == CaptureType.DIGITAL_LIFT) {
                if (!CaptureType.IsSingleFingerCapture(captureType) || !isTwoHandedSubject) {
                    mCaptureScreenOrientation = cc90;
                } else {
                    mCaptureScreenOrientation = upright;
                }
                mCaptureSubjectOrientation = upright;
            } else {
                // Example: a left-hand finger type without thumbs on a SELF record gives an
                // upright screen and a CW90 subject. The same type under any other user mode gives
                // a CC90 screen and an upside-down subject.
                if (isTwoHandedSubject) {
                    mCaptureScreenOrientation = upright;
                    if (isLeftHand) {
                        mCaptureSubjectOrientation = cw90;
                    } else {
                        mCaptureSubjectOrientation = cc90;
                    }
                } else {
                    mCaptureScreenOrientation = cc90;
                    mCaptureSubjectOrientation = upsideDown;
                }
            }
        } else if (captureType == CaptureType.RIGHT_FOOT || captureType == CaptureType.LEFT_FOOT) {
            mCaptureScreenOrientation = upright;
            mCaptureSubjectOrientation = upright;
        } else if (CaptureType.DoesCaptureTypeUseSlapCaptureRoutine(captureType) || captureType == CaptureType.CALIBRATE) {
            mCaptureScreenOrientation = cc90;
            mCaptureSubjectOrientation = upright;
        } else if (captureType == CaptureType.FACE) {
            if (isTwoHandedSubject) {
                mCaptureScreenOrientation = upright;
                mCaptureSubjectOrientation = upsideDown;
            } else {
                mCaptureScreenOrientation = upright;
                mCaptureSubjectOrientation = upright;
            }
        } else {
            mCaptureScreenOrientation = upright;
            mCaptureSubjectOrientation = upright;
        }

        // The list form always starts as a single entry equal to the primary subject orientation.
        mCaptureSubjectOrientations = new CaptureOrientation[]{mCaptureSubjectOrientation};
    }

    /**
     * The field order must match readObject exactly. mCaptureRoutine and all orientations must be
     * non-null. An IOException is rethrown unchecked, so serialization stops.
     */
    private void writeObject(ObjectOutputStream o) {
        try {
            o.writeInt(S_VERSION);

            // The record is stored by key only, and readObject fetches it from the repository, so
            // it must still exist there when the request is read back.
            if (mRecord != null) {
                o.writeBoolean(true);
                o.writeInt(mRecord.getKey());
            } else {
                o.writeBoolean(false);
            }

            o.writeInt(mCaptureType);
            o.writeInt(mCaptureSubType);
            o.writeInt(mCaptureRoutine.getID());
            // With an existing record file, only its id is written and readObject rebuilds the
            // file name and destination from that file. Without one, both strings are written
            // instead.
            if (mExistingRecordFile != null) {
                o.writeBoolean(true);
                o.writeInt(mExistingRecordFile.getId());
            } else {
                o.writeBoolean(false);
                SerializationHelper.WriteString(o, mCaptureFileDestination);
                SerializationHelper.WriteString(o, mCaptureFilename);
            }
            o.writeBoolean(mReviewCapture);
            o.writeBoolean(mShowPreviewInReview);
            SerializationHelper.WriteString(o, mUUID);
            o.writeInt(mCaptureSubjectOrientation.getID());
            o.writeInt(mCaptureScreenOrientation.getID());
            // The length prefix lets readObject size the array before reading the ids.
            o.writeInt(mCaptureSubjectOrientations.length);
            for (int i = 0; i < mCaptureSubjectOrientations.length; ++i) {
                o.writeInt(mCaptureSubjectOrientations[i].getID());
            }
            o.writeBoolean(mIsMutable);
            SerializationHelper.WriteSerializable(o, mCaptureRoutineConfig);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Injection comes first because the record lookup needs recordsDataRepository. An exception is
     * rethrown unchecked, so no partly read object is returned.
     */
    private void readObject(ObjectInputStream o) {
        try {
            Bootstrapper
                    .getBootstrapComponent()
                    .inject(this);

            // serialization version
            o.readInt();

            if (o.readBoolean()) {
                // The record comes from the repository by key. The record-file lookup below
                // depends on it.
                mRecord = recordsDataRepository.getRecord(o.readInt());
            }

            mCaptureType = o.readInt();
            mCaptureSubType = o.readInt();
            mCaptureRoutine = CaptureRoutine.get(o.readInt());

            if (o.readBoolean()) {
                // Needs mRecord, so a stream whose existing-file flag is set must also carry a
                // record. The file is found on that record by its id, and the destination falls
                // back to its string data as in setExistingRecordFile.
                mExistingRecordFile = mRecord.getRecordFile(o.readInt());
                File destinationFile = mExistingRecordFile.getFile();
                mCaptureFilename = mExistingRecordFile.getStrData();
                mCaptureFileDestination = (destinationFile != null ? destinationFile.getAbsolutePath() : mCaptureFilename);
            } else {
                mCaptureFileDestination = SerializationHelper.ReadString(o);
                mCaptureFilename = SerializationHelper.ReadString(o);
            }
            mReviewCapture = o.readBoolean();
            mShowPreviewInReview = o.readBoolean();
            mUUID = SerializationHelper.ReadString(o);
            // Orientation ids are mapped back through CaptureOrientation.get in the same order
            // writeObject wrote them.
            mCaptureSubjectOrientation = CaptureOrientation.get(o.readInt());
            mCaptureScreenOrientation = CaptureOrientation.get(o.readInt());

            int jLen = o.readInt();
            mCaptureSubjectOrientations = new CaptureOrientation[jLen];
            for (int j = 0; j < jLen; ++j) {
                mCaptureSubjectOrientations[j] = CaptureOrientation.get(o.readInt());
            }

            mIsMutable = o.readBoolean();
            mCaptureRoutineConfig = (ICaptureRoutineConfig) SerializationHelper.ReadSerializable(o);

        } catch (IOException ex) {
            throw new RuntimeException(ex);
        } catch (ClassNotFoundException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Two requests are equal only when their UUIDs match, whatever their other fields hold. List
     * lookups such as CaptureRequestSequence.removeCaptureRequest compare on this.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CaptureRequest)) {
            return false;
        }
        CaptureRequest c = (CaptureRequest) o;
        return mUUID.equals(c.mUUID);
    }

    @Override
    public int hashCode() {
        return mUUID.hashCode();
    }

    @Override
    public String getCaptureFileDestination() {
        return mCaptureFileDestination;
    }

    @Override
    public String getCaptureFilename() {
        return mCaptureFilename;
    }

    @Override
    public int getCaptureSubType() {
        return mCaptureSubType;
    }

    @Override
    public void setCaptureSubType(int captureSubType) {
        mCaptureSubType = captureSubType;
    }

    @Override
    public int getCaptureType() {
        return mCaptureType;
    }

    /**
     * True exactly for types that use the slap routine. It is based on the type, not on
     * mCaptureRoutine, so setCaptureRoutine does not change it.
     */
    @Override
    public boolean getRequiresCalibration() {
        return CaptureType.DoesCaptureTypeUseSlapCaptureRoutine(mCaptureType);
    }

    @Override
    public CaptureRoutine getCaptureRoutine() {
        return mCaptureRoutine;
    }

    @Override
    public Record getRecord() {
        return mRecord;
    }

    @Override
    public void setCaptureSubjectOrientation(CaptureOrientation o) {
        mCaptureSubjectOrientation = o;
    }

    /**
     * The array is stored as given, not copied, and its first element becomes the primary
     * orientation. An empty array throws after the array has been stored but before the primary
     * orientation is changed.
     */
    @Override
    public void setCaptureSubjectOrientations(CaptureOrientation[] os) {
        mCaptureSubjectOrientations = os;
        mCaptureSubjectOrientation = os[0];
    }

    @Override
    public CaptureOrientation getCaptureSubjectOrientation() {
        return mCaptureSubjectOrientation;
    }

    @Override
    public CaptureOrientation[] getCaptureSubjectOrientations() {
        return mCaptureSubjectOrientations;
    }

    @Override
    public void setCaptureScreenOrientation(CaptureOrientation o) {
        mCaptureScreenOrientation = o;
    }

    @Override
    public CaptureOrientation getCaptureScreenOrientation() {
        return mCaptureScreenOrientation;
    }

    @Override
    public boolean getReviewCapture() {
        return mReviewCapture;
    }

    @Override
    public void setReviewCapture(boolean reviewCapture) {
        mReviewCapture = reviewCapture;
    }

    @Override
    public boolean getShowPreviewInReview() {
        return mShowPreviewInReview;
    }

    @Override
    public void setShowPreviewInReview(boolean showPreviewInReview) {
        mShowPreviewInReview = showPreviewInReview;
    }

    @Override
    public RecordFile getExistingRecordFile() {
        return mExistingRecordFile;
    }

    /**
     * Computed on every call from the type and both current orientations, so it reflects later
     * orientation changes.
     */
    @Override
    public SlapshotCharacteristics getLanriNix() {
        return SlapshotCharacteristics.getSlapshotCharacteristics(mCaptureType, mCaptureScreenOrientation, mCaptureSubjectOrientation);
    }

    /**
     * A null record gives 0, matching the rule in setDefaults.
     */
    @Override
    public int getUserMode() {
        return mRecord == null ? 0 : mRecord.getUserMode();
    }

    @Override
    public boolean getIsMutable() {
        return mIsMutable;
    }

    @Override
    public ICaptureRoutineConfig getCaptureRoutineConfig() { return mCaptureRoutineConfig; }

    @Override
    public void setCaptureRoutineConfig(ICaptureRoutineConfig captureRoutineConfig) {
        mCaptureRoutineConfig = captureRoutineConfig;
    }

    /**
     * False for every request except one made by cloneFromTemplateForNewCapture(true).
     */
    @Override
    public boolean getIsRetake() {
        return mIsRetake;
    }
}
