/*
 * STAND-IN for the camera2 metadata keys (CameraCharacteristics.Key, CaptureRequest.Key,
 * CaptureResult.Key) that the device camera's adapters (app.camera.capture.*Wrapper) wrap. Part of
 * the camera stand-in (see FakeCamera): one key object per setting, handed out by the stand-in's
 * own GET_* methods and compared by identity, as the adapters' static key wrappers are.
 */
package com.zalrinex.android.slapshot.core.camera.fake;

import android.graphics.Rect;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Range;
import android.util.Rational;
import android.util.SizeF;

import com.zalrinex.android.slapshot.core.camera.camera2.ICameraCharacteristicsKey;
import com.zalrinex.android.slapshot.core.camera.camera2.ICaptureRequestKey;
import com.zalrinex.android.slapshot.core.camera.camera2.ICaptureResultKey;

/**
 * One object here serves as a characteristics, request and result key at once, while camera2 has
 * three separate Key classes; equals is not overridden, so two keys with the same name would
 * differ, whereas camera2's Key.equals compares the name and type.
 */
public final class FakeKey<T> implements ICameraCharacteristicsKey<T>, ICaptureRequestKey<T>, ICaptureResultKey<T> {
    public final String name;

    private FakeKey(String name) {
        this.name = name;
    }

    /**
     * Gives the bare name, such as android.flash.mode, whereas camera2's keys wrap it with their
     * class, as in CaptureRequest.Key(android.flash.mode).
     */
    @Override
    public String toString() {
        return name;
    }

    // Characteristics
    public static final FakeKey<int[]> CONTROL_AF_AVAILABLE_MODES = new FakeKey<>("android.control.afAvailableModes");
    public static final FakeKey<Range<Integer>> CONTROL_AE_COMPENSATION_RANGE = new FakeKey<>("android.control.aeCompensationRange");
    public static final FakeKey<Rational> CONTROL_AE_COMPENSATION_STEP = new FakeKey<>("android.control.aeCompensationStep");
    public static final FakeKey<Integer> CONTROL_MAX_REGIONS_AE = new FakeKey<>("android.control.maxRegionsAe");
    public static final FakeKey<Integer> CONTROL_MAX_REGIONS_AWB = new FakeKey<>("android.control.maxRegionsAwb");
    public static final FakeKey<Integer> INFO_SUPPORTED_HARDWARE_LEVEL = new FakeKey<>("android.info.supportedHardwareLevel");
    public static final FakeKey<Integer> LENS_FACING = new FakeKey<>("android.lens.facing");
    public static final FakeKey<float[]> LENS_INFO_AVAILABLE_FOCAL_LENGTHS = new FakeKey<>("android.lens.info.availableFocalLengths");
    public static final FakeKey<Float> LENS_INFO_MINIMUM_FOCUS_DISTANCE = new FakeKey<>("android.lens.info.minimumFocusDistance");
    public static final FakeKey<StreamConfigurationMap> SCALER_STREAM_CONFIGURATION_MAP = new FakeKey<>("android.scaler.streamConfigurationMap");
    public static final FakeKey<Rect> SENSOR_INFO_ACTIVE_ARRAY_SIZE = new FakeKey<>("android.sensor.info.activeArraySize");
    public static final FakeKey<SizeF> SENSOR_INFO_PHYSICAL_SIZE = new FakeKey<>("android.sensor.info.physicalSize");

    // Requests
    public static final FakeKey<Boolean> CONTROL_AE_LOCK = new FakeKey<>("android.control.aeLock");
    public static final FakeKey<Boolean> CONTROL_AWB_LOCK = new FakeKey<>("android.control.awbLock");
    public static final FakeKey<MeteringRectangle[]> CONTROL_AF_REGIONS = new FakeKey<>("android.control.afRegions");
    public static final FakeKey<MeteringRectangle[]> CONTROL_AE_REGIONS = new FakeKey<>("android.control.aeRegions");
    public static final FakeKey<MeteringRectangle[]> CONTROL_AWB_REGIONS = new FakeKey<>("android.control.awbRegions");
    public static final FakeKey<Integer> CONTROL_AE_MODE = new FakeKey<>("android.control.aeMode");
    public static final FakeKey<Integer> CONTROL_AE_EXPOSURE_COMPENSATION = new FakeKey<>("android.control.aeExposureCompensation");
    public static final FakeKey<Integer> CONTROL_AF_MODE = new FakeKey<>("android.control.afMode");
    public static final FakeKey<Integer> CONTROL_AF_TRIGGER = new FakeKey<>("android.control.afTrigger");
    public static final FakeKey<Integer> CONTROL_AE_PRECAPTURE_TRIGGER = new FakeKey<>("android.control.aePrecaptureTrigger");
    public static final FakeKey<Integer> FLASH_MODE = new FakeKey<>("android.flash.mode");
    public static final FakeKey<Integer> EDGE_MODE = new FakeKey<>("android.edge.mode");
    public static final FakeKey<Long> SENSOR_EXPOSURE_TIME = new FakeKey<>("android.sensor.exposureTime");
    public static final FakeKey<Long> SENSOR_FRAME_DURATION = new FakeKey<>("android.sensor.frameDuration");
    public static final FakeKey<Integer> SENSOR_SENSITIVITY = new FakeKey<>("android.sensor.sensitivity");
    public static final FakeKey<Integer> NOISE_REDUCTION_MODE = new FakeKey<>("android.noiseReduction.mode");
    public static final FakeKey<Float> LENS_FOCUS_DISTANCE = new FakeKey<>("android.lens.focusDistance");
    public static final FakeKey<Integer> JPEG_ORIENTATION = new FakeKey<>("android.jpeg.orientation");

    // Results only
    public static final FakeKey<Float> LENS_FOCAL_LENGTH = new FakeKey<>("android.lens.focalLength");
    public static final FakeKey<Integer> LENS_STATE = new FakeKey<>("android.lens.state");
    public static final FakeKey<Integer> CONTROL_AF_STATE = new FakeKey<>("android.control.afState");
    public static final FakeKey<Integer> CONTROL_AE_STATE = new FakeKey<>("android.control.aeState");
}
