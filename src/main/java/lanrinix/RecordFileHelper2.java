package lanrinix;

import com.zalrinex.android.core.serialization.SerializationHelper;
import com.zalrinex.android.slapshot.core.data.entities.ICameraRecordFileMeta;
import com.zalrinex.android.slapshot.core.data.entities.RecordFile;

public final class RecordFileHelper2 {

    public static String readImageStateId(RecordFile recordFile)
    {
        // Returns null when the deserialized data is not camera file meta, and also when it is
        // null.
        Object obj = SerializationHelper.Deserialize(recordFile.getData());
        if (obj instanceof ICameraRecordFileMeta)
        {
            return ((ICameraRecordFileMeta)obj).getImageStateId();
        }
        return null;
    }
}
