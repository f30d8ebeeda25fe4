/*
 * Computes the rectangle of a captured YUV frame to keep when cropping after capture, sizing it
 * from an expected fingerprint width that grows linearly with dpi. For some screen and subject
 * orientation pairs, width and height are swapped so the math runs along the rotated axes, and the
 * result is swapped back. Horizontal placement depends on capture type and, for slaps, on whether
 * the type is RIGHT_SLAP and on orientation; the vertical band is centred. Both extents are
 * clamped to the image.
 */
package com.zalrinex.android.slapshot.core.service.capturedFrame;

import android.graphics.Rect;
import android.graphics.YuvImage;

import com.zalrinex.android.slapshot.core.camera.capture.CaptureOrientation;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureType;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;

public class SlapshotCapturedFrameCropCalculator implements ICapturedFrameCropCalculator {
    /**
     * NOTE: Not pretty but required to do post-capture crop.
     * TODO: make dynamic per image size
     */
    @Override
    public Rect calculate(ICapturedFrame capturedFrame, ICaptureRequest captureRequest, float dpi) {
        final YuvImage yuvImage = capturedFrame.getYuvImage();
        int captureType = captureRequest.getCaptureType();
        //expected fp width/height for the given dpi
        float fpWidth = (((captureType == CaptureType.THUMBS ? 708 : 472) * dpi) / 671f) * 1.4f;
        float fpHeight = (fpWidth * 1.67f);

        float imageWidth = (float)yuvImage.getWidth();
        float imageHeight = (float)yuvImage.getHeight();

        CaptureOrientation subjectOrientation = captureRequest.getCaptureSubjectOrientation();
        CaptureOrientation screenOrientation = captureRequest.getCaptureScreenOrientation();

        //rotated image
        boolean flipBack = false;
        // An upright screen with an upright or upside-down subject, or a CC90 screen with a CW90
        // or CC90 subject, swaps the dimensions so the horizontal math below runs along the
        // frame's height; flipBack makes the returned Rect swap the axes back.
        if (
            (screenOrientation == CaptureOrientation.UPRIGHT && (subjectOrientation == CaptureOrientation.UPRIGHT || subjectOrientation == CaptureOrientation.UPSIDEDOWN))
            || (screenOrientation == CaptureOrientation.CC90 && (subjectOrientation == CaptureOrientation.CW90 || subjectOrientation == CaptureOrientation.CC90))
            ) {
            float temp = imageWidth;
            imageWidth = imageHeight;
            imageHeight = temp;
            flipBack = true;
        }

        float startFpAndQuality;
        float chunkWidth;

        // Thumb and single-finger captures get a window three fp widths wide, centred on the
        // midline, so it starts 1.5 widths left of centre.
        if (captureType == CaptureType.THUMBS || captureType == CaptureType.SINGLE_FINGER || CaptureType.IsSingleFingerCapture(captureType)) {
            startFpAndQuality = (imageWidth * 0.5f) - (fpWidth * 1.5f);
            chunkWidth = fpWidth * 3;
        } else {
            boolean screenUp = captureType == CaptureType.RIGHT_SLAP;
            //orientation combinations whose crop starts three fp widths left of centre
            boolean case1 = !screenUp && subjectOrientation == CaptureOrientation.UPSIDEDOWN && screenOrientation == CaptureOrientation.CC90;

            boolean case2 = screenUp && subjectOrientation == CaptureOrientation.UPRIGHT && screenOrientation == CaptureOrientation.CC90;

            boolean case3 = !screenUp && subjectOrientation == CaptureOrientation.CC90 && screenOrientation == CaptureOrientation.CC90;

            boolean case4 = screenUp && subjectOrientation == CaptureOrientation.CW90 && screenOrientation == CaptureOrientation.CC90;

            boolean case5 = !screenUp && subjectOrientation == CaptureOrientation.UPRIGHT && screenOrientation == CaptureOrientation.UPRIGHT;

            boolean case6 = screenUp && subjectOrientation == CaptureOrientation.UPSIDEDOWN && screenOrientation == CaptureOrientation.UPRIGHT;

            boolean case7 = !screenUp && subjectOrientation == CaptureOrientation.CC90 && screenOrientation == CaptureOrientation.UPRIGHT;

            boolean case8 = screenUp && subjectOrientation == CaptureOrientation.CW90 && screenOrientation == CaptureOrientation.UPRIGHT;

            // Both branches are 5.5 widths wide, so matching combinations sit 0.25 widths left of
            // centre and all others 0.25 right; with fpWidth 492.4 and width 1920, start is
            // 960-1477 ≈ -517 versus 960-1231 ≈ -271.
            if (case1 || case2 || case3 || case4 || case5 || case6 || case7 || case8) {
                startFpAndQuality = (imageWidth * 0.5f) - (fpWidth * 3.0f);
                chunkWidth = fpWidth * 5.5f;
            } else {
                startFpAndQuality = (imageWidth * 0.5f) - (fpWidth * 2.5f);
                chunkWidth = fpWidth * 5.5f;
            }
        }

        // Clamps the start at 0 and trims the width so the window stays inside the image; in the
        // -271 example start becomes 0 and the 2708 width is cut to 1920.
        startFpAndQuality = Math.max(0, startFpAndQuality);
        if (startFpAndQuality + chunkWidth > imageWidth) {
            chunkWidth = imageWidth - startFpAndQuality;
        }

        // Simplifies to imageHeight/2 - 1.5*fpHeight, a band three fp heights tall centred
        // vertically and clamped like the width; with height 1080 and fpHeight 822.3 the top is 0
        // and the height is cut from 2467 to 1080.
        float topofChunk = Math.max(0f, (imageHeight * 0.5f) + (fpHeight * 1.5f) - (fpHeight * 3.0f));
        float chunkHeight = fpHeight * 3.0f;
        if (topofChunk + chunkHeight > imageHeight) {
            chunkHeight = imageHeight - topofChunk;
        }

        // Swaps x and y back to the frame's own axes. Start and size are truncated to int
        // separately, so right and bottom can be one pixel less than truncating their float sum.
        if (flipBack) {
            return new Rect((int) topofChunk, (int) startFpAndQuality, (int) topofChunk + (int) chunkHeight, (int) startFpAndQuality + (int) chunkWidth);
        }

        return new Rect((int)startFpAndQuality, (int)topofChunk, (int)startFpAndQuality + (int)chunkWidth, (int) topofChunk + (int)chunkHeight);

    }
}
