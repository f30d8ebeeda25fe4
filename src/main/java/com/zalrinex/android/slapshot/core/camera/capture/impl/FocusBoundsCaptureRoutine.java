/*
 * Provides the base for capture routines that check the lens focus distance against the
 * calibration's stable focus bounds. The constructor reads the calibration from settings, uses it
 * to choose a focus routine, and reads from capture settings whether the range is enforced. Each
 * preview frame goes to the base routine first and then to the focus routine. evaluateFocusBounds
 * turns a lens distance into lower, higher and outside flags, using a margin that narrows the
 * allowed range at both ends.
 */
package com.zalrinex.android.slapshot.core.camera.capture.impl;

import com.zalrinex.android.slapshot.core.camera.calibration.Calibration;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureSession;
import com.zalrinex.android.slapshot.core.camera.capture.IPreviewFocusRoutine;
import com.zalrinex.android.slapshot.core.camera.capture.IPreviewFrame;
import com.zalrinex.android.slapshot.core.settings.ICalibrationSettings;
import com.zalrinex.android.slapshot.core.settings.ICaptureSettings;

public abstract class FocusBoundsCaptureRoutine extends BaseCaptureRoutine {

    public String namePrefix = "Scio";
    /**
     * Shrinks the stable range on each side before a distance counts as inside, in the same units
     * as the lens distance.
     */
    public int focusBoundsMargin = 50;
    public IPreviewFocusRoutine focusRoutine = null;
    public boolean enforceFocusRange;
    public Calibration calibration;
    public CaptureRoutineStateSnapshot state;

    public FocusBoundsCaptureRoutine(ICaptureSession captureSession, ICalibrationSettings calibrationSettings, ICaptureSettings captureSettings) {
        super(captureSession);
        // Must be assigned before createFocusRoutine runs, since that method reads
        // this.calibration.
        this.calibration = calibrationSettings.getCalibration();
        this.focusRoutine = createFocusRoutine();
        this.enforceFocusRange = captureSettings.getEnforceFocusRangeOnCapture();
    }

    public final Calibration getCalibration() {
        return calibration;
    }

    public final IPreviewFocusRoutine createFocusRoutine() {
        // Uses PreviewFocusRoutine when the calibration reports a reliable preview focus distance,
        // and PreviewFocusScanRoutine otherwise.
        return this.calibration.IsPreviewFocusDistanceReliable() ?
                new PreviewFocusRoutine() :
                new PreviewFocusScanRoutine();
    }
    @Override
    public void onPreviewFrameReady(IPreviewFrame previewFrame) {
        super.onPreviewFrameReady(previewFrame);
        focusRoutine.onPreviewFrame(previewFrame);
    }

    @Override
    public final void onPreviewFrameFailed() {

    }

    public final FocusBoundsStatus evaluateFocusBounds(float lensDistance) {
        boolean lowerThanBounds;
        boolean higherThanBounds;

        // When enforcement is off or the calibration has no stable bounds, every distance is
        // treated as in range.
        if (this.enforceFocusRange && calibration.hasStableFocusBounds()) {
            // With stable bounds 200 to 800 and a margin of 50, a distance of 240 is below 250 and
            // counts as lower, 760 is above 750 and counts as higher, and 500 is in range.
            if (lensDistance < (calibration.getStableFocusBoundsMin() + this.focusBoundsMargin)) {
                lowerThanBounds = true;
                higherThanBounds = false;
            }
            else if (lensDistance > (calibration.getStableFocusBoundsMax() - this.focusBoundsMargin)) {
                lowerThanBounds = false;
                higherThanBounds = true;
            }
            else {
                lowerThanBounds = false;
                higherThanBounds = false;
            }
        } else {
            lowerThanBounds = false;
            higherThanBounds = false;
        }

        // At most one of the two flags can be true, because the branches above set them
        // exclusively.
        boolean outsideBounds = lowerThanBounds || higherThanBounds;

        return new FocusBoundsStatus(lowerThanBounds, higherThanBounds, outsideBounds);
    }

    public final class FocusBoundsStatus {

        public boolean lowerThanBounds;
        public boolean higherThanBounds;
        public boolean outsideBounds;

        public FocusBoundsStatus(boolean lowerThanBounds, boolean higherThanBounds, boolean outsideBounds) {
            this.lowerThanBounds = lowerThanBounds;
            this.higherThanBounds = higherThanBounds;
            this.outsideBounds = outsideBounds;
        }
    }
}
