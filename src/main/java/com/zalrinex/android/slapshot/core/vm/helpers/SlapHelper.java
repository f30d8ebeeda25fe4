package com.zalrinex.android.slapshot.core.vm.helpers;

import android.content.Context;

import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.camera.calibration.Calibration;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureOrientation;

public class SlapHelper {

    /** getDpiTarget is used to get a target DPI based on the calibration data for the camera. Checks to see if it has a stable range. */
    public static float getDpiTarget(final Calibration calibration) {
        if (calibration.hasStableFocusBounds()) {
            // Midpoint of the stable range, e.g. bounds 500 and 900 give 700.
            return (calibration.getStableFocusBoundsMin() + calibration.getStableFocusBoundsMax()) / 2f;
        } else
        {
            // Get an estimate of DPI based on the near focal distance, slightly reduced.
            // This DPI might overshoot, so cap it at 1100.
            final float maxDpi = 1100;
            final float minDpi = 550;

            // Without stable bounds the result always lies in 550..800. An estimate of 1500 gives
            // min(1100, 1500) - 300 = 800; one of 700 gives 400, raised to 550.
            final float dpi = calibration.CalculateDPIBasedOnFocalDistance(calibration.getNearFocalDistance() - 0.25f);
            final float dpiMax = Math.min(maxDpi, dpi) - 300;
            return Math.max(minDpi, dpiMax);
        }
    }

    /** getValidateSlapDpiError returns 0 if a SlapDPI is valid, or a resource id representing the error string to display if not. */
    public static int getValidateSlapDpiError(final Calibration calibration, final float dpi) {
        // Check the range of avg DPI across slaps and ensure that it is within error bounds.
        if (calibration.hasStableFocusBounds())
        {
            // Check if we are out of any stable dpi bounds.
            if(dpi < calibration.getStableFocusBoundsMin() || dpi > calibration.getStableFocusBoundsMax()) {
                // Both bounds are inclusive. Without stable bounds no check is made, and every dpi
                // gives 0.
                return R.string.zalrinex_slapshot_review_slap_error_outside_bounds;
            }

        }

        // Made it this far, we must be fine.
        return 0;
    }

    /**
     * getZoomForReviewSlap gets a zoom factor for the review slap step. We want to know how much we should zoom based on the image
     * size, and the view's size.
     */
    public static float getZoomForReviewSlap(
            final Context context,
            final int fingerIndex,
            final Calibration calibration,
            final int frameWidth,
            final int frameHeight,
            final int viewWidth,
            final int viewHeight)
    {

        // Get the zoom factor to convert from frame => view.
        final float scaleX = (float)viewWidth / frameWidth;
        final float scaleY = (float)viewHeight / frameHeight;
        // The larger scale makes the frame cover the view, cropping the other axis. Zero frame
        // sizes give Infinity or NaN rather than an exception, since this is float division.
        final float scaleF = Math.max(scaleY, scaleX);

        // Depending on orientation, scale by the smaller view dimension.
        final float notsquish = viewWidth > viewHeight ? (float)viewHeight / (frameHeight * scaleF) * 1.40f : (float)viewWidth / (frameWidth * scaleF) * 1.2f;
        // Example: a 1920x1080 frame in a 1080x1920 view gives scaleF 1.78 and, in portrait, 1080
        // / (1920 * 1.78) * 1.2 = about 0.38.
        return notsquish;
    }

    /** getZoomForSlap returns a suggested zoom factor based on the calibration data. */
    public static float getZoomForSlap(
            final Context context,
            final int fingerIndex,
            final Calibration calibration,
            final int frameWidth,
            final int frameHeight,
            final int previewLength,
            final CaptureOrientation viewOrientation)
    {
        final float targetFingerW = getTargetFingerW(fingerIndex, getDpiTarget(calibration));

        return getZoomForTarget(context, frameWidth, frameHeight, previewLength, viewOrientation, targetFingerW, getTargetZoomFactor(), false);
    }

    /** getZoomForTarget gets a zoom factor so that a finger of the target width fills the target share of the view. */
    public static float getZoomForTarget(
            final Context context,
            final int frameWidth,
            final int frameHeight,
            final int previewLength,
            final CaptureOrientation originalOrientation,
            final float targetFingerW,
            final float targetZoomFactor,
            final boolean invertDims) {

        // Any orientation other than UPRIGHT counts as swapped; invertDims flips which dimension
        // is used as the crop side.
        final boolean swapDims = originalOrientation != CaptureOrientation.UPRIGHT;

        // Now we know the square that can crop a finger!
        final int minTargetDim = (invertDims ? !swapDims : swapDims) ? previewLength : frameHeight;

        // Width of a finger in the source capture
        final float origTargetFingerW = targetFingerW;
        // Example: UPRIGHT, previewLength 1080, frameWidth 1920, finger 480 and factor 0.15 give
        // scale 0.5625, zoomed width 3200 and target 1800. The zoom is then 1080 / 1800 = 0.6,
        // raised to 1.0.
        final float displayOrientScale = (float)(swapDims ? frameHeight : previewLength) / frameWidth;
        // A targetZoomFactor of 0 gives an infinite width, and a zoom of 1.0 after the clamp.
        final float zoomedFingerW = (1.0f / targetZoomFactor) * origTargetFingerW;
        final float targetWidth = displayOrientScale * zoomedFingerW;

        float distanceDetectionZoomValue = (float)(minTargetDim) / targetWidth;
        // Never zooms out: results below 1.0 are clamped.
        distanceDetectionZoomValue = Math.max(1.0f, distanceDetectionZoomValue);

        return distanceDetectionZoomValue;
    }

    public static float getTargetFingerW(int fingerIndex, float dpiTarget) {
        // Indices 2, 27 and 22 use a wider 0.7 share; e.g. a dpiTarget of 800 gives 560 for them
        // and 480 otherwise.
        switch(fingerIndex) {
            case 2:
            case 27:
            case 22:
                return dpiTarget * .7f;
            default:
                return dpiTarget * .6f;
        }
    }

    public static float getTargetZoomFactor() {
        return 0.15f;
    }

}
