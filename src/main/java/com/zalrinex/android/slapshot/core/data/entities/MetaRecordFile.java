/*
 * Record file whose stored bytes hold a serialized PersonalInfo. getMeta deserializes them through
 * SerializationHelper, or asks the meta factory for a new one when no data is stored.
 */
package com.zalrinex.android.slapshot.core.data.entities;

import com.zalrinex.android.core.serialization.SerializationHelper;
import com.zalrinex.android.slapshot.core.data.IMetaFactory;
import com.zalrinex.android.slapshot.core.data.IRecordsDataRepository;
import com.zalrinex.core.helpers.IEnvironmentHelper;

public class MetaRecordFile extends RecordFile {

    public MetaRecordFile(IEnvironmentHelper environment, IRecordsDataRepository repo, IMetaFactory metaFactory, int key, int caseKey, int parentKey, String name, byte[] data) {
        super(environment, repo, key, caseKey, parentKey, name, data);
        mMetaFactory = metaFactory;
    }

    /**
     * Each call builds a new object, so edits made to it are not saved by this class.
     */
    public PersonalInfo getMeta() {
        byte[] bytes = getData();
        if (bytes == null) {
            return mMetaFactory.createNewMeta();
        }
        return (PersonalInfo) SerializationHelper.Deserialize(bytes);
    }

    private IMetaFactory mMetaFactory;
}
