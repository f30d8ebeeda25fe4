/*
 * Storage contract for records and everything attached to them: record files with their kind,
 * string and byte data, match results, and per-record fields such as status, type, dismissed flag,
 * server key, verify id, case key, user mode and submission time. Records are reached by int key,
 * unique string id, server key, name search or group tag, and are listed as plain lists, raw
 * Cursors, or a LiveData cursor with a separate LiveData loading flag. Most updates return a
 * boolean; the bulk deletes and the unfinished-status sweep return nothing.
 */
package com.zalrinex.android.slapshot.core.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.zalrinex.android.slapshot.core.data.entities.MatchInfo;
import com.zalrinex.android.slapshot.core.data.entities.Record;
import com.zalrinex.android.slapshot.core.data.entities.RecordFile;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public interface IRecordsDataRepository
{
    /**
     * Overload pair for cloning; the one-argument form takes no completeClone flag.
     */
    Record cloneRecordForEdits(Record record, boolean completeClone);
    Record cloneRecordForEdits(Record record);
    boolean deleteMatchResults(Record record);
    boolean deleteRecord(int recordKey);
    boolean deleteRecord(int recordKey, boolean allItems);
    boolean deleteRecordFile(RecordFile recordFile);
    void deleteRecords();
    /**
     * Bulk deletes by int key or by unique string id; allItems is the same flag that
     * deleteRecord(int, boolean) takes.
     */
    void deleteRecordsByIds(HashSet<Integer> recordsIds, boolean allItems);
    void deleteRecordsByUniqueIds(HashSet<String> recordsUniqueIds, boolean allItems);
    void deleteUntrackedFiles();
    Record getLastEnrollmentOfRecordGroup(String groupTag);
    byte[] getMatchResultData(MatchInfo matchInfo);
    Record getOrCreateRecord(String uniqueId);
    Record getRecord(int recordId);
    Record getRecord(String uniqueId);
    List<Record> getRecordBySearch(String recordName);
    Record getRecordByServerKey(int key);
    byte[] getRecordFileData(RecordFile recordFile);
    List<RecordFile> getRecordFiles(int recordKey);
    Record getRecordFromCursor(Cursor cursor);
    List<MatchInfo> getRecordMatchResults(Record record);
    Cursor getRecordMetaCursor(boolean dismissed, String nameSearch, Set<Integer> typeSearch);
    /**
     * Same arguments as the overload above plus a findType value.
     */
    Cursor getRecordMetaCursor(boolean dismissed, String nameSearch, Set<Integer> typeSearch, int findType);
    LiveData<Boolean> getRecordMetaCursorLoading();
    LiveData<Cursor> getRecordMetaCursorObservable(boolean unDismissed, String searchText, Set<Integer> filterBy, int findId);
    List<Record> getRecords();
    Cursor getRecordsCursor(boolean unDismissed, String searchText, HashSet<Integer> filters);
    List<Record> getUndismissedRecords();

    void insertMatchResult(Record transaction, MatchInfo matchResult);
    void insertRecord(Record record);
    /**
     * Returns the created RecordFile, so callers get the stored object back rather than building
     * their own.
     */
    RecordFile insertRecordFile(Record record, int fileKind, String strData, byte[] data);
    Record newRecord();
    boolean updateCaseId(Record record, int caseKey);
    boolean updateRecordDateSubmitted(int recordKey, long millis);
    boolean updateRecordDismissed(int recordKey, boolean dismissed);
    boolean updateRecordFileData(RecordFile recordFile, byte[] data);
    boolean updateRecordFileStrData(RecordFile recordFile, String strData);
    boolean updateRecordMatchResult(Record record, MatchInfo matchResult);
    void updateRecordSearchName(Record record, String name);
    boolean updateRecordServerKey(int recordKey, int serverKey);
    boolean updateRecordStatus(int recordKey, int status);
    boolean updateRecordType(Record record, int type);
    boolean updateRecordUserMode(int recordKey, int userMode);
    boolean updateRecordVerifyId(int recordKey, String verifyId);
    void updateStatusOfUnfinishedRecordsToFailed();
}
