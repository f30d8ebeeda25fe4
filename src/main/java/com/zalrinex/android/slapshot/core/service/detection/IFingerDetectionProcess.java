/*
 * Detects fingertips from a prepared input, and separately removes the background from an image
 * given its capture characteristics.
 */
package com.zalrinex.android.slapshot.core.service.detection;

import com.zalrinex.android.slapshot.core.model.SlapshotCharacteristics;
import com.zalrinex.android.slapshot.core.model.SlapshotImage;

public interface IFingerDetectionProcess {

    IFingerDetectionOutput DetectFingertips(IFingerDetectionProcessInput input);

    IContainsBGRemovedImage RemoveBackgroundFromImage(SlapshotCharacteristics characteristics, SlapshotImage image);
}
