/*
 * Turns a captured frame into a saved JPEG file. It derives a dpi from the calibration and the
 * frame's focus distance in diopters, asks the crop calculator for a rectangle, compresses the YUV
 * image inside it at quality 100, and writes the bytes to the request's destination. The array
 * overload of onSave does the writing. For portrait captures it then rewrites the EXIF orientation
 * and resolution, which only works after the file exists, so that step must come after the save.
 */
package com.zalrinex.android.slapshot.core.service.capturedFrame;

import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.ExifInterface;
import android.util.Log;

import com.zalrinex.android.core.helpers.ImageHelper;
import com.zalrinex.android.slapshot.core.camera.calibration.Calibration;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;

import java.io.ByteArrayOutputStream;

public class CapturedFrameHelper {

    private static String TAG = "SCIO";

    public static float getDpiForCaptureFrame(ICapturedFrame capturedFrame, Calibration calibration) {
        if (calibration == null) {
            return 96; // default dpi if no calibration exists
        }

        float actualFocusDistanceInDiopters = capturedFrame.getActualFocusDistanceInDiopters();
        return calibration.CalculateDPIBasedOnFocalDistance(actualFocusDistanceInDiopters);
    }

    public static byte[] getJpegBytesFromCapturedFrame(ICapturedFrame capturedFrame, ICaptureRequest captureRequest, ICapturedFrameCropCalculator cropCalculator, int dpi) {
        YuvImage image = capturedFrame.getYuvImage();

        // The rectangle passed to compressToJpeg must lie within the image; the default calculator
        // returns the full frame.
        Rect cropRect = cropCalculator.calculate(capturedFrame, captureRequest, dpi);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        image.compressToJpeg(cropRect, 100, baos);

        return baos.toByteArray();
    }

    public static void onSave(ICapturedFrame capturedFrame, ICaptureRequest captureRequest, ICapturedFrameCropCalculator cropCalculator, Calibration calibration, CapturedFrameContext context) {
        float dpi = getDpiForCaptureFrame(capturedFrame, calibration);
        // The crop calculator gets the truncated dpi while the file is tagged with the rounded
        // one: 299.7 becomes 299 for cropping and 300 for tagging.
        byte[] imageBytes = getJpegBytesFromCapturedFrame(capturedFrame, captureRequest, cropCalculator, (int)dpi);
        onSave(imageBytes, Math.round(dpi), captureRequest.getCaptureFileDestination(), context);
    }

    /**
     * Writes the bytes to the destination. A failed write is rethrown as a RuntimeException; a
     * failed EXIF fix-up is only logged.
     */
    public static void onSave(byte[] imageFileBytes, int dpi, String captureFileDestination, CapturedFrameContext context) {

        ImageHelper.TagJPEGDataWithDpi(imageFileBytes, dpi);
        try {
            ImageHelper.SaveByteArray(captureFileDestination, imageFileBytes);

            // Landscape frames keep their orientation; portrait frames get rotate 90 when
            // back-facing and rotate 270 when front-facing.
            if (!context.isLandscape) { // ensure rotations portrait vs landscape if needed
                try {
                    // EXIF resolution is a rational, so 300 dpi is written as "300/1".
                    String resolutionFormat = Integer.toString(dpi) + "/1";
                    ExifInterface oldexif = new ExifInterface(captureFileDestination);
                    oldexif.setAttribute(ExifInterface.TAG_ORIENTATION, context.isBackFacing ? Integer.toString(ExifInterface.ORIENTATION_ROTATE_90) : Integer.toString(ExifInterface.ORIENTATION_ROTATE_270));
                    oldexif.setAttribute(ExifInterface.TAG_X_RESOLUTION, resolutionFormat);
                    oldexif.setAttribute(ExifInterface.TAG_Y_RESOLUTION, resolutionFormat);
                    oldexif.saveAttributes();
                } catch (Exception e) {
                    Log.e(TAG, "ERROR Writing Exif Orientation! " + e.getMessage());
                }
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        Log.d(TAG, "SlapshotCaptureSessionVM.save task end");
    }

}
