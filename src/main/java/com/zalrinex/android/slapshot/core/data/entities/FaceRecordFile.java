/*
 * Record file whose byte data holds a serialized FaceRecordFileMeta; getMeta decodes it, or builds
 * a default when no data is stored.
 */
package com.zalrinex.android.slapshot.core.data.entities;

import com.zalrinex.android.core.serialization.SerializationHelper;
import com.zalrinex.android.slapshot.core.data.IRecordsDataRepository;
import com.zalrinex.core.helpers.IEnvironmentHelper;

public class FaceRecordFile
    extends RecordFile
{
    public FaceRecordFile(IEnvironmentHelper environmentHelper, IRecordsDataRepository recordsRepository, int recordFileKey, int recordKey, int fileKind, String strData, byte[] data)
    {
        super(environmentHelper, recordsRepository, recordFileKey, recordKey, fileKind, strData, data);
    }

    public FaceRecordFileMeta getMeta()
    {
        byte[] meta = getData();

        if (meta == null)
        {
            // Default: back-facing capture, no image state id, and the file's string data as image
            // id, so subject orientation reads UPRIGHT.
            return new FaceRecordFileMeta(true, null, getStrData());
        }

        return (FaceRecordFileMeta) SerializationHelper.Deserialize(meta);
    }
}
