/*
 * Adapts the shared slap capture session for digital lift captures. It turns off DPI enforcement
 * and the missing-fingers prompt, selects the digital lift static guide and shows lift-specific
 * instructions. When models are set, the base setup runs first and the initial lift instructions
 * are shown after it. One focus region is placed to the right of the frame center, sized from the
 * calibration's DPI just inside the near focal limit. Result metadata comes from the record being
 * edited or from the lift settings' default.
 */
package com.zalrinex.android.slapshot.core.vm.capture_session;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;

import com.zalrinex.android.core.serialization.SerializationHelper;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.camera.calibration.Calibration;
import com.zalrinex.android.slapshot.core.camera.capture.ICameraCaptureRoutine;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRoutineState;
import com.zalrinex.android.slapshot.core.data.entities.DigitalLiftRecordFileMeta;
import com.zalrinex.android.slapshot.core.data.entities.ICameraRecordFileMeta;
import com.zalrinex.android.slapshot.core.data.entities.RecordFile;
import com.zalrinex.android.slapshot.core.service.INotificationService;
import com.zalrinex.android.slapshot.core.service.capturedFrame.ICapturedFrameServiceFactory;
import com.zalrinex.android.slapshot.core.service.capturedFrame.ICapturedFrameValidatorFactory;
import com.zalrinex.android.slapshot.core.settings.ICalibrationSettings;
import com.zalrinex.android.slapshot.core.settings.ICaptureSettings;
import com.zalrinex.android.slapshot.core.settings.IDigitalLiftSettings;
import com.zalrinex.android.slapshot.core.vm.DirectionOverlayVM;
import com.zalrinex.core.helpers.IEnvironmentHelper;

import app.camera.FingertipBox;

import java.util.ArrayList;

import javax.inject.Inject;

public class DigitalLiftCaptureSessionVM extends SlapshotCaptureSessionVM
{
    /**
     * Supplies the default lift metadata used when no existing record is being edited.
     */
    private IDigitalLiftSettings mDigitalLiftSettings;

    @Override
    public ICameraRecordFileMeta getCaptureResultMeta() {

        // If editing, use meta from existing record file (if any)
        RecordFile existingRecordFile = getCaptureRequest().getExistingRecordFile();
        DigitalLiftRecordFileMeta defaultMeta = mDigitalLiftSettings.getDefaultLiftMeta();
        // An existing record's data is deserialized and cast to lift metadata, so it must have
        // been saved as that type or the cast throws ClassCastException. The default is read from
        // settings even when it goes unused.
        return existingRecordFile != null ? (DigitalLiftRecordFileMeta) SerializationHelper.Deserialize(existingRecordFile.getData()) : defaultMeta;
    }

    @Override
    public boolean getEnforceDpiValidation()
    {
        return false;
    }

    @Override
    public String getRealtimeValidationInstructions(boolean isOnZoomedView, boolean isTooCloseToCamera, ICaptureRoutineState routineState) {
        // The base call still runs, but its returned text is discarded in favor of the lift
        // messages below.
        super.getRealtimeValidationInstructions(isOnZoomedView, isTooCloseToCamera, routineState);

        // -1 means no message, so when no branch matches the method returns null.
        int resourceIdInstructions = -1;

        // Branch order sets priority. While capturing, the valid message wins. Then come the
        // zoomed view (move forward), too close (move back) and a routine that can capture.
        if(mCapturing) {
            resourceIdInstructions = R.string.zalrinex_slapshot_capture_dl_valid;
        }
        else if(isOnZoomedView){
            resourceIdInstructions = R.string.zalrinex_slapshot_capture_dl_move_forward;
        }
        else if(isTooCloseToCamera) {
            resourceIdInstructions = R.string.zalrinex_slapshot_capture_dl_move_back;
        }
        else if(routineState.getCanCapture()) {
            resourceIdInstructions = R.string.zalrinex_slapshot_capture_dl_valid;
        }

        return resourceIdInstructions >= 0 ? mContext.getString(resourceIdInstructions) : null;
    }

    @Override
    public boolean getShowMissingFingersPrompt() {
        return false;
    }

    @Override
    public StaticFPGuideType getUseFingerprintBasedStaticGuide() {
        return StaticFPGuideType.DigitalLift;
    }

    @Override
    public void setFocusRegions()
    {
        int cameraWidth = mCameraCaptureRoutine.getCaptureWidth();
        int cameraHeight = mCameraCaptureRoutine.getCaptureHeight();

        // Size the focus region from the calibrated DPI just inside the near focal distance
        Calibration calibration = mCalibrationSettings.getCalibration();
        // Worked example: if the DPI just inside the near focal distance is 1000, the size is
        // max(550, 750) * .7 = 525. Any value under 800 falls to the floor of 550 * .7 = 385.
        float targetDPI = 550;
        float dpiDot15 = calibration.CalculateDPIBasedOnFocalDistance(calibration.getNearFocalDistance() - .25f);
        float targetDpcm = Math.max(targetDPI, dpiDot15 - 250) * .7f;
        float x = cameraWidth * .5f;
        float y = cameraHeight * .5f;
        // Shifts the center right by one region width. On a 1920x1080 capture with size 525 the
        // center moves from 960 to 1485, giving a square from 1222.5 to 1747.5 across and 277.5 to
        // 802.5 down.
        x += targetDpcm;

        RectF rect = new RectF(x - targetDpcm * .5f, y - targetDpcm * .5f, x + targetDpcm * .5f, y + targetDpcm * .5f);
        float l = rect.left;
        float t = rect.top;
        float r = rect.right;
        float b = rect.bottom;

        getIsLandscape();

        // The box is in camera capture pixels, and FocusRegionVM receives the view size and
        // current zoom alongside it.
        FingertipBox fingertipBox = new FingertipBox(l, t, r, b, cameraWidth, cameraHeight);
        FocusRegionVM focusRegionVM = new FocusRegionVM(fingertipBox, mViewWidth, mViewHeight, getZoom());
        ArrayList<FocusRegionVM> focusRegions = new ArrayList<>();
        focusRegions.add(focusRegionVM);

        // The single region is both the selected region and the only entry in the list.
        selectedFocusRegion.set(focusRegionVM);
        this.focusRegions.set(focusRegions);
    }

    @Override
    public void setModels(int viewWidth, int viewHeight, ICameraCaptureRoutine routine, SurfaceTexture texture, DirectionOverlayVM directionOverlay) {
        // Base setup runs first, so the lift instructions set afterwards replace any primary
        // directions it set.
        super.setModels(viewWidth, viewHeight, routine, texture, directionOverlay);
        int resId = R.string.zalrinex_slapshot_dl_routine_initial_instructions;
        setPrimaryDirections(mContext.getString(resId));
    }

    @Inject
    public DigitalLiftCaptureSessionVM(Context context, ICaptureSettings captureSettings, ICalibrationSettings calibrationSettings, INotificationService notificationService, IDigitalLiftSettings digitalLiftSettings, ICapturedFrameServiceFactory capturedFrameServiceFactory, ICapturedFrameValidatorFactory capturedFrameValidatorFactory, IEnvironmentHelper environmentHelper) {
        super(context, captureSettings, calibrationSettings, notificationService, capturedFrameServiceFactory, capturedFrameValidatorFactory, environmentHelper);
        mDigitalLiftSettings = digitalLiftSettings;
    }
}
