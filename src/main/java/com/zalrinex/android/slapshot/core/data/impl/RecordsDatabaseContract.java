/*
 * Holds the table and column name strings of the records database as constants, grouped by table
 * in nested classes. Each nested class implements Android's BaseColumns, which adds the standard
 * _ID and _COUNT column names alongside the ones declared here. Code that builds queries or
 * ContentValues should use these constants rather than literals, so that a rename only has to
 * happen in one place. The nested classes are abstract and hold only static members, so they are
 * never instantiated.
 */
package com.zalrinex.android.slapshot.core.data.impl;

import android.provider.BaseColumns;

/**
 * Contract for records database.
 */
public final class RecordsDatabaseContract {

    // Inner class that defines the table contents
    public static abstract class RecordEntry implements BaseColumns {
        /**
         * The string value, not the class name, is what appears in SQL, so queries must use
         * TABLE_NAME.
         */
        public static final String TABLE_NAME = "Record";
        public static final String COLUMN_NAME_RECORD_ID = "RecordId";
        /**
         * The same "CaseId" column name string also appears in CaseEntry.
         */
        public static final String COLUMN_NAME_CASE_ID = "CaseId";
        public static final String COLUMN_NAME_TYPE = "Type";
        public static final String COLUMN_NAME_SEARCH_NAME = "SearchName";
        public static final String COLUMN_NAME_DATE_SUBMITTED = "DateSubmitted";
        public static final String COLUMN_NAME_VERIFY_ID = "VerifyId";
        public static final String COLUMN_NAME_STATUS = "Status";
        public static final String COLUMN_NAME_DISMISSED = "Dismissed";
        /**
         * The constant name and its stored column string differ; the database only ever sees
         * "InterId", so any existing data is keyed by that string.
         */
        public static final String COLUMN_NAME_EDIT_TRACKING_RECORD_ID = "InterId";
        public static final String COLUMN_NAME_SERVER_KEY = "ServerKey";
        public static final String COLUMN_NAME_LATITUDE = "Latitude"; // lat location of the record.
        public static final String COLUMN_NAME_LONGITUDE = "Longitude"; // long location of the record.
        public static final String COLUMN_NAME_USER_MODE = "UserMode";
    }


    // Inner class that defines the table contents
    public static abstract class CaseEntry implements BaseColumns {
        public static final String TABLE_NAME = "Cases";
        public static final String COLUMN_NAME_CASE_ID = "CaseId";
        public static final String COLUMN_NAME_SEARCH_NAME = "SearchName";
        public static final String COLUMN_NAME_DATE_CREATED = "DateCreated";
        public static final String COLUMN_NAME_STATUS = "Status";
    }

    // Inner class that defines the table contents
    public static abstract class RecordFileEntry implements BaseColumns {
        public static final String TABLE_NAME = "RecordFile";
        /**
         * "RecordKey" is the column name used by RecordFileEntry, ProcessSlapEntry and
         * RecordMatchEntry alike.
         */
        public static final String COLUMN_NAME_RECORD_KEY = "RecordKey";
        public static final String COLUMN_NAME_FILENAME = "Filename";
        public static final String COLUMN_NAME_TYPE = "Type";
        /**
         * The constant is named for blob data, but the column string is "Data".
         */
        public static final String COLUMN_NAME_BLOB_DATA = "Data";
    }

    /**
     * The table string "FTipCleanup" does not follow the class name; renaming either side alone
     * would point code at a different table.
     */
    public static abstract class ProcessSlapEntry implements BaseColumns {
        public static final String TABLE_NAME = "FTipCleanup";
        public static final String COLUMN_NAME_RECORD_KEY = "RecordKey";
        public static final String COLUMN_NAME_RECORD_ID = "RecordId";
        public static final String COLUMN_NAME_RECORD_FILE_ID = "RecordFileId";
        public static final String COLUMN_NAME_PROCESS_TYPE = "ProcessType";
        public static final String COLUMN_NAME_STATUS = "Status";
        public static final String COLUMN_NAME_DATA_TYPE = "DataType";
        public static final String COLUMN_NAME_DATE_SUBMITTED = "DateSubmitted";
        /**
         * The Data column here holds the process input, and Result holds its output.
         */
        public static final String COLUMN_NAME_DATA = "Data";
        public static final String COLUMN_NAME_RESULT = "Result";
    }

    /**
     * These column constants have no COLUMN_NAME_ prefix except the record key, so search for them
     * by their bare names.
     */
    public static abstract class RecordMatchEntry implements BaseColumns {
        public static final String TABLE_NAME = "RecordMatch";
        public static final String COLUMN_NAME_RECORD_KEY = "RecordKey";
        public static final String IS_MATCH = "IsMatch";
        public static final String MATCHED_IDENTITY_ID = "MatchedIdentityId";
        public static final String MATCHED_IDENTITY_NAME = "MatchedIdentityName";
        public static final String MATCHED_IDENTITY_THREAT_LEVEL = "MatchedIdentityThreatLevel";
        public static final String MATCH_ERROR = "MatchError";
        public static final String MATCH_RESULTS_DATA = "MatchResultsData";


    }

}
