/*
 * Read-only view of a fingertip detection request: the slap image and its characteristics, the
 * capture routine type, the missing finger types, a primary finger name and a debug flag.
 */
package com.zalrinex.android.slapshot.core.service.detection;

import com.zalrinex.android.slapshot.core.model.SlapCaptureRoutineType;
import com.zalrinex.android.slapshot.core.model.SlapshotCharacteristics;
import com.zalrinex.android.slapshot.core.model.SlapshotImage;

import java.util.List;

public interface IFingerDetectionProcessInput {
    boolean getDebug();
    SlapshotImage getImage();
    List<Integer> getMissingFingerTypes();
    String getPrimaryFingerName();
    SlapCaptureRoutineType getSlapCaptureRoutineType();
    SlapshotCharacteristics getSlapshotCharacteristics();
}
