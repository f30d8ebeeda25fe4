/*
 * Storage contract for ProcessSlap entries, each tied to a record, a record file and a type:
 * insert with index and timestamp, fetch, update, and delete by record key.
 */
package com.zalrinex.android.slapshot.core.data;

import com.zalrinex.android.slapshot.core.data.entities.ProcessSlap;
import com.zalrinex.android.slapshot.core.data.entities.Record;
import com.zalrinex.android.slapshot.core.data.entities.RecordFile;

public interface IProcessSlapsDataRepository
{
    boolean deleteProcessSlaps(int recordKey);
    ProcessSlap getProcessSlap(RecordFile recordFile, int processSlapType);
    ProcessSlap insertProcessSlap(Record record, RecordFile recordFile, int index, long timeStamp, int processSlapType);
    boolean updateProcessSlap(ProcessSlap processSlap);
}
