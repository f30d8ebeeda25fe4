package config;

import android.util.Size;

/**
 * The camera a capture session opens and how: its id, the capture (ImageReader) size, the preview
 * size, the hardware level and the lens limits. Built by CameraSettingsFactory from the camera's
 * characteristics; every field is public and nearFocalDistance is rewritten by calibration.
 */
public final class CameraSettings {
    public String cameraId;
    public int width;
    public int height;
    public Size previewSize;
    /**
     * INFO_SUPPORTED_HARDWARE_LEVEL, or -1 when the camera does not report it.
     */
    public int hardwareLevel = -1;
    /**
     * True when the camera can run an auto focus scan, so an AUTO_SCAN capture waits for the lock.
     */
    public boolean waitForFocus;
    /**
     * Nearest focus distance in diopters (LENS_INFO_MINIMUM_FOCUS_DISTANCE).
     */
    public float nearFocalDistance;
    /**
     * Capture frame width, the frame size the slap zoom is computed from.
     */
    public int cameraProperties;
}
