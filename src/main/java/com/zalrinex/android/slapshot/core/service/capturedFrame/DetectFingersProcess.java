/*
 * Fills in fingertip locations for a slap record meta by running the finger detection process, but
 * only when the meta has none yet. The detection input combines the captured image, the request's
 * characteristics, the meta's capture routine type and its missing fingers.
 */
package com.zalrinex.android.slapshot.core.service.capturedFrame;

import android.util.Log;

import com.zalrinex.android.slapshot.core.activity.camera.StringBuilderHelper;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureResult;
import com.zalrinex.android.slapshot.core.model.SlapCaptureRoutineType;
import com.zalrinex.android.slapshot.core.model.SlapRecordFileMeta;
import com.zalrinex.android.slapshot.core.model.SlapshotImage;
import com.zalrinex.android.slapshot.core.service.detection.FingerDetectionProcessInput;
import com.zalrinex.android.slapshot.core.service.detection.IFingerDetectionOutput;
import com.zalrinex.android.slapshot.core.service.detection.IFingerDetectionProcess;

public class DetectFingersProcess {
    public static SlapRecordFileMeta detect(
            SlapRecordFileMeta meta,
            SlapshotImage capturedImage,
            ICaptureResult captureResult,
            IFingerDetectionProcess fingerDetectionProcess
    ) {
        final String SCIO_TAG = "SCIO";
        // Detection is skipped, and the meta returned as given, when it already has locations or
        // when there is no image; with a null meta and no image the result is null.
        if ((meta == null || meta.getFingertipLocations().size() == 0)
                && capturedImage != null) {

            // Without a meta, the default slap capture routine is assumed and no missing fingers
            // are passed.
            FingerDetectionProcessInput detectionInput = new FingerDetectionProcessInput(
                    capturedImage,
                    captureResult.getCaptureRequest().getLanriNix(),
                    meta == null ?
                            SlapCaptureRoutineType.DEFAULT :
                            meta.getSlapCaptureRoutineType()
            );

            detectionInput.setMissingFingerTypes(meta == null ? null : meta.getMissingFingers());
            IFingerDetectionOutput detectionOutput = fingerDetectionProcess.DetectFingertips(detectionInput);

            // On success the locations are copied into the given meta, and that same meta is
            // returned; without a meta, the detected one is returned. On error the meta is
            // returned unchanged.
            if (!detectionOutput.getIsErrored()) {
                if (meta == null) {
                    meta = detectionOutput.getLocations();
                } else {
                    meta.copyFingertipLocations(detectionOutput.getLocations());
                }
            } else {
                // A failed detection is only logged; callers get the meta back without new
                // locations and must handle that.
                Log.d(SCIO_TAG, StringBuilderHelper.wrapInBuilder("ERROR in tip detection ").append(detectionOutput.getError()).toString());
            }
        }

        return meta;
    }
}
