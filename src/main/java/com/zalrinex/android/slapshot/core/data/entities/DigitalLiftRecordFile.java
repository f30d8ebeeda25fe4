/*
 * Record file whose byte data holds a serialized DigitalLiftRecordFileMeta; getMeta decodes it, or
 * builds defaults when no data is stored.
 */
package com.zalrinex.android.slapshot.core.data.entities;

import com.zalrinex.android.core.serialization.SerializationHelper;
import com.zalrinex.android.slapshot.core.data.IRecordsDataRepository;
import com.zalrinex.core.helpers.IEnvironmentHelper;

public class DigitalLiftRecordFile
        extends RecordFile
{
    public DigitalLiftRecordFile(IEnvironmentHelper environmentHelper, IRecordsDataRepository recordsRepository, int recordFileKey, int recordKey, int fileKind, String strData, byte[] data)
    {
        super(environmentHelper, recordsRepository, recordFileKey, recordKey, fileKind, strData, data);
    }

    public DigitalLiftRecordFileMeta getMeta()
    {
        byte[] meta = getData();

        if (meta == null)
        {
            // Defaults: an empty ROI, lift type 0 (DIGITAL_LIFT_TYPE_LIFT, so not tonally
            // inverted), a fresh LatentMeta, the image state id from RecordFileHelper, and the
            // file's string data as image id.
            return new DigitalLiftRecordFileMeta(new RegionOfInterest(), 0, new LatentMeta(""), RecordFileHelper.readImageStateId(this), getStrData());
        }

        // The cast throws ClassCastException if the stored bytes decode to another type.
        return (DigitalLiftRecordFileMeta) SerializationHelper.Deserialize(meta);
    }
}
