/*
 * Specializes the point-and-shoot session for face captures: no zoom, a camera direction chosen
 * from the user mode and metadata built fresh for each result.
 */
package com.zalrinex.android.slapshot.core.vm.capture_session;

import android.content.Context;

import com.zalrinex.android.slapshot.core.data.entities.FaceRecordFileMeta;
import com.zalrinex.android.slapshot.core.data.entities.ICameraRecordFileMeta;
import com.zalrinex.android.slapshot.core.data.entities.UserMode;
import com.zalrinex.android.slapshot.core.service.INotificationService;
import com.zalrinex.android.slapshot.core.service.capturedFrame.ICapturedFrameServiceFactory;
import com.zalrinex.android.slapshot.core.service.capturedFrame.ICapturedFrameValidatorFactory;
import com.zalrinex.android.slapshot.core.settings.ICaptureSettings;
import com.zalrinex.core.helpers.IEnvironmentHelper;

import java.util.UUID;

import javax.inject.Inject;

public class FaceCaptureSessionVM  extends PointAndShootCaptureSessionVM
{
    @Override
    public ICameraRecordFileMeta getCaptureResultMeta() {
        // A new random UUID is made on every call, so two calls give metadata with different
        // identifiers.
        FaceRecordFileMeta meta = new FaceRecordFileMeta(getIsBackFacing(), UUID.randomUUID().toString(), mCaptureRequest.getCaptureFilename());
        return meta;
    }

    @Override
    public float getZoomFactor(int viewWidth, int viewHeight) {
        return 1f;
    }

    @Override
    public boolean getIsBackFacing() {
        // Only SELF and SELF_ENROLL use the front camera. Every other mode, including null, counts
        // as back-facing.
        return mCaptureRequest.getUserMode() == UserMode.SELF || mCaptureRequest.getUserMode() == UserMode.SELF_ENROLL ? false : true;
    }

    public float getFaceTargetWidthPercent() {
        // Converts the setting from a percent to a fraction, so 60 becomes 0.6.
        return mCaptureSettings.getTargetFaceWidthPercent() * 0.01f;
    }

    @Inject
    public FaceCaptureSessionVM(Context context, ICaptureSettings captureSettings, INotificationService notificationService, ICapturedFrameServiceFactory capturedFrameServiceFactory, ICapturedFrameValidatorFactory capturedFrameValidatorFactory, IEnvironmentHelper environmentHelper) {
        super(context, captureSettings, notificationService, capturedFrameServiceFactory, capturedFrameValidatorFactory, environmentHelper);
    }
}
