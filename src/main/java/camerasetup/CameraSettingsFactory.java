package camerasetup;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.DisplayMetrics;
import android.util.Size;

import com.zalrinex.android.slapshot.core.camera.camera2.ICameraCharacteristics;
import com.zalrinex.android.slapshot.core.camera.camera2.ICameraEngine;
import com.zalrinex.android.slapshot.core.camera.camera2.ICameraManager;

import config.CameraSettings;

/**
 * Picks the camera facing the asked way and its sizes from the camera's characteristics.
 */
public final class CameraSettingsFactory {
    // Largest frame the capture and the preview stream use, in sensor orientation.
    private static final int MAX_WIDTH = 1920;
    private static final int MAX_HEIGHT = 1080;

    /**
     * @param orientation 1 for a portrait screen, 2 for landscape.
     * @throws Exception when no camera faces the asked way, or the engine or camera fails.
     */
    public static CameraSettings create(ICameraEngine engine, Context context, int orientation, boolean backFacing) throws Exception {
        ICameraManager manager = engine.getCameraManager(context);
        int facing = backFacing ? CameraMetadata.LENS_FACING_BACK : CameraMetadata.LENS_FACING_FRONT;

        for (String cameraId : manager.getCameraIdList()) {
            ICameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            Integer lensFacing = characteristics.get(characteristics.GET_LENS_FACING());
            if (lensFacing == null || lensFacing != facing) {
                continue;
            }

            CameraSettings settings = new CameraSettings();
            settings.cameraId = cameraId;

            Integer hardwareLevel = characteristics.get(characteristics.GET_INFO_SUPPORTED_HARDWARE_LEVEL());
            settings.hardwareLevel = hardwareLevel == null ? -1 : hardwareLevel;

            Float minimumFocusDistance = characteristics.get(characteristics.GET_LENS_INFO_MINIMUM_FOCUS_DISTANCE());
            settings.nearFocalDistance = minimumFocusDistance == null ? 0 : minimumFocusDistance;

            // Only a camera that can scan for focus ever reports a focus lock to wait for.
            int[] afModes = characteristics.get(characteristics.GET_CONTROL_AF_AVAILABLE_MODES());
            settings.waitForFocus = false;
            if (afModes != null) {
                for (int afMode : afModes) {
                    settings.waitForFocus |= afMode == CameraMetadata.CONTROL_AF_MODE_AUTO;
                }
            }

            StreamConfigurationMap map = characteristics.get(characteristics.GET_SCALER_STREAM_CONFIGURATION_MAP());
            Size captureSize = chooseSize(map.getOutputSizes(ImageFormat.YUV_420_888), MAX_WIDTH, MAX_HEIGHT, null);
            settings.width = captureSize.getWidth();
            settings.height = captureSize.getHeight();
            settings.cameraProperties = captureSize.getWidth();

            // The preview needs no more pixels than the screen shows. The sensor is landscape, so a
            // portrait screen's sides are swapped to compare.
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int screenWidth = orientation == 1 ? metrics.heightPixels : metrics.widthPixels;
            int screenHeight = orientation == 1 ? metrics.widthPixels : metrics.heightPixels;
            Size previewSize = chooseSize(map.getOutputSizes(SurfaceTexture.class),
                    Math.min(MAX_WIDTH, Math.max(screenWidth, screenHeight)),
                    Math.min(MAX_HEIGHT, Math.min(screenWidth, screenHeight)), captureSize);
            settings.previewSize = previewSize == null ? captureSize : previewSize;

            return settings;
        }

        throw new Exception("No " + (backFacing ? "back" : "front") + " facing camera found.");
    }

    /**
     * The largest size (by area) within maxWidth x maxHeight, and of the same aspect ratio as
     * aspect when one is given. Without a fit: the smallest size when no aspect is asked, else
     * null.
     */
    private static Size chooseSize(Size[] sizes, int maxWidth, int maxHeight, Size aspect) {
        Size best = null;
        Size smallest = null;
        for (Size size : sizes) {
            if (smallest == null || (long) size.getWidth() * size.getHeight() < (long) smallest.getWidth() * smallest.getHeight()) {
                smallest = size;
            }
            boolean fits = size.getWidth() <= maxWidth && size.getHeight() <= maxHeight;
            boolean sameAspect = aspect == null ||
                    (long) size.getWidth() * aspect.getHeight() == (long) size.getHeight() * aspect.getWidth();
            if (fits && sameAspect && (best == null ||
                    (long) size.getWidth() * size.getHeight() > (long) best.getWidth() * best.getHeight())) {
                best = size;
            }
        }
        return best != null || aspect != null ? best : smallest;
    }
}
