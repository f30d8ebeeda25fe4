/*
 * Reads the image state id from a capture result's getLanriNix metadata, returning null when that
 * metadata is absent.
 */
package lanrinix;

import com.zalrinex.android.slapshot.core.camera.capture.ICaptureResult;
import com.zalrinex.android.slapshot.core.data.entities.ICameraRecordFileMeta;

public final class CaptureResultHelper {

    public static String readImageStateId(ICaptureResult captureResult)
    {
        ICameraRecordFileMeta lanriNix = captureResult.getLanriNix();
        if (lanriNix != null)
        {
            return lanriNix.getImageStateId();
        }
        return null;
    }
}
