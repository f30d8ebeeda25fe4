/*
 * Stores capture records, their attached files, process-slap jobs, match results and cases in one
 * SQLite database, and exposes the record list and per-case record lists as LiveData. Many writers
 * change rows and then call setRecordsUpdatedEvent. That call re-posts the last sort and filter
 * parameters, so the switchMap built in initLiveData reruns getRecordMetaCursor. Case-related
 * updates go through onCaseRecordUpdated, which posts new parameters to the two case events behind
 * mCaseRecords and mCaseRecordsByType. Rows in RecordFile, FTipCleanup and RecordMatch point to
 * Record._id through their RecordKey column and are deleted before the Record row. Schema creation
 * and version upgrades run through the SQLiteOpenHelper callbacks.
 */
package com.zalrinex.android.slapshot.core.data.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.zalrinex.android.core.databases.DBCursor;
import com.zalrinex.android.core.serialization.SerializationHelper;
import com.zalrinex.android.core.util.SingleLiveEvent;
import com.zalrinex.android.slapshot.core.activity.camera.StringBuilderHelper;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureType;
import com.zalrinex.android.slapshot.core.data.ICaseRepository;
import com.zalrinex.android.slapshot.core.data.IMetaFactory;
import com.zalrinex.android.slapshot.core.data.IProcessSlapsDataRepository;
import com.zalrinex.android.slapshot.core.data.IRecordsDataRepository;
import com.zalrinex.android.slapshot.core.data.entities.Case;
import com.zalrinex.android.slapshot.core.data.entities.DigitalLiftRecordFile;
import com.zalrinex.android.slapshot.core.data.entities.FaceRecordFile;
import com.zalrinex.android.slapshot.core.data.entities.ICase;
import com.zalrinex.android.slapshot.core.data.entities.MatchInfo;
import com.zalrinex.android.slapshot.core.data.entities.MetaRecordFile;
import com.zalrinex.android.slapshot.core.data.entities.PersonalInfo;
import com.zalrinex.android.slapshot.core.data.entities.ProcessSlap;
import com.zalrinex.android.slapshot.core.data.entities.Record;
import com.zalrinex.android.slapshot.core.data.entities.RecordFile;
import com.zalrinex.android.slapshot.core.data.entities.RegionOfInterest;
import com.zalrinex.android.slapshot.core.data.entities.SmtRecordFile;
import com.zalrinex.android.slapshot.core.data.entities.ThreatLevel;
import com.zalrinex.android.slapshot.core.matching.IBiometricMatchResults;
import com.zalrinex.android.slapshot.core.model.MultiImageSlapRecordFileMeta;
import com.zalrinex.android.slapshot.core.service.IProcessSlapService;
import com.zalrinex.core.helpers.IEnvironmentHelper;
import com.zalrinex.core.helpers.IOHelper;
import com.zalrinex.core.location.ILocationManager;
import com.zalrinex.core.location.Location;
import com.zalrinex.core.util.ICallback;
import com.zalrinex.core.util.ICursor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * One helper instance serves all three repository interfaces, so they share one database file and
 * the LiveData fields below.
 */
public class RecordsAndProcessSlapsRepoSqliteImpl
        extends SQLiteOpenHelper
        implements IRecordsDataRepository, IProcessSlapsDataRepository, ICaseRepository
{
    /**
     * Together with LOCK, this flag limits the one-time setup in the constructor to the first
     * instance created in the process. That setup clears FTipCleanup and builds the case LiveData.
     * Nothing in this class sets the flag back to false.
     */
    public static boolean INITIALIZED = false;
    public static Object LOCK = new Object();

    /**
     * Passed to SQLiteOpenHelper; raising it makes onUpgrade run. Each new schema step needs a
     * matching "oldVersion < N" block in checkAndUpgradeDB, whose last block covers 88.
     */
    public static final int DATABASE_VERSION = 88;
    public static final String DATABASE_NAME = "Records.db";

    private IProcessSlapService mProcessSlapService;
    private IEnvironmentHelper mEnvironmentHelper;
    private IMetaFactory mMetaFactory;
    private ILocationManager mLocationManager;
    private Context mContext;

    /**
     * Each type fragment starts with a space so it can be appended straight after a column name.
     * DATE_TYPE is INTEGER because dates are stored as millisecond longs.
     */
    private static final String TEXT_TYPE = " TEXT";
    private static final String BLOB_TYPE = " BLOB";
    private static final String INT_TYPE = " INTEGER";
    private static final String FLOAT_TYPE = " REAL";
    private static final String DATE_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";

    /**
     * Used only by the full rebuild in checkAndUpgradeDB for databases older than version 83; the
     * process-slap table is named FTipCleanup in SQL.
     */
    private static final String SQL_DROP_RECORD = "DROP TABLE IF EXISTS Record";
    private static final String SQL_DROP_RECORD_FILE = "DROP TABLE IF EXISTS RecordFile";
    private static final String SQL_DROP_PROCESS_SLAP = "DROP TABLE IF EXISTS FTipCleanup";
    private static final String SQL_DROP_RECORD_MATCH = "DROP TABLE IF EXISTS RecordMatch";

    /**
     * The ALTER statements for upgrade steps 84 to 88. Each column they add also appears in
     * SQL_CREATE_ENTRIES or SQL_CREATE_PROCESS_SLAP, so fresh and upgraded databases end up with
     * the same column names.
     */
    private static final String SQL_EDIT_TRACKING_RECORD_ID = "ALTER TABLE Record ADD InterId" + TEXT_TYPE;
    private static final String SQL_ADD_PROCESS_SLAP_TYPE = "ALTER TABLE FTipCleanup ADD ProcessType" + TEXT_TYPE;
    private static final String SQL_ADD_LONGITUDE = "ALTER TABLE Record ADD Longitude " + FLOAT_TYPE;
    private static final String SQL_ADD_LATITUDE = "ALTER TABLE Record ADD Latitude " + FLOAT_TYPE;
    /**
     * CaseId and Type default to 0. onCaseRecordUpdated posts only for values greater than 0, so 0
     * acts as "not set" there.
     */
    private static final String SQL_ADD_CASE_ID = "ALTER TABLE Record ADD CaseId" + INT_TYPE + " DEFAULT 0";
    private static final String SQL_ADD_RECORD_SEARCH_NAME = "ALTER TABLE Record ADD SearchName" + TEXT_TYPE;
    private static final String SQL_ADD_CASE_TYPE = "ALTER TABLE Record ADD Type" + INT_TYPE + " DEFAULT 0";

    /**
     * Cases._id is the integer key stored in Record.CaseId. The text CaseId column is the string
     * id used by getCase(String) and by the case LiveData events.
     */
    private static final String SQL_CREATE_CASE =
            "CREATE TABLE IF NOT EXISTS Cases (" +
                    "_id INTEGER PRIMARY KEY," +
                    "CaseId" + TEXT_TYPE + COMMA_SEP +
                    "SearchName" + TEXT_TYPE + COMMA_SEP +
                    "Status" + INT_TYPE + COMMA_SEP +
                    "DateCreated" + INT_TYPE + " )";

    /**
     * Record._id is the key that RecordKey refers to in the child tables. Longitude and Latitude
     * default to 200 when insertRecord stores no location. InterId holds the edit-tracking id, and
     * SearchName is written only by updateRecordSearchName.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE IF NOT EXISTS Record (" +
                    "_id INTEGER PRIMARY KEY," +
                    "RecordId" + TEXT_TYPE + COMMA_SEP +
                    "Status" + INT_TYPE + COMMA_SEP +
                    "Dismissed" + INT_TYPE + COMMA_SEP +
                    "DateSubmitted" + INT_TYPE + " DEFAULT 0" + COMMA_SEP +
                    "UserMode" + INT_TYPE + " DEFAULT 0" + COMMA_SEP +
                    "VerifyId" + TEXT_TYPE + COMMA_SEP +
                    "ServerKey" + INT_TYPE + " DEFAULT 0 " + COMMA_SEP +
                    "Longitude" + FLOAT_TYPE + " DEFAULT 200 " + COMMA_SEP +
                    "Latitude" + FLOAT_TYPE + " DEFAULT 200 " + COMMA_SEP +
                    "CaseId" + INT_TYPE + " DEFAULT 0 " + COMMA_SEP +
                    "Type" + INT_TYPE + " DEFAULT 0" + COMMA_SEP +
                    "InterId" + TEXT_TYPE + COMMA_SEP +
                    "SearchName" + TEXT_TYPE + " )";

    /**
     * One row per attached file, linked by RecordKey. Type selects the concrete class in
     * createConcreteRecordFile. The Data blob is read only on demand by getRecordFileData.
     */
    private static final String SQL_CREATE_RECORD_FILE =
            "CREATE TABLE IF NOT EXISTS RecordFile (" +
                    "_id INTEGER PRIMARY KEY," +
                    "RecordKey" + INT_TYPE + COMMA_SEP +
                    "Type" + INT_TYPE + COMMA_SEP +
                    "Filename" + TEXT_TYPE + COMMA_SEP +
                    "Data" + BLOB_TYPE + " )";

    /**
     * Holds process-slap jobs per record file, with ProcessType telling apart several jobs for the
     * same file. Result holds a file name that deleteLocalFilesForProcessSlap removes from app
     * storage.
     */
    private static final String SQL_CREATE_PROCESS_SLAP =
            "CREATE TABLE IF NOT EXISTS FTipCleanup (" +
                    "_id INTEGER PRIMARY KEY," +
                    "RecordKey" + INT_TYPE + COMMA_SEP +
                    "RecordId" + TEXT_TYPE + COMMA_SEP +
                    "RecordFileId" + INT_TYPE + COMMA_SEP +
                    "Data" + BLOB_TYPE + COMMA_SEP +
                    "DataType" + INT_TYPE + COMMA_SEP +
                    "DateSubmitted" + DATE_TYPE + COMMA_SEP +
                    "Status" + INT_TYPE + COMMA_SEP +
                    "Result" + TEXT_TYPE + COMMA_SEP +
                    "ProcessType" + INT_TYPE + " )";

    /**
     * Zero or more match rows per record. MatchResultsData is a serialized results blob that the
     * normal projection leaves out; getMatchResultData reads it.
     */
    private static final String SQL_CREATE_RECORD_MATCH =
            "CREATE TABLE IF NOT EXISTS RecordMatch (" +
                    "_id INTEGER PRIMARY KEY," +
                    "RecordKey" + INT_TYPE + COMMA_SEP +
                    "IsMatch" + INT_TYPE + COMMA_SEP +
                    "MatchedIdentityName" + TEXT_TYPE + COMMA_SEP +
                    "MatchedIdentityId" + TEXT_TYPE + COMMA_SEP +
                    "MatchedIdentityThreatLevel" + INT_TYPE + " DEFAULT 0" + COMMA_SEP +
                    "MatchError" + TEXT_TYPE + COMMA_SEP +
                    "MatchResultsData" + BLOB_TYPE + " )";

    /**
     * Parameter pair for mGetRecordsByTypeEvent; getRecords(String, int) compares both fields with
     * the current value to skip posting the same request twice.
     */
    public class CaseByType {
        public String caseId;
        public int recordType;

        public CaseByType(String caseId, int recordType)
        {
            this.caseId = caseId;
            this.recordType = recordType;
        }
    }

    /**
     * Each value posted here makes the switchMap in initLiveData run a new records query with that
     * value's sort and filter.
     */
    private final SingleLiveEvent<RecordCursorInfo> mRecordsUpdatedEvent = new SingleLiveEvent<>();
    /**
     * The parameters the cursor was last built with. They start as ascending by DateSubmitted, no
     * status filter and record type 0. setRecordsUpdatedEvent re-posts this value after writes.
     */
    private RecordCursorInfo mLastRecordsCursorInfo = new RecordCursorInfo(true,"DateSubmitted", null, 0);
    /**
     * The string case id and the case-and-type pair that feed mCaseRecords and mCaseRecordsByType
     * through switchMap.
     */
    private final SingleLiveEvent<String> mGetRecordsEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<CaseByType> mGetRecordsByTypeEvent = new SingleLiveEvent<>();

    /**
     * Replaced in initLiveData by the switchMap result; getRecordMetaCursorObservable hands out
     * that replacement.
     */
    private LiveData<Cursor> mRecords = new MutableLiveData<>();
    /**
     * True from the moment a request is posted until the matching cursor query has finished.
     */
    private MutableLiveData<Boolean> mRecordsLoading = new MutableLiveData<>();

    /**
     * Built by initializeCaseRepo from the two case events.
     */
    private LiveData<List<Record>> mCaseRecords;
    private LiveData<List<Record>> mCaseRecordsByType;

    /**
     * Format number that the writer puts first and the reader takes first.
     */
    private static final int ROI_COLLECTION_VERSION = 1;

    /**
     * Writes the map values as: version int, count int, then each RegionOfInterest through Java
     * serialization; the map keys are not stored. Returns null if writing throws. Example: two
     * regions give header 1, 2 followed by two objects.
     */
    private byte[] writeRegionsOfInterestToByteArray(
            Map<String, RegionOfInterest> regions) {

        int group_count = regions.size();
        byte[] return_byte_array = null;

        ByteArrayOutputStream b_out_stream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream o_out_stream = new ObjectOutputStream(b_out_stream);
            o_out_stream.writeInt(ROI_COLLECTION_VERSION);
            o_out_stream.writeInt(group_count);
            for (Map.Entry<String, RegionOfInterest> entry : regions.entrySet()) {
                o_out_stream.writeObject(entry.getValue());
            }

            // Flushing pushes buffered object data into the byte stream before toByteArray copies
            // it; without it the array could miss its tail.
            o_out_stream.flush();

            return_byte_array = b_out_stream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                b_out_stream.close();
            } catch (IOException e) {
            }
        }

        return return_byte_array;
    }

    /**
     * Reverses the writer: reads the version and the count, then that many objects, keying each by
     * CaptureType.GetTag of its capture type. A null array gives an empty map. An exception stops
     * reading and returns the regions read so far. Two regions with the same tag leave only the
     * later one.
     */
    private HashMap<String, RegionOfInterest> readRegionsOfInterestFromByteArray(byte[] byte_array) {
        ByteArrayInputStream b_in_stream = null;
        HashMap<String, RegionOfInterest> regions = new HashMap<>();
        if (byte_array != null) {
            b_in_stream = new ByteArrayInputStream(byte_array);
            try {
                ObjectInputStream o_in_stream = new ObjectInputStream(b_in_stream);
                // The two header ints must be read in the order they were written so the stream is
                // positioned at the first object.
                int version = o_in_stream.readInt();
                int region_group_count = o_in_stream.readInt();
                for (int i1 = 0; i1 < region_group_count; ++i1) {
                    RegionOfInterest region_of_interest =
                            (RegionOfInterest) o_in_stream.readObject();
                    regions.put(CaptureType.GetTag(region_of_interest.getCaptureType()),
                            region_of_interest);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException cnfe) {
                cnfe.printStackTrace();
            } finally {
                try {
                    b_in_stream.close();
                } catch (IOException e) {
                }
            }
        }

        return regions;
    }

    /**
     * The helper receives the application context, while mContext keeps the context as passed;
     * deleteProcessSlaps(int) later uses mContext to delete result files.
     */
    public RecordsAndProcessSlapsRepoSqliteImpl(Context context,
                                                IEnvironmentHelper environmentHelper,
                                                IProcessSlapService processSlapService,
                                                IMetaFactory metaFactory,
                                                ILocationManager locationManager)
    {
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
        mEnvironmentHelper = environmentHelper;
        mProcessSlapService = processSlapService;
        mMetaFactory = metaFactory;
        mLocationManager = locationManager;
        // resetProcessingProcessSlaps opens the writable database, so onCreate or onUpgrade runs
        // here for the first instance if the schema needs it.
        synchronized (LOCK) {
            if (!INITIALIZED) {
                resetProcessingProcessSlaps();
                initializeCaseRepo();

                INITIALIZED = true;
            }

        }
        // Runs for every instance: wires mRecords and posts the first load request.
        initLiveData();
    }

    /**
     * Each switchMap builds a fresh MutableLiveData holding the query result for the posted value.
     * The query runs inside apply, on the main thread where LiveData delivers the source value. A
     * null input gives an empty list.
     */
    private void initializeCaseRepo() {
        mCaseRecords = Transformations.switchMap(mGetRecordsEvent, new Function<String, LiveData<List<Record>>>()
        {
            @Override
            public LiveData<List<Record>> apply(String input) {
                MutableLiveData<List<Record>> records = new MutableLiveData<>();
                List<Record> caseRecords = new ArrayList<>();

                if (input != null) {
                    caseRecords = getCaseRecords(input);
                }

                records.setValue(caseRecords);

                return records;
            }
        });

        mCaseRecordsByType = Transformations.switchMap(mGetRecordsByTypeEvent, new Function<CaseByType, LiveData<List<Record>>>() {
            @Override
            public LiveData<List<Record>> apply(CaseByType input) {
                MutableLiveData<List<Record>> records = new MutableLiveData<>();
                List<Record> caseRecords = new ArrayList<>();

                if (input != null) {
                    caseRecords = getCaseRecordsByRecordType(input.caseId, input.recordType);
                }

                records.setValue(caseRecords);

                return records;
            }
        });
    }

    /**
     * mRecords becomes a switchMap whose function queries getRecordMetaCursor with the posted
     * parameters, stores them as mLastRecordsCursorInfo and clears the loading flag. The final
     * setRecordsUpdatedEvent posts the default parameters so the first observer gets a cursor.
     */
    private void initLiveData() {
        mRecordsLoading.postValue(false);

        mRecords = Transformations.switchMap(mRecordsUpdatedEvent, new Function<RecordCursorInfo, LiveData<Cursor>>()
        {
            @Override
            public LiveData<Cursor> apply(RecordCursorInfo input)
            {
                MutableLiveData<Cursor> data = new MutableLiveData<>();

                // postValue delivers the cursor later on the main thread, so the returned LiveData
                // is empty until then.
                data.postValue(getRecordMetaCursor(input.asc, input.sortCat, input.filteredSets, input.recordType));
                mLastRecordsCursorInfo = input;

                mRecordsLoading.postValue(false);
                return data;
            }
        });

        setRecordsUpdatedEvent();
    }

    /**
     * Sets the loading flag and re-posts the last parameters, so the list is queried again with
     * the same sort and filter.
     */
    private void setRecordsUpdatedEvent()
    {
        mRecordsLoading.postValue(true);
        mRecordsUpdatedEvent.postValue(mLastRecordsCursorInfo);
    }

    /**
     * Deletes every FTipCleanup row, whatever its status, and reports whether any row was removed.
     */
    private boolean resetProcessingProcessSlaps() {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues args = new ContentValues();
        args.put("Status", 4);

        int updated =  db.delete("FTipCleanup", null, null);

        return updated > 0;
    }

    /**
     * Checks sqlite_master for a table with the given name, falling back to the readable database
     * when db is null. The cursor is closed on both return paths.
     */
    private boolean isTableExists(String tableName, SQLiteDatabase db) {
        if(db == null){
            db = getReadableDatabase();
        }

        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[] { tableName });
        if(cursor!=null) {
            if(cursor.getCount()>0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    /**
     * Applies upgrade steps cumulatively. Databases before 83 lose all record data, get the full
     * current schema and return early. Any other database runs, in ascending order, each block
     * whose version is above oldVersion. Example: oldVersion 85 runs the 86, 87 and 88 blocks,
     * adding InterId, ProcessType and SearchName. newVersion is not used.
     */
    private void checkAndUpgradeDB(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (db == null) {
            db = getWritableDatabase();
        }

        // The create statements already contain every later column. The return skips the ALTER
        // blocks below, which would fail with duplicate column names.
        if (oldVersion < 83) {
            db.execSQL(SQL_DROP_RECORD);
            db.execSQL(SQL_DROP_RECORD_FILE);
            db.execSQL(SQL_DROP_PROCESS_SLAP);
            db.execSQL(SQL_DROP_RECORD_MATCH);

            db.execSQL(SQL_CREATE_ENTRIES);
            db.execSQL(SQL_CREATE_RECORD_FILE);
            db.execSQL(SQL_CREATE_PROCESS_SLAP);
            db.execSQL(SQL_CREATE_RECORD_MATCH);
            db.execSQL(SQL_CREATE_CASE);
            return;
        }

        if (oldVersion < 84) {
            db.execSQL(SQL_ADD_LONGITUDE);
            db.execSQL(SQL_ADD_LATITUDE);
        }

        if (oldVersion < 85) {
            // IF NOT EXISTS lets this step run whether or not Cases is present; the two ALTERs add
            // CaseId and Type to Record.
            db.execSQL(SQL_CREATE_CASE);
            db.execSQL(SQL_ADD_CASE_ID);
            db.execSQL(SQL_ADD_CASE_TYPE);
        }

        if (oldVersion < 86) {
            db.execSQL(SQL_EDIT_TRACKING_RECORD_ID); // version 86
        }

        if (oldVersion < 87) {
            db.execSQL(SQL_ADD_PROCESS_SLAP_TYPE);
        }

        if (oldVersion < 88) {
            db.execSQL(SQL_ADD_RECORD_SEARCH_NAME); // version 88
        }
    }

    /**
     * Creates all five tables with their current columns, so a fresh install needs no upgrade
     * steps.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase)
    {
        sqLiteDatabase.execSQL(SQL_CREATE_ENTRIES);
        sqLiteDatabase.execSQL(SQL_CREATE_RECORD_FILE);
        sqLiteDatabase.execSQL(SQL_CREATE_PROCESS_SLAP);
        sqLiteDatabase.execSQL(SQL_CREATE_RECORD_MATCH);
        sqLiteDatabase.execSQL(SQL_CREATE_CASE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {
        // Versions before 83 have their tables dropped and recreated; later ones are altered step by step.
        checkAndUpgradeDB(sqLiteDatabase, oldVersion, newVersion);
    }

    /**
     * This column order fixes the indices read in getRecordFromCursor, from 0 (_id) to 12
     * (InterId); any change here must be matched there. SQLite column names are case-insensitive,
     * so _ID and _id name the same column.
     */
    private String[] getRecordProjection()
    {
        return new String[]{
                "_ID",
                "RecordId",
                "Status",
                "Dismissed",
                "DateSubmitted",
                "UserMode",
                "VerifyId",
                "ServerKey",
                "Longitude",
                "Latitude",
                "Type",
                "CaseId",
                "InterId"
        };
    }

    /**
     * Index order used by getCaseFromCursor and the async getCase: 0 key, 1 string id, 2 search
     * name, 3 status, 4 creation time.
     */
    private String[] getCaseProjection()
    {
        return new String[] {
                "_id",
                "CaseId",
                "SearchName",
                "Status",
                "DateCreated"
        };
    }

    /**
     * Looks up by row key and loads the record's files; returns null when no row matches.
     */
    @Override
    public Record getRecord(int recordKey) {
        SQLiteDatabase db = getWritableDatabase();

        Cursor c = db.query("Record", getRecordProjection(), "_id = ?", new String[] {Integer.toString(recordKey)},
                null, null, "_ID DESC");
        List<Record> result = getRecordsFromCursor(c, true, null, true);
        return result.size() > 0 ? result.get(0) : null;
    }

    /**
     * Matches the string RecordId; if several rows share the id, the highest _id wins because of
     * the descending order.
     */
    @Override
    public Record getRecord(String recordId) {
        SQLiteDatabase db = getWritableDatabase();

        Cursor c = db.query("Record", getRecordProjection(), "RecordId = ?", new String[] {recordId},
                null, null, "_ID DESC");
        List<Record> result = getRecordsFromCursor(c, true, null, true);
        return result.size() > 0 ? result.get(0) : null;
    }

    /**
     * Includes Data, but getRecordFiles and getRecordFile read only indices 0, 2 and 3 and pass
     * null data; the blob contents come from getRecordFileData.
     */
    private String[] getRecordFileProjection() {
        return new String[] {
                "_id",
                "RecordKey",
                "Type",
                "Filename",
                "Data"
        };
    }

    /**
     * Builds a Record with no edit-tracking id and requests a list refresh straight away.
     */
    @Override
    public Record newRecord() {
        Record record = new Record(mEnvironmentHelper, this, mLocationManager, mMetaFactory, null);
        setRecordsUpdatedEvent();
        return record;
    }


    @Override
    public Record cloneRecordForEdits(Record oldRecord) {
        return cloneRecordForEdits(oldRecord, false);
    }

    /**
     * Builds a new Record that carries the old record's edit-tracking id and personal info. When
     * deleteRecord is true, each file other than personal info is copied under a fresh UUID name
     * and attached to the new record, so the new record does not share file paths with the old
     * one. The flag itself deletes nothing.
     */
    @Override
    public Record cloneRecordForEdits(Record oldRecord, boolean deleteRecord) {
        PersonalInfo oldInfo = oldRecord.getPersonalInfo();

        Record newRecord = new Record(mEnvironmentHelper, this, mLocationManager, mMetaFactory, oldRecord.getEditTrackingId());
        newRecord.setPersonalInfo(oldInfo);

        if (deleteRecord) {
            List<RecordFile> recordFiles = oldRecord.getRecordFiles();
            for (RecordFile f : recordFiles) {
                if (f.getCaptureType() != CaptureType.PERSONAL_INFO) {
                    String nFileName = UUID.randomUUID().toString();

                    // The data is deserialized only to detect multi-image metadata. For that type
                    // the numbered files fileName+0 to fileName+(n-1) are copied to the new UUID
                    // name with the same suffix. Example: three images copy path0, path1 and path2
                    // to uuid0, uuid1 and uuid2.
                    Serializable obj = (Serializable) SerializationHelper.Deserialize(f.getData());
                    if (obj != null && obj instanceof MultiImageSlapRecordFileMeta) {
                        String fileName = f.getFile().getAbsolutePath();
                        MultiImageSlapRecordFileMeta meta = (MultiImageSlapRecordFileMeta) obj;
                        for (int i = 0; i < meta.getNumberOfImages(); ++i) {
                            String localFileName = fileName + i;
                            try {
                                String uniqueName = nFileName + i;
                                IOHelper.copyFile(new File(localFileName), mEnvironmentHelper.getAppFile(uniqueName, "files"));
                                newRecord.addOrReplaceRecordFile(f.getCaptureType(), nFileName, f.getData(), false);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The base file is copied for every file other than personal info, including
                    // multi-image ones. A failed copy is logged and that file is not attached.
                    try {
                        IOHelper.copyFile(f.getFile().getAbsoluteFile(), mEnvironmentHelper.getAppFile(nFileName, "files"));
                        newRecord.addOrReplaceRecordFile(f.getCaptureType(), nFileName, f.getData(), false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        setRecordsUpdatedEvent();

        return newRecord;
    }

    /**
     * Returns file metadata newest first by _id, with null data. createConcreteRecordFile picks
     * the subclass from the Type column.
     */
    @Override
    public List<RecordFile> getRecordFiles(int recordKey) {
        SQLiteDatabase db = getReadableDatabase();

        Cursor c = db.query("RecordFile", getRecordFileProjection(), "RecordKey = ?", new String[] {Integer.toString(recordKey)},
                null, null, "_ID DESC");

        List<RecordFile> retVal = new ArrayList<>();
        c.moveToFirst();
        while (!c.isAfterLast()) {
            Integer fileId = c.getInt(0);
            Integer type = c.getInt(2);
            String filename = c.isNull(3) ? null : c.getString(3);

            retVal.add(createConcreteRecordFile(fileId, recordKey, type, filename, null));
            c.moveToNext();
        }

        c.close();
        return retVal;
    }

    /**
     * Fetches one file by its own _id; recordKey comes from the caller, not from the row. Returns
     * null when the id is absent.
     */
    private RecordFile getRecordFile(int recordKey, int recordFileId) {
        SQLiteDatabase db = getReadableDatabase();

        Cursor c = db.query("RecordFile", getRecordFileProjection(), "_id = ?", new String[] {Integer.toString(recordFileId)},
                null, null, "_ID DESC");

        RecordFile recordFile = null;
        c.moveToFirst();
        if (!c.isAfterLast()) {
            Integer fileId = c.getInt(0);
            Integer type = c.getInt(2);
            String filename = c.isNull(3) ? null : c.getString(3);

            recordFile = createConcreteRecordFile(fileId, recordKey, type, filename, null);
            c.moveToNext();
        }

        c.close();
        return recordFile;
    }

    /**
     * Maps type codes to subclasses: 18 gives MetaRecordFile, 19 SmtRecordFile, 3
     * DigitalLiftRecordFile, 4 FaceRecordFile, and any other code the base RecordFile. Only
     * MetaRecordFile receives the meta factory. Code 18 is also the file type joined in
     * getRecordMetaCursor.
     */
    private RecordFile createConcreteRecordFile(int fileId, int recordKey, int type, String filename, byte[] data) {
        RecordFile recordFile;

        if (type == 18) {
            recordFile = new MetaRecordFile(mEnvironmentHelper, this, mMetaFactory, fileId, recordKey, type, filename, data);
        } else if (type == 19) {
            recordFile = new SmtRecordFile(mEnvironmentHelper, this, fileId, recordKey, type, filename, data);
        } else if (type == 3) {
            recordFile = new DigitalLiftRecordFile(mEnvironmentHelper, this, fileId, recordKey, type, filename, data);
        } else if (type == 4) {
            recordFile = new FaceRecordFile(mEnvironmentHelper, this, fileId, recordKey, type, filename, data);
        } else {
            recordFile = new RecordFile(mEnvironmentHelper, this, fileId, recordKey, type, filename, data);
        }

        return recordFile;
    }

    /**
     * This order defines the indices read in getFirstProcessSlap; ProcessType is filtered on
     * elsewhere but not selected here.
     */
    private String[] getProcessSlapProjection() {
        return new String[] {
                "_ID",
                "RecordKey",
                "RecordId",
                "RecordFileId",
                "Data",
                "DataType",
                "DateSubmitted",
                "Status",
                "Result"
        };
    }

    private String[] getProcessSlapResultPathProjection()
    {
        return new String[] {"Result"};
    }

    /**
     * Builds a ProcessSlap from the first row only, since the loop breaks after one pass; an empty
     * cursor yields null. getRecordFile runs a second query to attach the file. The caller decides
     * whether the cursor is closed.
     */
    private ProcessSlap getFirstProcessSlap(Cursor runner, boolean close)
    {
        ProcessSlap slap = null;
        runner.moveToFirst();
        while (!runner.isAfterLast()) {
            Integer id = runner.getInt(0);
            int recordKey = runner.getInt(1);
            String recordId = runner.getString(2);
            int recordFileId = runner.getInt(3);

            byte[] data = runner.isNull(4) ? null : runner.getBlob(4);
            ProcessSlap.ProcessSlapDataType type = ProcessSlap.ProcessSlapDataType.get(runner.getInt(5));
            long unixTime = runner.getLong(6);
            int status = runner.getInt(7);
            String path = runner.getString(8);

            RecordFile file = getRecordFile(recordKey, recordFileId);
            slap = new ProcessSlap(id, recordId, file, unixTime, status, path, data, type);
            break;
        }

        if (close) {
            runner.close();
        }

        return slap;
    }

    /**
     * Returns the job with the latest DateSubmitted for the given file and process type, or null.
     */
    @Override
    public ProcessSlap getProcessSlap(RecordFile recordFile, int type) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query("FTipCleanup", getProcessSlapProjection(),
                "RecordFileId = ? AND ProcessType = ?", new String[] {Integer.toString(recordFile.getId()), Integer.toString(type)},
                null, null, "DateSubmitted DESC");

        return getFirstProcessSlap(c, true);
    }

    /**
     * Stores a job row with the file's data blob, if any. DataType is DigitalLiftMeta for
     * digital-lift files and FingerLocations otherwise. The result is then read back as the job
     * with the latest DateSubmitted for the same file and process type. Result stays null until
     * updateProcessSlap writes it.
     */
    @Override
    public ProcessSlap insertProcessSlap(Record record, RecordFile recordFile, int processType, long unixTime, int status)
    {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues args = new ContentValues();
        args.put("RecordKey", record.getKey());
        args.put("RecordId", record.getId());
        args.put("RecordFileId", recordFile.getId());

        byte[] data = recordFile.getData();

        if (data != null) {
            args.put("Data", data);
        }

        ProcessSlap.ProcessSlapDataType dataType;
        if (recordFile instanceof DigitalLiftRecordFile) {
            dataType = ProcessSlap.ProcessSlapDataType.DigitalLiftMeta;
        } else {
            dataType = ProcessSlap.ProcessSlapDataType.FingerLocations;
        }
        args.put("DataType", dataType.getID());
        args.put("Status", status);
        args.put("DateSubmitted", unixTime);
        args.put("ProcessType", processType);

        db.insert("FTipCleanup", null, args);
        return getProcessSlap(recordFile, processType);
    }

    /**
     * Writes status, result path and data type by job _id. Data is overwritten only when the slap
     * holds non-null data, so a null leaves the stored blob unchanged.
     */
    @Override
    public boolean updateProcessSlap(ProcessSlap processSlap) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues args = new ContentValues();
        args.put("Status", processSlap.getStatus());
        args.put("Result", processSlap.getResultPath());


        if (processSlap.getData() != null) {
            args.put("Data", processSlap.getData());
        }

        args.put("DataType", processSlap.getDataType().getID());

        int rowsUpdated = db.update("FTipCleanup", args, "_id = ?", new String[]{ Integer.toString(processSlap.getId()) } );
        return rowsUpdated > 0;
    }

    /**
     * Reads one row in getRecordProjection layout. When a key set is given and the _id at index 0
     * is not in it, returns null. The location is kept only if Location.isValid accepts it, and
     * the schema default of 200 also passes through that check. Files are queried for each record
     * only when getFiles is true.
     */
    private Record getRecordFromCursor(Cursor c, HashSet<Integer> serverKeysToFilterBy, boolean getFiles) {
        Integer id = c.getInt(0);

        if (serverKeysToFilterBy != null && !serverKeysToFilterBy.contains(id)) {
            return null;
        }

        String recordId = c.getString(1);
        int status = c.getInt(2);
        int dismissed = c.getInt(3);
        long dateSubmitted = c.isNull(4) ? 0 : c.getLong(4);
        int userMode = c.getInt(5);
        String verifyId = c.isNull(6) ? null : c.getString(6);
        int serverKey = c.getInt(7);

        Location location = null;
        // The location columns are read only when the cursor has more than nine columns, so index
        // 9 exists.
        if (c.getColumnCount() > 9) {
            float longitude = c.getFloat(8);
            float latitude = c.getFloat(9);
            location = new Location(longitude, latitude);
            if (!location.isValid()) {
                location = null;
            }
        }
        int type = c.getInt(10);
        int caseId = c.getInt(11);
        String editTrackingId =  c.isNull(12) ? null : c.getString(12);

        List<RecordFile> recordFiles = null;

        if (getFiles) {
            recordFiles = getRecordFiles(id);
        }

        Record newRecord = new Record(id, recordId, serverKey, status, dateSubmitted, userMode, verifyId, recordFiles, dismissed != 0, location, editTrackingId, mEnvironmentHelper, this, mMetaFactory);
        newRecord.setRecordType(type);
        newRecord.setCaseId(caseId);
        return newRecord;
    }

    /**
     * Walks from the first row to the end, skipping rows the key filter turns into null. An empty
     * cursor gives an empty list, because isAfterLast is true at once.
     */
    private List<Record> getRecordsFromCursor(Cursor c, boolean close, HashSet<Integer> serverKeysToFilterBy, boolean getFiles) {
        List<Record> recordsToReturn = new ArrayList<>();
        c.moveToFirst();

        while (!c.isAfterLast()) {
            Record next = getRecordFromCursor(c, serverKeysToFilterBy, getFiles);
            if (next != null) {
                recordsToReturn.add(next);
            }
            c.moveToNext();
        }

        if (close) {
            c.close();
        }

        return recordsToReturn;
    }

    /**
     * Returns all records newest first, without files; the bulk deletes and the untracked-file
     * scan build on this list.
     */
    @Override
    public List<Record> getRecords() {
        SQLiteDatabase db = getWritableDatabase();

        Cursor c = db.query("Record", getRecordProjection(), null, null,
                null, null, "_ID DESC");

        return getRecordsFromCursor(c, true, null, false);
    }

    /**
     * Keeps only rows with Dismissed = 0; insertRecord writes 0 and updateRecordDismissed switches
     * it.
     */
    @Override
    public List<Record> getUndismissedRecords() {
        SQLiteDatabase db = getWritableDatabase();

        Cursor c = db.query("Record", getRecordProjection(), "Dismissed = 0", null,
                null, null, "_ID DESC");

        return getRecordsFromCursor(c, true, null, false);
    }

    /**
     * A record type of -1 turns the type filter off in the overload below.
     */
    @Override
    public Cursor getRecordMetaCursor(boolean asc, String sortCat, Set<Integer> filteredSets) {
        return getRecordMetaCursor(asc, sortCat, filteredSets, -1);
    }

    /**
     * Builds the list query by string concatenation: a Status IN list from filteredSets, then
     * r.Type when recordType is 0 or more, joined by AND. Example: asc false, sortCat null,
     * filteredSets {1, 5}, recordType 2 gives "... WHERE Status IN (1,5) AND r.Type = 2 GROUP BY
     * RecordId ORDER BY DateSubmitted DESC", with 18 bound to rf.Type. sortCat is inserted as
     * given, so it must name a column of the joined result.
     */
    @Override
    public Cursor getRecordMetaCursor(boolean asc, String sortCat, Set<Integer> filteredSets, int recordType)
    {
        SQLiteDatabase db = getReadableDatabase();

        sortCat  = sortCat == null ? "DateSubmitted" : sortCat;

        String sort = asc ? " ASC" : " DESC";
        String where = null;
        boolean isWhereEmpty = true;

        if (filteredSets != null && filteredSets.size() > 0) {
            String inValues = TextUtils.join(",", filteredSets);
            where = "Status IN (" + inValues + ")";
            isWhereEmpty = false;
        }

        if (recordType >= 0) {
            String prefix = "";
            if (!isWhereEmpty) prefix = where + " AND ";

            where = prefix + "r.Type = " + recordType;
        }

        // The LEFT JOIN keeps records that have no type-18 file, giving a null Filename. GROUP BY
        // RecordId folds records with several such files into one row. Columns match
        // getRecordProjection up to index 11, with Filename at index 12.
        StringBuilder recordMetaQuery = StringBuilderHelper.wrapInBuilder("SELECT r._id, RecordId, Status, Dismissed, DateSubmitted, UserMode, VerifyId, ServerKey, Longitude, Latitude, r.Type, CaseId, Filename FROM Record r LEFT JOIN RecordFile rf ON " +
                "rf.RecordKey=r._id AND rf.Type=?");

        if (where != null) {
            recordMetaQuery.append(" WHERE ").append(where);
        }

        recordMetaQuery.append(" GROUP BY ").append("RecordId");
        recordMetaQuery.append(" ORDER BY ").append(sortCat).append(sort);

        // The single bound argument fills the rf.Type placeholder in the join condition.
        return db.rawQuery(
                recordMetaQuery.toString(),
                new String[] { Integer.toString(18) }
        );
    }

    /**
     * Returns an open cursor that the caller must close. The given set filters the Status column
     * through an IN list; a null or empty set means no filter. Sorting uses sortCat, which
     * defaults to DateSubmitted.
     */
    @Override
    public Cursor getRecordsCursor(boolean asc, String sortCat, HashSet<Integer> serverKeysToFilterBy) {
        SQLiteDatabase db = getWritableDatabase();

        sortCat  = sortCat == null ? "DateSubmitted" : sortCat;
        Cursor c = db.query("Record", getRecordProjection(),
                serverKeysToFilterBy != null && serverKeysToFilterBy.size() > 0 ?  "Status IN (" + TextUtils.join(",", serverKeysToFilterBy) + ")" : null, null,
                null, null, sortCat + " " + (asc ? " ASC" : " DESC" ));

        return c;
    }

    /**
     * Leaves the cursor open so the caller can keep using it.
     */
    public List<Record> getRecordsFromCursor(Cursor c, HashSet<Integer> serverKeysToFilterBy) {
        return getRecordsFromCursor(c, false, serverKeysToFilterBy, false);
    }

    /**
     * Converts the row at the cursor's current position without loading files.
     */
    @Override
    public Record getRecordFromCursor(Cursor c) {
        return getRecordFromCursor(c, null, false);
    }

    /**
     * Inserts the row and stores the new _id on the record; SQLite returns -1 if the insert fails.
     * CaseId, Type and SearchName take their defaults.
     */
    @Override
    public void insertRecord(Record record)
    {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues args = new ContentValues();
        args.put("RecordId", record.getId());
        args.put("Status", record.getStatus());
        args.put("Dismissed", 0);
        args.put("DateSubmitted", record.getDateSubmittedInMillis());
        args.put("UserMode", record.getUserMode());

        String verifyId = record.getVerifyId();

        if (verifyId != null) {
            args.put("VerifyId", verifyId);
        }

        args.put("ServerKey", record.getServerKey());

        Location location = record.getLocation();

        if (location != null) {
            args.put("Longitude", location.longitude);
            args.put("Latitude", location.latitude);
        }
    
        args.put("InterId", record.getEditTrackingId());

        record.setKey((int)db.insert("Record", null, args));

        // Runs after setKey because the match row is stored under the new key.
        insertMatchResult(record, record.getMatchInfo());

        setRecordsUpdatedEvent();
    }

    @Override
    public boolean deleteRecord(int rowId) {
        return deleteRecord(rowId, false);
    }
 
    /**
     * With deleteFiles, the record is reloaded with its files and asked to delete them before the
     * rows go. FTipCleanup, RecordFile and RecordMatch rows are removed before the Record row.
     * Returns true only when the Record row existed.
     */
    @Override
    public boolean deleteRecord(int rowId, boolean deleteFiles) {
        if (deleteFiles) {
            Record deleteRecord = getRecord(rowId);
            if (deleteRecord != null) {
                deleteRecord.DeleteSourceFiles();
            }
        }

        SQLiteDatabase db = getReadableDatabase();

        db.delete("FTipCleanup", "RecordKey = ?", new String[] {Integer.toString(rowId)});
        db.delete("RecordFile", "RecordKey = ?", new String[]{Integer.toString(rowId)});
        db.delete("RecordMatch", "RecordKey = ?", new String[]{Integer.toString(rowId)});
        int rowsDeleted = db.delete("Record", "_id = ?",new String[]{Integer.toString(rowId)});

        setRecordsUpdatedEvent();

        return rowsDeleted > 0;
    }

    /**
     * Removes this file's jobs, then the file row; only database rows are affected.
     */
    @Override
    public boolean deleteRecordFile(RecordFile recordFile) {
        SQLiteDatabase db = getReadableDatabase();
        db.delete("FTipCleanup", "RecordFileId = ?",
                new String[]{ Integer.toString(recordFile.getId()) });

        int rowsDeleted = db.delete("RecordFile", "_id = ?",
                new String[]{ Integer.toString(recordFile.getId()) });

        setRecordsUpdatedEvent();
        return rowsDeleted > 0;
    }

    /**
     * Does nothing for a null matchInfo. The identity id, threat level and serialized results are
     * stored only when an identity name is present, and the error whenever it is non-null. Each
     * call adds one row, so repeated calls pile up rows unless deleteMatchResults runs first.
     */
    @Override
    public void insertMatchResult(Record record, MatchInfo matchInfo) {
        if (matchInfo != null) {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues args = new ContentValues();
            args.put("RecordKey", record.getKey());
            args.put("IsMatch", matchInfo.isMatch());

            String matchIdentityName = matchInfo.getMatchIdentityName();

            if (matchIdentityName != null) {
                args.put("MatchedIdentityName", matchIdentityName);
                args.put("MatchedIdentityId", matchInfo.getMatchId());
                args.put("MatchedIdentityThreatLevel", matchInfo.getMatchThreatLevel().getID());

                IBiometricMatchResults results = matchInfo.getMatchResults();

                if (results != null) {
                    byte[] data = SerializationHelper.SerializeToBytes((Serializable) results);

                    if (data != null) {
                        args.put("MatchResultsData", data);
                    }
                }
            }

            if (matchInfo.getError() != null) {
                args.put("MatchError", matchInfo.getError());
            }
            db.insert("RecordMatch", null, args);

            setRecordsUpdatedEvent();
        }
    }

    /**
     * Inserts a file row under the record's current key and returns the matching subclass holding
     * the given data in memory. The new _id becomes the file id, or -1 if the insert fails.
     */
    @Override
    public RecordFile insertRecordFile(Record record, int DEBUG_FILE_TYPE, String filename, byte[] data) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues args = new ContentValues();
        args.put("RecordKey", record.getKey());
        args.put("Type", DEBUG_FILE_TYPE);

        if (filename != null) {
            args.put("Filename", filename);
        }

        if (data != null) {
            args.put("Data", data);
        }

        int fileId = (int)db.insert("RecordFile", null, args);
        
        RecordFile recordFile = createConcreteRecordFile(fileId, record.getKey(), DEBUG_FILE_TYPE, filename, data);
        
        setRecordsUpdatedEvent();

        return recordFile;
    }

    /**
     * One of several single-column updates keyed by Record._id. Like the ServerKey, VerifyId and
     * UserMode updates, it requests no list refresh.
     */
    @Override
    public boolean updateRecordDismissed(int recordId, boolean dismissed)
    {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues args = new ContentValues();
        args.put("Dismissed", dismissed ? 1 : 0);

        int rowsUpdated = db.update("Record", args, "_id = ?", new String[]{Integer.toString(recordId)});
        return rowsUpdated > 0;
    }


    /**
     * Requests a list refresh after the write.
     */
    @Override
    public boolean updateRecordDateSubmitted(int recordId, long dateSubmittedInMillis)
    {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues args = new ContentValues();
        args.put("DateSubmitted", dateSubmittedInMillis);
        int rowsUpdated = db.update("Record", args, "_id = ?", new String[]{ Integer.toString(recordId) });
        setRecordsUpdatedEvent();
        return rowsUpdated > 0;
    }

    @Override
    public boolean updateRecordServerKey(int recordId, int serverKeyId)
    {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues args = new ContentValues();
        args.put("ServerKey", serverKeyId);
        int rowsUpdated = db.update("Record", args, "_id = ?", new String[]{ Integer.toString(recordId) });
        return rowsUpdated > 0;
    }

    /**
     * Writes SearchName, which getRecordBySearch matches exactly. The case lists are notified
     * using the case id and type held by the passed record.
     */
    @Override
    public void updateRecordSearchName(Record record, String searchName)
    {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues args = new ContentValues();
        args.put("SearchName", searchName);
        db.update("Record", args, "_id = ?", new String[]{ Integer.toString(record.getKey()) });
        onCaseRecordUpdated(record);
    }

    /**
     * Reloads the record by key to notify its case lists, then refreshes the main list.
     */
    @Override
    public boolean updateRecordStatus(int recordId, int status) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues args = new ContentValues();
        args.put("Status", status);
        int rowsUpdated = db.update("Record", args, "_id = ?", new String[]{ Integer.toString(recordId) });

        onCaseRecordUpdated(recordId);
        setRecordsUpdatedEvent();
        return rowsUpdated > 0;
    }

    /**
     * The notification uses the type held by the passed Record rather than recordType, so the
     * by-type list refreshed is the one for the record's in-memory type.
     */
    @Override
    public boolean updateRecordType(Record record, int recordType) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues args = new ContentValues();
        args.put("Type", recordType);
        int rowsUpdated = db.update("Record", args, "_id = ?", new String[]{ Integer.toString(record.getKey()) });

        onCaseRecordUpdated(record);
        return rowsUpdated > 0;
    }

    @Override
    public boolean updateRecordVerifyId(int recordId, String verifyId) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues args = new ContentValues();
        args.put("VerifyId", verifyId);
        int rowsUpdated = db.update("Record", args, "_id = ?", new String[]{Integer.toString(recordId) });
        return rowsUpdated > 0;
    }

    @Override
    public boolean updateRecordUserMode(int recordId, int userMode) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues args = new ContentValues();
        args.put("UserMode", userMode);
        int rowsUpdated = db.update("Record", args, "_id = ?", new String[]{ Integer.toString(recordId) });
        return rowsUpdated > 0;
    }

    /**
     * Deletes the result files of the record's jobs through the given context, then the job rows;
     * a null database falls back to the writable one. The files go first because their names are
     * read from the rows about to be deleted.
     */
    public boolean deleteProcessSlaps(int recordKey, Context context, SQLiteDatabase recordDB)
    {
        if (recordDB == null) {
            recordDB = getWritableDatabase();
        }

        deleteLocalFilesForProcessSlap(context, recordKey, recordDB);

        int rowsDeleted = recordDB.delete("FTipCleanup", "RecordKey = ?",
                new String[]{Integer.toString(recordKey)});

        return rowsDeleted > 0;
    }

    /**
     * Same as the overload above, using mContext and the writable database.
     */
    @Override
    public boolean deleteProcessSlaps(int recordKey)
    {
        SQLiteDatabase db = getWritableDatabase();

        deleteLocalFilesForProcessSlap(mContext, recordKey, db);

        int rowsDeleted = db.delete("FTipCleanup", "RecordKey = ?",
                new String[]{Integer.toString(recordKey)});

        return rowsDeleted > 0;
    }

    private void deleteLocalFilesForProcessSlap(Context c, int recordKey, SQLiteDatabase db) {
        HashSet<Integer> recordKeys = new HashSet<>();
        recordKeys.add(recordKey);
        deleteLocalFilesForProcessSlap(c, recordKeys, db);
    }

    /**
     * Reads the Result column of every job for the given keys, joined into an IN list.
     * Context.deleteFile treats each value as a name in the app's private files directory, and
     * null results are skipped.
     */
    private void deleteLocalFilesForProcessSlap(Context c, HashSet<Integer> recordKeys, SQLiteDatabase db) {
        SQLiteDatabase recordDB = db == null ? getReadableDatabase() : db;
        String recordKeyList = TextUtils.join(",", recordKeys);

        Cursor cursor = recordDB.query("FTipCleanup", getProcessSlapResultPathProjection(),
                "RecordKey IN (" + recordKeyList + ")", null,
                null, null, null);

        cursor.moveToFirst();

        // the result file of every matching row is removed
        while (!cursor.isAfterLast()) {
            if (!cursor.isNull(0)) {
                c.deleteFile(cursor.getString(0));
            }
            cursor.moveToNext();
        }

        cursor.close();
    }

    /**
     * Clears the four record tables, then the "files" app directory through the environment
     * helper; Cases rows are kept.
     */
    @Override
    public void deleteRecords()
    {
        SQLiteDatabase db = getReadableDatabase();

        db.delete("Record", null, null);
        db.delete("FTipCleanup", null, null);
        db.delete("RecordFile", null, null);
        db.delete("RecordMatch", null, null);
        db.delete("FTipCleanup", null, null);

        final String appDir = "files";
        mEnvironmentHelper.deleteAppDir(appDir);
        setRecordsUpdatedEvent();
    }

    /**
     * The set is matched against Record._id values, through getKey and in the IN lists. Files are
     * deleted before the rows because the file list comes from the loaded records. An empty set
     * produces "IN ()", which SQLite accepts and matches no rows with.
     */
    @Override
    public void deleteRecordsByIds(HashSet<Integer> serverKeysToDelete, boolean deleteFiles) {
        if (deleteFiles) {
            List<Record> records = getRecords();
            for (Record r : records) {
                if (serverKeysToDelete.contains(r.getKey())) {
                    r.DeleteSourceFiles();
                }
            }
        }

        SQLiteDatabase db = getReadableDatabase();
        String recordsToDeleteList = TextUtils.join(",", serverKeysToDelete);

        db.delete("FTipCleanup", "RecordKey IN (" + recordsToDeleteList + ")", null);
        db.delete("RecordFile", "RecordKey IN (" + recordsToDeleteList + ")", null);
        for (Integer recordKey : serverKeysToDelete) {
            db.delete("RecordMatch", "RecordKey = ?", new String[]{Integer.toString(recordKey)});
        }
        db.delete("Record", "_ID IN (" + recordsToDeleteList + ")", null);

        setRecordsUpdatedEvent();
    }

    /**
     * Maps string RecordIds to row keys by scanning all records. Child rows are deleted by those
     * keys, and Record rows by bound RecordId placeholders. Example: {"a","b"} builds "RecordId IN
     * (?,?)" with the arguments a and b. An id with no record matches nothing.
     */
    @Override
    public void deleteRecordsByUniqueIds(HashSet<String> serverKeysToDelete, boolean deleteFiles) {
        List<Integer> recordIds = new ArrayList<>();
        List<Record> records = getRecords();
        for (Record r : records) {
            if (serverKeysToDelete.contains(r.getId())) {
                if (deleteFiles) {
                    r.DeleteSourceFiles();
                }
                recordIds.add(r.getKey());
            }
        }

        SQLiteDatabase db = getReadableDatabase();

        StringBuilder recordsToDelete = new StringBuilder();
        // One bound argument per id, in the same iteration order as the placeholders appended
        // below.
        String[] recordsToDeleteArgs = new String[serverKeysToDelete.size()];
        int index = 0;
        for (String s : serverKeysToDelete) {
            if (index == 0) {
                recordsToDelete.append("?");
            }
            else {
                recordsToDelete.append(",?");
            }
            recordsToDeleteArgs[index++] = s;
        }

        String recordIdList = TextUtils.join(",", recordIds);

        db.delete("FTipCleanup", "RecordKey IN (" + recordIdList + ")", null);
        db.delete("RecordFile", "RecordKey IN (" + recordIdList + ")", null);
        for (Integer recordKey : recordIds) {
            db.delete("RecordMatch", "RecordKey = ?", new String[]{Integer.toString(recordKey)});
        }
        db.delete("Record", "RecordId IN (" + recordsToDelete + ")", recordsToDeleteArgs);

        setRecordsUpdatedEvent();
    }

    /**
     * Collects the absolute path of every file returned by each record's getAllFiles. The
     * environment helper then deletes every other file in the "files" directory.
     */
    @Override
    public void deleteUntrackedFiles() {
        List<Record> records = getRecords();
        HashSet<String> trackedFiles = new HashSet<>();

        for (Record r : records) {
            for (File file : r.getAllFiles()) {
                String path = file.getAbsolutePath();
                if (!trackedFiles.contains(path)) {
                    trackedFiles.add(path);
                }
            }
        }

        mEnvironmentHelper.deleteAllAppFilesExcept("files", trackedFiles);
    }

    /**
     * Looks up by RecordId using the edit-tracking id. When none is found, a new Record is built
     * with that id and a list refresh is requested.
     */
    @Override
    public Record getOrCreateRecord(String editTrackingId) {
        Record record = getRecord(editTrackingId);
        if (record == null) {
            record = new Record(editTrackingId, mEnvironmentHelper, this, mLocationManager, mMetaFactory, null);
            setRecordsUpdatedEvent();
        }
        return record;
    }

    /**
     * Reads the Data blob for the file's _id, returning null when the row or the blob is absent.
     * RecordFile objects built with null data get their contents through this call.
     */
    @Override
    public byte[] getRecordFileData(RecordFile recordFile)
    {
        byte[] data = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query("RecordFile", new String[]{ "Data" }, "_id = ?",
                new String[] { Integer.toString(recordFile.getId()) },
                null, null, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            data = c.isNull(0) ? null : c.getBlob(0);
            break;
        }
        c.close();
        return data;
    }

    /**
     * Overwrites Data, where a null argument stores SQL NULL, then refreshes the list.
     */
    @Override
    public boolean updateRecordFileData(RecordFile recordFile, byte[] data)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues args = new ContentValues();
        args.put("Data", data);

        int rowsUpdated =  db.update("RecordFile", args, "_id = ?", new String[] { Integer.toString(recordFile.getId()) });

        setRecordsUpdatedEvent();

        return rowsUpdated > 0;
    }
    
    /**
     * Stores the string in the Filename column, not in Data.
     */
    @Override
    public boolean updateRecordFileStrData(RecordFile recordFile, String strData)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues args = new ContentValues();
        args.put("Filename", strData);

        int rowsUpdated =  db.update("RecordFile", args, "_id = ?", new String[] { Integer.toString(recordFile.getId()) });

        setRecordsUpdatedEvent();

        return rowsUpdated > 0;
    }

    /**
     * Looks up by the RecordMatch row _id held in the MatchInfo and returns the serialized results
     * blob, or null.
     */
    @Override
    public byte[] getMatchResultData(MatchInfo match) {
        byte[] data = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query("RecordMatch", new String[]{ "MatchResultsData" }, "_id = ?",
                new String[] { Integer.toString(match.getKey()) },
                null, null, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            data = c.isNull(0) ? null : c.getBlob(0);
            break;
        }
        c.close();
        return data;
    }

    private String[] getMatchResultProjection() {
        return new String[]
                {
                        "_id", "RecordKey", "IsMatch", "MatchedIdentityName",
                        "MatchedIdentityId", "MatchedIdentityThreatLevel",
                        "MatchError"
                };
    }

    /**
     * Builds MatchInfo objects newest first, without the results blob. Any positive stored IsMatch
     * counts as true, and ThreatLevel.get maps the stored id back to a level.
     */
    @Override
    public List<MatchInfo> getRecordMatchResults(Record record) {
        SQLiteDatabase db = getReadableDatabase();

        List<MatchInfo> results = new ArrayList<>();
        Cursor c = db.query(
                "RecordMatch", getMatchResultProjection(), "RecordKey = ?",
                new String[] {Integer.toString(record.getKey())},
                null, null, "_ID DESC");

        c.moveToFirst();

        while (!c.isAfterLast()) {
            Integer id = c.getInt(0);
            boolean isMatch = c.getInt(2) > 0;
            String matchIdName = c.isNull(3) ? null : c.getString(3);
            String matchId = c.isNull(4) ? null : c.getString(4);
            ThreatLevel threatLevel = ThreatLevel.get(c.getInt(5));
            String error = c.isNull(6) ? null : c.getString(6);

            results.add(new MatchInfo(id, isMatch, matchIdName, matchId, threatLevel, error, this));
            c.moveToNext();
        }

        c.close();

        return results;
    }

    /**
     * Removes every match row of the record and refreshes the list.
     */
    @Override
    public boolean deleteMatchResults(Record record) {
        SQLiteDatabase db = getWritableDatabase();
        int rowsDeleted = db.delete("RecordMatch", "RecordKey = ?",
                new String[]{Integer.toString(record.getKey())});

        setRecordsUpdatedEvent();
        return rowsDeleted > 0;
    }

    /**
     * Replaces rather than appends: all old rows are deleted before the new one is inserted.
     * Returns true whatever the row counts are, and a null matchInfo leaves the record with no
     * match rows.
     */
    @Override
    public boolean updateRecordMatchResult(Record record, MatchInfo matchInfo) {
        deleteMatchResults(record);
        insertMatchResult(record, matchInfo);
        setRecordsUpdatedEvent();
        return true;
    }

    /**
     * Sets Status to 2 for rows whose Status is 3, 1 or 0, or one of those with bit 0x40 set. The
     * clause has six "Status = ?" terms joined by OR, bound to 3, 1, 0, 67, 65 and 64 in that
     * order.
     */
    @Override
    public void updateStatusOfUnfinishedRecordsToFailed() {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues args = new ContentValues();
        args.put("Status", 2);

        int[] statusesOfUnfinished = new int[] {
                3,
                1,
                0
        };

        // Twice the list length, so the second loop fills indices 3 to 5.
        String[] statuses = new String[statusesOfUnfinished.length * 2];
        StringBuilder queryBuilder = new StringBuilder();

        for (int i = 0; i < statusesOfUnfinished.length; ++i) {
            statuses[i] = Integer.toString(statusesOfUnfinished[i]);

            if (i > 0) {
                queryBuilder.append(" OR ");
            }
            queryBuilder.append("Status = ?");
        }

        // the same statuses with the 0x40 flag set
        for (int i = 0; i < statusesOfUnfinished.length; ++i) {
            statuses[i + statusesOfUnfinished.length] =
                    Integer.toString((statusesOfUnfinished[i] | 0x40));

            queryBuilder.append(" OR ");
            queryBuilder.append("Status = ?");
        }

        String whereClause = queryBuilder.toString();

        db.update("Record", args, whereClause, statuses);
        setRecordsUpdatedEvent();
    }

    /**
     * Exact match on SearchName, newest first, with files loaded.
     */
    @Override
    public List<Record> getRecordBySearch(String SearchName) {
        SQLiteDatabase db = getWritableDatabase();

        Cursor c = db.query("Record", getRecordProjection(), "SearchName = ?", new String[] {SearchName},
                null, null, "_ID DESC");
        return getRecordsFromCursor(c, true, null, true);
    }

    /**
     * Posts new parameters and returns the shared mRecords. The parameters become
     * mLastRecordsCursorInfo when the query runs, so later refreshes reuse them. All callers share
     * the same LiveData, and the latest request decides its content.
     */
    @Override
    public LiveData<Cursor> getRecordMetaCursorObservable(boolean asc, String sortCat, Set<Integer> filteredSets, int recordType)
    {
        RecordCursorInfo recordInfo = new RecordCursorInfo(asc, sortCat, filteredSets, recordType);

        mRecordsUpdatedEvent.postValue(recordInfo);
        return mRecords;
    }

    /**
     * Set true by setRecordsUpdatedEvent and set false after each query.
     */
    @Override
    public LiveData<Boolean> getRecordMetaCursorLoading()
    {
        return mRecordsLoading;
    }

    /**
     * Returns the record with this server key and the highest _id, files included, or null.
     */
    @Override
    public Record getRecordByServerKey(int serverKey) {
        SQLiteDatabase db = getReadableDatabase();

        Cursor c = db.query("Record", getRecordProjection(), "ServerKey = ?", new String[] {Integer.toString(serverKey)}, null, null, "_ID DESC");

        List<Record> array = getRecordsFromCursor(c, true, null, true);

        if (array.size() > 0) {
            return array.get(0);
        }

        return null;
    }

    /**
     * Reloads by key so the notification sees the stored case id and type; a missing record is
     * ignored.
     */
    private void onCaseRecordUpdated(int recordId) {
        onCaseRecordUpdated(getRecord(recordId));
    }

    /**
     * Sets a new value only when the case id differs from the current one, so repeated calls for
     * the same case do not rerun the query. A null current value never equals the id. setValue
     * requires the main thread.
     */
    @Override
    public LiveData<List<Record>> getRecords(ICase associatedCase) {
        String param = mGetRecordsEvent.getValue();

        if (!associatedCase.getId().equals(param)) {
            mGetRecordsEvent.setValue(associatedCase.getId());
        }

        return mCaseRecords;
    }

    /**
     * The same de-duplication for the case-and-type pair; a null current value always leads to a
     * post. setValue requires the main thread here too.
     */
    @Override
    public LiveData<List<Record>> getRecords(String recordId, int recordType) {
        boolean shouldUpdate = true;
        CaseByType params = mGetRecordsByTypeEvent.getValue();

        if (params != null) {
            if (params.recordType == recordType && params.caseId.equals(recordId)) {
                shouldUpdate = false;
            }
        }

        if (shouldUpdate) {
            mGetRecordsByTypeEvent.setValue(new CaseByType(recordId, recordType));
        }

        return mCaseRecordsByType;
    }

    /**
     * Acts only for a record with a positive case key whose Cases row exists. The case-wide list
     * is then re-posted, and the by-type list as well for a positive type. postValue lets this be
     * called from any thread.
     */
    private void onCaseRecordUpdated(Record record) {
        if (record != null) {
            int caseKey = record.getCaseId();
            int type = record.getRecordType();
            if (caseKey > 0) {
                ICase c = getCase(caseKey);

                if (c != null) {
                    mGetRecordsEvent.postValue(c.getId());
                    if (type > 0) {
                        mGetRecordsByTypeEvent.postValue(new CaseByType(c.getId(), type));
                    }
                }
            }
        }
    }

    /**
     * Writes the Cases._id key into Record.CaseId. The notification reads the passed record's own
     * case id field, which decides which case list is refreshed.
     */
    @Override
    public boolean updateCaseId(Record record, int caseId) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("CaseId", caseId);

        int updated = db.update("Record", values, "_id = ?", new String[] {Integer.toString(record.getKey())});
        onCaseRecordUpdated(record);
        return updated > 0;
    }

    /**
     * Resolves the string case id to its Cases row, then selects records whose CaseId equals that
     * row's _id, newest first, without files. An unknown case gives an empty list.
     */
    private List<Record> getCaseRecords(String recordLabel) {
        SQLiteDatabase db = getWritableDatabase();
        ICase associatedCase = getCase(recordLabel);

        if (associatedCase == null) {
            return new ArrayList<>();
        }

        int recordKey = associatedCase.getKey();
        Cursor c = db.query("Record", getRecordProjection(), "CaseId = ?", new String[]{ Integer.toString(recordKey) },
                null, null, "_ID DESC");

        return getRecordsFromCursor(c, true, null, false);
    }

    /**
     * Works like getCaseRecords with an extra filter on the Type column.
     */
    private List<Record> getCaseRecordsByRecordType(String caseRecordId, int recordType) {
        SQLiteDatabase db = getWritableDatabase();
        ICase associatedCase = getCase(caseRecordId);

        if (associatedCase == null) {
            return new ArrayList<>();
        }

        int recordKey = associatedCase.getKey();
        Cursor c = db.query("Record", getRecordProjection(), "CaseId = ? AND Type = ?", new String[]{ Integer.toString(recordKey), Integer.toString(recordType) },
                null, null, "_ID DESC");

        return getRecordsFromCursor(c, true, null, false);
    }

    /**
     * Matches rows where the id equals either InterId or RecordId, latest DateSubmitted first,
     * with files loaded. Returns the first record whose personal info reports an enrollment, or
     * null.
     */
    @Override
    public Record getLastEnrollmentOfRecordGroup(String id) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query("Record", getRecordProjection(), "InterId = ? OR RecordId = ?", new String[]{id, id},
                null, null, "DateSubmitted DESC");

        List<Record> matchedRecords = getRecordsFromCursor(c, true, null, true);

        for (Record r : matchedRecords) {
            if (r.getPersonalInfo().getIsEnrollment()) {
                return r;
            }
        }
        return null;
    }

    /**
     * Returns null when a key filter is given and does not contain the row's _id.
     */
    private ICase getCaseFromCursor(Cursor c, HashSet<Integer> serverKeysToFilterBy, boolean getFiles) {
        Integer key = c.getInt(0);

        if (serverKeysToFilterBy != null && !serverKeysToFilterBy.contains(key)) {
            return null;
        }

        String caseId = c.getString(1);
        String searchName = c.getString(2);
        int status = c.getInt(3);
        long dateCreatedInMillis = c.getLong(4);

        return new Case(c.getInt(0), caseId, searchName, dateCreatedInMillis, this);
    }

    /**
     * The same walk as getRecordsFromCursor, applied to case rows.
     */
    private List<ICase> getCasesFromCursor(Cursor c, boolean close, HashSet<Integer> serverKeysToFilterBy, boolean getFiles) {
        List<ICase> newCases = new ArrayList<>();
        c.moveToFirst();

        while (!c.isAfterLast()) {
            ICase next = getCaseFromCursor(c, serverKeysToFilterBy, getFiles);

            if (next != null) {
                newCases.add(next);
            }
            c.moveToNext();
        }

        if (close) {
            c.close();
        }

        return newCases;
    }

    /**
     * Exact string match on CaseId; returns the first row or null.
     */
    @Override
    public ICase getCase(String caseId) {
        SQLiteDatabase db = getReadableDatabase();

        Cursor c = db.query("Cases", getCaseProjection(), "CaseId = ?", new String[] {caseId},
                null, null, null);

        List<ICase> result = getCasesFromCursor(c, true, null, true);
        return result.size() > 0 ? result.get(0) : null;
    }

    /**
     * Lookup by the integer Cases._id, the value stored in Record.CaseId.
     */
    @Override
    public ICase getCase(int key) {
        SQLiteDatabase db = getReadableDatabase();

        Cursor c = db.query("Cases", getCaseProjection(), "_id = ?", new String[] {Integer.toString(key)},
                null, null, null);

        List<ICase> result = getCasesFromCursor(c, true, null, true);
        return result.size() > 0 ? result.get(0) : null;
    }

    /**
     * Reads the case at the given cursor position on a background thread and passes it to the
     * callback on the main thread with a null first argument. The cursor is shared, so this moves
     * its position for every other user of it.
     */
    @Override
    public void getCase(final ICallback<ICase> callback, final ICursor cursor, final int position) {
        new AsyncTask<Void, Void, ICase>() {
            @Override
            public ICase doInBackground(Void... params) {
                cursor.moveToPosition(position);
                int key = cursor.getInt(0);
                String caseId = cursor.getString(1);
                String searchName = cursor.getString(2);

                long dateCreatedInMillis = cursor.getLong(4);
                return new Case(key, caseId, searchName, dateCreatedInMillis, RecordsAndProcessSlapsRepoSqliteImpl.this);
            }
            @Override
            public void onPostExecute(ICase icase) {
                callback.accept(null, icase);
            }
        }.execute();
    }

    /**
     * Substring search on SearchName, newest first. A % or _ in searchText acts as a LIKE
     * wildcard, and a null searchText becomes the text "null". The cursor is wrapped in DBCursor
     * and left open.
     */
    @Override
    public ICursor getCases(String searchText) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query("Cases", getCaseProjection(), "SearchName LIKE ?", new String[] { "%" + searchText + "%" }, null, null, "DateCreated DESC");
        return new DBCursor(c);
    }

    /**
     * Writes the string id, name and creation time; Status is not written. The new row key is
     * stored back on the case.
     */
    @Override
    public void insertCase(ICase icase) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues args = new ContentValues();
        args.put("CaseId", icase.getId());
        args.put("SearchName", icase.getName());
        args.put("DateCreated", icase.getDateCreatedInMillis());

        // The cast runs before the insert, so an ICase of another class throws ClassCastException
        // without writing a row.
        Case cRecord = (Case)icase;
        cRecord.setKey((int)db.insert("Cases", null, args));
    }

    /**
     * Deletes only the Cases row; records keep their CaseId value.
     */
    @Override
    public boolean deleteCase(ICase caseEntry) {
        SQLiteDatabase db = getWritableDatabase();
        int rowsDeleted = db.delete("Cases", "_id = ?", new String[] { Integer.toString(caseEntry.getKey())});
        return rowsDeleted > 0;
    }
}
