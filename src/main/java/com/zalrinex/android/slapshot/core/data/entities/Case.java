/*
 * Case entity with a generated string id, a name and a creation time, plus an int key that stays
 * -1 until setKey is called. The name-only constructor creates a new case and registers it with
 * the repository. The full constructor rebuilds a case from stored values without inserting it.
 */
package com.zalrinex.android.slapshot.core.data.entities;

import com.zalrinex.android.slapshot.core.data.ICaseRepository;

import java.util.List;
import java.util.UUID;

public class Case
        implements ICase
{
    private final Object mLock = new Object();
    /**
     * -1 marks a case whose key has not been assigned yet.
     */
    private int mKey = -1;
    private String mId;
    private String mName;
    private long mDateCreatedInMillis;
    private List<Record> mRecords;
    private ICaseRepository mCaseRepository;

    public Case(String caseName, ICaseRepository caseRepository)
    {
        mId = UUID.randomUUID().toString();
        mName = caseName;
        mDateCreatedInMillis = System.currentTimeMillis();

        // Called last, so the repository sees id, name and date already set on this object.
        caseRepository.insertCase(this);
    }

    @Override
    public long getDateCreatedInMillis()
    {
        return mDateCreatedInMillis;
    }

    @Override
    public String getId()
    {
        return mId;
    }

    @Override
    public int getKey()
    {
        return mKey;
    }

    @Override
    public String getName()
    {
        return mName;
    }

    public void setKey(int key)
    {
        mKey = key;
    }

    public Case(int key, String id, String name, long dateCreatedInMillis, ICaseRepository caseRepository)
    {
        mKey = key;
        mId = id;
        mName = name;
        mDateCreatedInMillis = dateCreatedInMillis;

        mCaseRepository = caseRepository;
    }
}
