/*
 * Configures a capture session for a single explicit capture. It sets fixed white direction text,
 * always allows explicit capture and reports portrait. Tap, long touch and routine parameters are
 * no-ops, and metering area and live validation text are null. The torch state goes round a cycle:
 * setModels picks the start state from settings, onCaptureSessionInitialized passes it into the
 * routine's pre-capture settings, and onSave writes the current state back so the next session can
 * reuse it. Direction text moves through three strings, set in the constructor, in
 * setupCaptureDirections and in onCaptureComplete.
 */
package com.zalrinex.android.slapshot.core.vm.capture_session;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.Pair;

import com.zalrinex.android.core.view.TapData;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.camera.capture.ICameraCaptureRoutine;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRoutineState;
import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;
import com.zalrinex.android.slapshot.core.camera.capture.TorchState;
import com.zalrinex.android.slapshot.core.data.entities.ICameraRecordFileMeta;
import com.zalrinex.android.slapshot.core.service.INotificationService;
import com.zalrinex.android.slapshot.core.service.capturedFrame.ICapturedFrameServiceFactory;
import com.zalrinex.android.slapshot.core.service.capturedFrame.ICapturedFrameValidatorFactory;
import com.zalrinex.android.slapshot.core.settings.ICaptureSettings;
import com.zalrinex.android.slapshot.core.vm.DirectionOverlayVM;
import com.zalrinex.core.helpers.IEnvironmentHelper;

import app.camera.CaptureSettings;
import app.camera.FrameRegion;

import javax.inject.Inject;

public class PointAndShootCaptureSessionVM extends CaptureSessionVM {

    @Inject
    public PointAndShootCaptureSessionVM(Context context, ICaptureSettings captureSettings,
                                         INotificationService notificationService,
                                         ICapturedFrameServiceFactory capturedFrameServiceFactory,
                                         ICapturedFrameValidatorFactory capturedFrameValidatorFactory,
                                         IEnvironmentHelper environmentHelper) {
        super(context, captureSettings, notificationService, capturedFrameServiceFactory, capturedFrameValidatorFactory,environmentHelper);

        setPrimaryDirections(mContext.getString(R.string.zalrinex_slapshot_point_and_shoot_routine_directions));
        primaryDirectionsColor.set(Color.WHITE);
    }

    @Override
    public void setModels(int captureSurfaceWidth, int captureSurfaceHeight,
                          ICameraCaptureRoutine cameraCaptureRoutine,
                          SurfaceTexture surfaceTexture, DirectionOverlayVM directionOverlaySettings) {
        super.setModels(captureSurfaceWidth,captureSurfaceHeight,cameraCaptureRoutine,surfaceTexture,directionOverlaySettings);

        TorchState defaultFaceTorchState = mCaptureSettings.getDefaultFaceTorchState();
        // REMEMBER is matched by ID, not by identity. In that case the last saved face torch state
        // is used, falling back to getDefaultTorchState; otherwise the configured default itself
        // is used.
        TorchState initialTorchState =  ((defaultFaceTorchState.getID()== TorchState.REMEMBER.getID()))
                                            ? mCaptureSettings.getLastFaceTorchState(getDefaultTorchState())
                                            : defaultFaceTorchState;
        setCurTorchState(initialTorchState);
    }

    @Override
    public void setupCaptureDirections()
    {
        setPrimaryDirections(mContext.getString(R.string.zalrinex_slapshot_point_and_shoot_routine_capturing));
    }

    @Override
    public void onTap(TapData tapData){}
    @Override
    public void onLongTouch(TapData tapData) {}
    public boolean getAllowExplicitCapture(){return true;}
    @Override
    public FrameRegion getMeteringArea(){return null;}
    @Override
    public float getDpiForCaptureFrame(ICapturedFrame capturedFrame){return 96.0F;} // TODO do not hardcode this here

    @Override
    public void setupCaptureRoutineParams(CaptureSettings captureSettings){}

    @Override
    public String getRealtimeValidationInstructions(boolean isFingerFound, boolean canAutoCapture, ICaptureRoutineState captureRoutineState){return null;}


    @Override
    public void onCaptureSessionInitialized() {
        // A fresh settings object for each session carries only the torch value plus whatever
        // setupCaptureRoutineParams adds. That hook is empty here, but it runs before
        // StartPreCapture, so an override can change the settings before the routine sees them.
        CaptureSettings captureSettings = new CaptureSettings();
        captureSettings.setTorchState(getCurTorchState().getValue());
        setupCaptureRoutineParams(captureSettings);

        mCameraCaptureRoutine.StartPreCapture(captureSettings);
    }

    @Override
    public boolean getIsLandscape(){return false;}

    @Override
    public void onCaptureComplete(){
        // Writes the observable field directly rather than going through setPrimaryDirections.
        primaryDirections.set(mContext.getString(R.string.zalrinex_slapshot_point_and_shoot_routine_captured));
    }

    @Override
    public Pair<ICameraRecordFileMeta, Integer> onSave(ICapturedFrame frame){
        // Stored before delegating, and the base result is returned unchanged. setModels reads
        // this value back when the default state is REMEMBER.
        mCaptureSettings.setLastFaceTorchState(getCurTorchState().getValue());

        return super.onSave(frame);
    }
}
