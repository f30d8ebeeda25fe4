/*
 * Models a capture record and keeps its in-memory state in step with an IRecordsDataRepository:
 * each setter writes through the repository first and then updates its field, so a throwing
 * repository leaves the field unchanged. Attached RecordFile entries are cached in mRecordFiles,
 * filled from the repository by mKey on first use when the loading constructor was given null.
 * Personal info lives as a serialized RecordFile of type PERSONAL_INFO, and its enrollment flag
 * drives bit 6 of the stored status through setStatus and getStatus. Match results are fetched
 * once and then cached.
 */
package com.zalrinex.android.slapshot.core.data.entities;

import com.zalrinex.android.core.serialization.SerializationHelper;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureType;
import com.zalrinex.android.slapshot.core.data.IMetaFactory;
import com.zalrinex.android.slapshot.core.data.IRecordsDataRepository;
import com.zalrinex.core.helpers.IEnvironmentHelper;
import com.zalrinex.core.location.ILocationManager;
import com.zalrinex.core.location.Location;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Record {

    public static final int RECORD_STATUS_NOT_UPLOADED = 0;
    public static final int RECORD_STATUS_UPLOADING = 1;
    public static final int RECORD_STATUS_FAILED_UPLOAD = 2;
    /**
     * Value 64; combined with a base status by OR, so status 3 is stored as 67 for an enrolled
     * record.
     */
    public static final int RECORD_STATUS_IS_ENROLLMENT = 1 << 6;  //the 6th bit indicates enrollment


    public static final int RECORD_STATUS_UPLOADED_PENDING = 3;
    public static final int RECORD_STATUS_UPLOADED_COMPLETED_MATCH = 4;
    public static final int RECORD_STATUS_UPLOADED_COMPLETED_NOMATCH = 5;
    public static final int RECORD_STATUS_NOT_QUEUED = 6;
    public static final int RECORD_STATUS_FAILED_DUPLICATE_MATCH = 7;

    private int mRecordType;
    private int mCaseId;
    private boolean mDismissed;
    private Location mLocation;
    private String mEditTrackingId;
    private ILocationManager mLocationManager;
    private IMetaFactory mMetaFactory;

    /**
     * Stays -1 in the new-record constructors; only the loading constructor and setKey assign it.
     */
    private int mKey = -1;  // The Slapshot DataBase key value.
    private String mId;         // The creator defined key value.
    private int mServerKey;
    private int mStatus = RECORD_STATUS_NOT_QUEUED;
    private long mDateSubmittedInMillis;
    private int mUserMode;
    private String mVerifyId;
    private List<RecordFile> mRecordFiles;

    private IRecordsDataRepository mDataRepository;
    private IEnvironmentHelper mEnvironmentHelper;
    private MatchInfo mMatchInfo;
    private List<MatchInfo> mMatches;


    public Record(IEnvironmentHelper environmentHelper, IRecordsDataRepository dataRepository, ILocationManager locationManager, IMetaFactory metaFactory, String editTrackingId) {
        // Creates a new record with a random UUID as its id.
        this(UUID.randomUUID().toString(), environmentHelper, dataRepository, locationManager, metaFactory, editTrackingId);
    }
    /**
     * Builds and persists a new record: location is read from the location manager at construction
     * time, the submission time is now, and status starts as NOT_QUEUED. All fields and repository
     * references are set before insertRecord receives this object.
     */
    public Record(String id, IEnvironmentHelper environmentHelper, IRecordsDataRepository dataRepository, ILocationManager locationManager, IMetaFactory metaFactory, String editTrackingId) {
        mId = id;
        mRecordFiles = new ArrayList<>();
        mUserMode = 0;  // TODO FIGURE OUT SOME WAY TO REMOVE THIS...
        mStatus = Record.RECORD_STATUS_NOT_QUEUED;
        mDateSubmittedInMillis = System.currentTimeMillis();
        Location location = locationManager.getLocation();
        mLocation = location;
        mMetaFactory = metaFactory;
        mEditTrackingId = editTrackingId;

        Initialize(environmentHelper, dataRepository);
        dataRepository.insertRecord(this);
    }

    /**
     * Rebuilds a record already in storage; unlike the other constructors it inserts nothing and
     * does not query a location manager. A null recordFiles list makes the files load lazily by
     * key.
     */
    public Record(int key, String id, int serverKey, int status, long dateSubmittedInMillis, int userMode, String verifyId, List<RecordFile> recordFiles, boolean isDissmissed, Location location, String editTrackingId, IEnvironmentHelper environmentHelper, IRecordsDataRepository dataRepository,
                  IMetaFactory metaFactory) {
        mKey = key;
        mId = id;
        mServerKey = serverKey;
        mStatus = status;
        mDateSubmittedInMillis = dateSubmittedInMillis;
        mUserMode = userMode;
        mVerifyId = verifyId;
        mRecordFiles = recordFiles;
        mDismissed = isDissmissed;
        mLocation = location;
        mEditTrackingId = editTrackingId;
        mMetaFactory = metaFactory;

        Initialize(environmentHelper, dataRepository);
    }


    private void Initialize(IEnvironmentHelper environmentHelper, IRecordsDataRepository dataRepository)
    {
        mEnvironmentHelper = environmentHelper;
        mDataRepository = dataRepository;
    }

    /**
     * The repository creates the stored file and returns its entity, which is appended to the
     * cached list so later lookups see it without a reload.
     */
    private RecordFile AddRecordFile(int captureType, String strData, byte[] data) {
        RecordFile recordFile = mDataRepository.insertRecordFile(this, captureType, strData, data);
        lazyGetRecordFiles().add(recordFile);
        return recordFile;
    }

    /**
     * Delete the record and the files it references.
     */
    public void delete()
    {
        delete(true);
    }

    /**
     * Removal is delegated to the repository by mKey; the cached file list and fields of this
     * object are not cleared.
     */
    public void delete(boolean deleteSourceFiles) {
        mDataRepository.deleteRecord(mKey, deleteSourceFiles);
    }

    public static int[] getAllStatuses() {
        // A new array is built on each call, so a caller may modify it freely.
        int[] statuses ={ RECORD_STATUS_NOT_QUEUED, RECORD_STATUS_NOT_UPLOADED, RECORD_STATUS_UPLOADING, RECORD_STATUS_FAILED_UPLOAD,
                RECORD_STATUS_UPLOADED_PENDING, RECORD_STATUS_UPLOADED_COMPLETED_MATCH, RECORD_STATUS_UPLOADED_COMPLETED_NOMATCH, RECORD_STATUS_FAILED_DUPLICATE_MATCH,
                70, RECORD_STATUS_IS_ENROLLMENT, 65, 66, 67, 68, 69, 71

        };
        return statuses;
    }

    /**
     * The file stays in the cached list when the repository reports its row was not deleted,
     * although RecordFile.delete has already removed its physical files.
     */
    private void DeleteRecordFile(RecordFile recordFile) {
        if (recordFile.delete()) {
            lazyGetRecordFiles().remove(recordFile);
        }
    }

    private void DeleteRecordFilesByType(int captureType) {
        // Matches are gathered first and removed in a second loop, because removing from the list
        // while iterating it with for-each would throw ConcurrentModificationException.
        List<RecordFile> recordsToDelete = new ArrayList<RecordFile>();
        for (RecordFile recordFile : lazyGetRecordFiles()) {
            if (recordFile.getCaptureType() == captureType) {
                recordsToDelete.add(recordFile);
            }
        }

        for (RecordFile recordFile : recordsToDelete) {
            if (recordFile.delete()) {
                lazyGetRecordFiles().remove(recordFile);
            }
        }
    }

    public void DeleteSourceFiles() {
        for (RecordFile recordFile: lazyGetRecordFiles()) {
            recordFile.deleteSourceFiles();
        }
    }

    private RecordFile GetFirstRecordFileByType(int captureType) {
        for (RecordFile recordFile : lazyGetRecordFiles()) {
            if (recordFile.getCaptureType() == captureType) {
                return recordFile;
            }
        }

        return null;
    }

    /**
     * With isReplacement every file of that capture type is deleted before the new one is added;
     * otherwise the new file joins any existing ones of that type.
     */
    public RecordFile addOrReplaceRecordFile(int captureType, String strData, byte[] data, boolean isReplacement) {
        if (isReplacement) {
            return ReplaceRecordFile(captureType, strData, data);
        } else {
            return AddRecordFile(captureType, strData, data);
        }
    }

    public boolean containsContactImages() {
        for (RecordFile recordFile : lazyGetRecordFiles()) {
            if (CaptureType.IsCaptureTypeContactType(recordFile.getCaptureType())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Unknown ids are ignored silently; only the first file with the id is deleted.
     */
    public void deleteRecordFile(int recordFileId) {
        RecordFile recordFile = null;
        for (RecordFile recordFileItem: lazyGetRecordFiles()) {
            if (recordFileItem.getId() == recordFileId) {
                recordFile = recordFileItem;
                break;
            }
        }

        if (recordFile != null) {
            DeleteRecordFile(recordFile);
        }
    }

    public RecordFile get1stRecordFileByType(int captureType) {
        return GetFirstRecordFileByType(captureType);
    }

    /**
     * Flattens each file's physical files, the main file plus its numbered siblings, via
     * RecordFile.getAllFiles; files with no path or not on disk contribute nothing.
     */
    public List<File> getAllFiles() {
        List<File> allFiles = new ArrayList<>();
        for(RecordFile recordFile: getRecordFiles()) {
            List<File> recordFiles = recordFile.getAllFiles();
            for(File f: recordFiles) {
                allFiles.add(f);
            }
        }
        return allFiles;
    }

    public int getCaseId() {
        return mCaseId;
    }

    public Date getDateSubmitted() { return new Date(mDateSubmittedInMillis); }

    public long getDateSubmittedInMillis() {
        return mDateSubmittedInMillis;
    }

    public String getEditTrackingId() {
        // Falls back to the record id when no separate tracking id was given.
        return mEditTrackingId == null ? mId : mEditTrackingId;
    }

    /**
     * True as soon as any capture type other than PERSONAL_INFO has a file; failing that, true
     * only when the personal info reports it was edited, so a record holding only untouched info
     * counts as having no captures.
     */
    public boolean getHasCaptures() {
        boolean hasRecordFile = false;
        for (int captureType: CaptureType.GetAllCaptureTypes()) {
            // capture type 18 holds the personal info meta data
            if (captureType == CaptureType.PERSONAL_INFO) { continue; }
            if (get1stRecordFileByType(captureType) != null) {
                hasRecordFile = true;
                break;
            }
        }

        if (!hasRecordFile) {
            PersonalInfo personalInfo = getPersonalInfo();
            if (personalInfo.isEdited()) {
                hasRecordFile = true;
            }
        }

        return hasRecordFile;
    }

    public String getId() {
        return mId;
    }

    public int getKey() {
        return mKey;
    }

    public Location getLocation() {return mLocation; }

    /**
     * Caches the first entry of getMatches; an empty or null list leaves mMatchInfo null, so the
     * next call asks again.
     */
    public MatchInfo getMatchInfo() {
        if (mMatchInfo == null) {
            List<MatchInfo> matchResults = getMatches();
            if (matchResults != null && matchResults.size() > 0) {
                mMatchInfo = matchResults.get(0);
            }
        }

        return mMatchInfo;
    }

    public List<MatchInfo> getMatches() {
        // Only a non-null repository answer is cached; a null answer makes every call query the
        // repository again.
        if (mMatches == null) {
            mMatches = mDataRepository.getRecordMatchResults(this);
        }
        return mMatches;
    }

    /**
     * Deserializes the first PERSONAL_INFO file, whose bytes RecordFile.getData reads from the
     * repository on each call, so every invocation returns a new object; without such a file the
     * meta factory supplies a new one.
     */
    public PersonalInfo getPersonalInfo() {
        RecordFile recordFile = GetFirstRecordFileByType(CaptureType.PERSONAL_INFO);
        PersonalInfo personalInfo = null;
        if (recordFile != null) {
            personalInfo = (PersonalInfo) SerializationHelper.Deserialize(recordFile.getData());
        }

        if (personalInfo == null) {
            //Lazily instantiate the meta data object. User may not have opted to provide this.
            personalInfo = mMetaFactory.createNewMeta();
        }

        return personalInfo;
    }

    /**
     * The value as setStatus stored it, including the enrollment bit, unlike getStatus.
     */
    public int getRawStatus() { return mStatus; }

    public RecordFile getRecordFile(int fileId) {
        for (RecordFile recordFile : lazyGetRecordFiles()) {
            if (recordFile.getId() == fileId) {
                return recordFile;
            }
        }

        return null;
    }

    /**
     * Same linear search as getRecordFile.
     */
    public RecordFile getRecordFileById(int fileId) {
        for (RecordFile recordFile: lazyGetRecordFiles()) {
            if (recordFile.getId() == fileId) {
                return recordFile;
            }
        }

        return null;
    }

    /**
     * Returns a copy, so callers can change the list without touching the cache; the RecordFile
     * objects themselves are shared.
     */
    public List<RecordFile> getRecordFiles() {
        List<RecordFile> allRecordFiles = new ArrayList<>();
        for (RecordFile recordFile : lazyGetRecordFiles()) {
            allRecordFiles.add(recordFile);
        }

        return allRecordFiles;
    }

    public List<RecordFile> getRecordFilesByType(int captureType) {
        List<RecordFile> recordFiles = new ArrayList<>();
        for (RecordFile recordFile : lazyGetRecordFiles()) {
            if (recordFile.getCaptureType() == captureType) {
                recordFiles.add(recordFile);
            }
        }

        return recordFiles;
    }

    public int getRecordType() {
        return mRecordType;
    }

    /**
     * Every file lookup goes through here; the repository is queried by mKey only while the cache
     * is null.
     */
    private List<RecordFile> lazyGetRecordFiles() {
        if (mRecordFiles == null) {
            mRecordFiles = mDataRepository.getRecordFiles(mKey);
        }

        return mRecordFiles;
    }

    public int getServerKey() {
        return mServerKey;
    }

    /**
     * Get the record status
     * NOTE: also checks if record is enrollment and toggles the enrollment bit if so
     * @return
     */
    public int getStatus() {
        int status = mStatus;
        PersonalInfo p = getPersonalInfo();
        // XOR flips bit 6: with enrollment set, a stored 67 (64 + 3) is returned as 3.
        if(p != null && p.getIsEnrollment())
            status = status ^ RECORD_STATUS_IS_ENROLLMENT;
        return status;
    }

    public int getUserMode() { return mUserMode; }

    public String getVerifyId() { return mVerifyId; }

    public boolean isDismissed() {
        return mDismissed;
    }

    public void merge(Record record) {
        // Personal info is copied only when the other record has its own info file, so a
        // factory-made default from that record never replaces this one.
        if (record.GetFirstRecordFileByType(CaptureType.PERSONAL_INFO) != null) {
            setPersonalInfo(record.getPersonalInfo());
        }
        List<RecordFile> recordFiles = record.getRecordFiles();
        // Personal info (type 18) was replaced above. Other files are always added and never
        // replaced, so this record may end up with several files of one capture type.
        for (RecordFile recordFile : recordFiles) {
            if (recordFile.getCaptureType() == CaptureType.PERSONAL_INFO) { continue; }
            addOrReplaceRecordFile(recordFile.getCaptureType(), recordFile.getStrData(), recordFile.getData(), false);
        }
    }

    /**
     * Any file whose repository deletion fails stays in the list beside the newly added one.
     */
    private RecordFile ReplaceRecordFile(int captureType, String strData, byte[] data) {
        DeleteRecordFilesByType(captureType);
        return AddRecordFile(captureType, strData, data);
    }

    /**
     * Like the other setters, writes to the repository before the field; this one, setRecordType,
     * setSearchName and setMatchInfo pass the record itself, while the rest identify it by mKey.
     */
    public void setCaseId(int caseId) {
        mDataRepository.updateCaseId(this, caseId);
        mCaseId = caseId;
    }

    public void setDateSubmittedInMillis(long dateSubmittedInMillis) {
        mDataRepository.updateRecordDateSubmitted(mKey, dateSubmittedInMillis);
        mDateSubmittedInMillis = dateSubmittedInMillis;
    }

    public void setDismissed(boolean isDismissed) {
        mDataRepository.updateRecordDismissed(mKey, isDismissed);
        mDismissed = isDismissed;
    }

    public void setKey(int key) {
        mKey = key;
    }

    public void setMatchInfo(MatchInfo matchInfo) {
        mDataRepository.updateRecordMatchResult(this, matchInfo);
        mMatchInfo = matchInfo;
    }

    public void setPersonalInfo(PersonalInfo personalInfo) {
        // The full name becomes the file's string data. setStatus then reruns with the current
        // status so bit 6 follows the new enrollment flag, writing the status to the repository
        // again.
        ReplaceRecordFile(CaptureType.PERSONAL_INFO, personalInfo.getFullName(), SerializationHelper.SerializeToBytes(personalInfo));
        setStatus(mStatus); // sets the enrollment flag, if necessary
    }

    public void setRecordType(int value) {
        mDataRepository.updateRecordType(this, value);
        mRecordType = value;
    }

    /**
     * Only persisted; no field of this class holds the search name.
     */
    public void setSearchName(String searchName) {
        mDataRepository.updateRecordSearchName(this, searchName);
    }

    public void setServerKey(int serverKey) {
        mDataRepository.updateRecordServerKey(mKey, serverKey);
        mServerKey = serverKey;
    }

    /**
     * Update the record status
     * NOTE: also checks if record is enrollment and sets the enrollment bit if so, clears it otherwise
     * @param status
     */
    public void setStatus(int status) {
        // Worked cases: status 5 with an enrolled meta becomes 69; status 69 with a non-enrolled
        // meta becomes 5; status 5 without enrollment is stored unchanged.
        PersonalInfo meta = getPersonalInfo();
        if(meta != null && meta.getIsEnrollment()) {
            status = status | RECORD_STATUS_IS_ENROLLMENT;
        }
        else if((status & RECORD_STATUS_IS_ENROLLMENT) > 0) {
            status = status ^ RECORD_STATUS_IS_ENROLLMENT;
        }

        mDataRepository.updateRecordStatus(mKey, status);
        mStatus = status;
    }

    public void setUserMode(int userMode) {
        mDataRepository.updateRecordUserMode(mKey, userMode);
        mUserMode = userMode;
    }

    public void setVerifyId(String verifyId) {
        mDataRepository.updateRecordVerifyId(mKey, verifyId);
        mVerifyId = verifyId;
    }
}
