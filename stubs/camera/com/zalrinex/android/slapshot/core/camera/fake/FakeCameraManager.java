/*
 * STAND-IN for android.hardware.camera2.CameraManager (served on a phone through
 * app.camera.capture.CameraManagerWrapper). Part of the camera stand-in (see FakeCamera): a back
 * camera ("0") and a front camera ("1"); openCamera opens a FakeCameraDevice and reports it on the
 * given handler, as the camera service does.
 */
package com.zalrinex.android.slapshot.core.camera.fake;

import android.hardware.camera2.CameraMetadata;
import android.os.Handler;

import com.zalrinex.android.slapshot.core.camera.camera2.ICameraCharacteristics;
import com.zalrinex.android.slapshot.core.camera.camera2.ICameraDeviceStateCallback;
import com.zalrinex.android.slapshot.core.camera.camera2.ICameraManager;

public final class FakeCameraManager implements ICameraManager {
    public final FakeCamera camera;

    public FakeCameraManager(FakeCamera camera) {
        this.camera = camera;
    }

    @Override
    public String[] getCameraIdList() {
        return new String[]{FakeCamera.BACK_CAMERA_ID, FakeCamera.FRONT_CAMERA_ID};
    }

    @Override
    public ICameraCharacteristics getCameraCharacteristics(String cameraId) {
        return new FakeCameraCharacteristics(camera, lensFacing(cameraId));
    }

    @Override
    public void openCamera(String cameraId, ICameraDeviceStateCallback callback, Handler handler) {
        int facing = lensFacing(cameraId);
        if (callback == null) {
            throw new IllegalArgumentException("callback was null");
        }
        Handler target = FakeCaptureSession.handlerOrCurrent(handler);
        FakeCameraDevice device = new FakeCameraDevice(camera, cameraId, facing);
        camera.openDevice = device;
        target.post(() -> callback.onOpened(device));
    }

    private static int lensFacing(String cameraId) {
        if (FakeCamera.BACK_CAMERA_ID.equals(cameraId)) {
            return CameraMetadata.LENS_FACING_BACK;
        }
        if (FakeCamera.FRONT_CAMERA_ID.equals(cameraId)) {
            return CameraMetadata.LENS_FACING_FRONT;
        }
        throw new IllegalArgumentException("Camera id " + cameraId + " does not match any device");
    }
}
