/*
 * Storage contract for cases: insert and delete a case, look one up by its int key, its string id
 * or a cursor position, search cases into a cursor, and observe a case's records as LiveData.
 */
package com.zalrinex.android.slapshot.core.data;

import androidx.lifecycle.LiveData;

import com.zalrinex.android.slapshot.core.data.entities.ICase;
import com.zalrinex.android.slapshot.core.data.entities.Record;
import com.zalrinex.core.util.ICallback;
import com.zalrinex.core.util.ICursor;

import java.util.List;

public interface ICaseRepository
{
    boolean deleteCase(ICase slapshotCase);
    ICase getCase(int caseKey);
    ICase getCase(String caseId);
    void getCase(ICallback<ICase> callbackObject, ICursor cursor, int position);
    ICursor getCases(String searchString);
    LiveData<List<Record>> getRecords(ICase slapshotCase);
    LiveData<List<Record>> getRecords(String caseId, int sortMode);
    void insertCase(ICase slapshotCase);
}
