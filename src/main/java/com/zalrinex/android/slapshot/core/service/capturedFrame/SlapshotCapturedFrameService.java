/*
 * Saves a captured frame through CapturedFrameHelper, using the injected crop calculator and
 * calibration for every save. A CapturedFrameGroup is expanded: its primary frame, if present, is
 * saved like a single frame. Each other frame is cropped at the best frame's dpi and written to
 * the request's destination path with a numeric suffix. Any other frame type is saved in one
 * helper call.
 */
package com.zalrinex.android.slapshot.core.service.capturedFrame;

import com.zalrinex.android.slapshot.core.activity.camera.StringBuilderHelper;
import com.zalrinex.android.slapshot.core.camera.calibration.Calibration;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;
import com.zalrinex.android.slapshot.core.camera.capture.impl.CapturedFrameGroup;

public class SlapshotCapturedFrameService implements ICapturedFrameService {
    private final ICapturedFrameCropCalculator mCropCalculator;
    private final Calibration mCalibration;

    public SlapshotCapturedFrameService(ICapturedFrameCropCalculator cropCalculator, Calibration calibration){
        mCropCalculator = cropCalculator;
        mCalibration = calibration;
    }

    /**
     * Frames are saved in the group's iteration order; the loop skips the primary frame by equals
     * so it is not written twice.
     */
    private void onSavePerFingerCaptureFrame(final CapturedFrameGroup capturedFrame, ICaptureRequest captureRequest,
                                             Calibration calibration, CapturedFrameContext capturedFrameContext) {
        final ICapturedFrame bestCapturedFrame = capturedFrame.bestFrame;
        final ICapturedFrame primaryCapturedFrame = capturedFrame.primaryFrame;

        if (primaryCapturedFrame != null) {
            CapturedFrameHelper.onSave(primaryCapturedFrame, captureRequest, mCropCalculator, calibration, capturedFrameContext);
        }

        // The crop dpi is taken from the best frame once and reused for every frame in the loop.
        final int dpi = (int) CapturedFrameHelper.getDpiForCaptureFrame(bestCapturedFrame, calibration);

        final String filePath = captureRequest.getCaptureFileDestination();

        // With a primary frame the others get suffixes 0, 1, 2 and so on. Without one, -1 maps to
        // an empty suffix, so the first frame gets the bare path and later frames get 0, 1, and so
        // on.
        int i = primaryCapturedFrame == null ? -1 : 0;
        for (ICapturedFrame frame : capturedFrame.frames) {
            //skip just in case the primary frame was not from one of the frames we are capturing and saving
            if (frame.equals(primaryCapturedFrame)) {
                continue;
            }

            // Each save is still given the frame's own dpi, which can differ from the best-frame
            // dpi used for cropping.
            int expectedSize = (int)CapturedFrameHelper.getDpiForCaptureFrame(frame, calibration);
            byte[] jpeg = CapturedFrameHelper.getJpegBytesFromCapturedFrame(frame, captureRequest, mCropCalculator, dpi);
            String destination = StringBuilderHelper.wrapInBuilder(filePath)
                    .append(i == -1 ? "" : i)
                    .toString();

            CapturedFrameHelper.onSave(jpeg, expectedSize, destination, capturedFrameContext);

            i++;
        }
    }

    @Override
    public void save(ICapturedFrame capturedFrame, ICaptureRequest captureRequest, CapturedFrameContext capturedFrameContext) {
        if (capturedFrame instanceof CapturedFrameGroup) {
            onSavePerFingerCaptureFrame((CapturedFrameGroup)capturedFrame, captureRequest, mCalibration, capturedFrameContext);
        }
        else {
            CapturedFrameHelper.onSave(capturedFrame, captureRequest, mCropCalculator, mCalibration, capturedFrameContext);
        }
    }
}
