/*
 * A record file whose data bytes hold a serialized SMTMeta; getSMTMeta decodes them, or returns a
 * placeholder with type "?" and null ids when no data is stored.
 */
package com.zalrinex.android.slapshot.core.data.entities;

import com.zalrinex.android.core.serialization.SerializationHelper;
import com.zalrinex.android.slapshot.core.data.IRecordsDataRepository;
import com.zalrinex.core.helpers.IEnvironmentHelper;

public class SmtRecordFile extends RecordFile {
    public SmtRecordFile(IEnvironmentHelper environmentHelper, IRecordsDataRepository recordsRepository, int id, int captureType, int index, String name, byte[] data){
        super(environmentHelper, recordsRepository, id, captureType, index, name, data);
    }

    public SMTMeta getSMTMeta() {
        byte[] data = getData();
        if(data == null) {
            return new SMTMeta("?", null, null);
        }
        // The cast throws ClassCastException if the stored bytes decode to some other type.
        return (SMTMeta) SerializationHelper.Deserialize(data);
    }
}
