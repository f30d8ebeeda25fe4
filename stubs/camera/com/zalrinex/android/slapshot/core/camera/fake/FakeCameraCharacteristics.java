/*
 * STAND-IN for android.hardware.camera2.CameraCharacteristics (served on a phone through
 * app.camera.capture.CameraCharacteristicsWrapper). Part of the camera stand-in (see FakeCamera):
 * the fixed properties of one of its cameras, read with the keys of this object's GET_ methods.
 */
package com.zalrinex.android.slapshot.core.camera.fake;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.util.SizeF;

import com.zalrinex.android.slapshot.core.camera.camera2.ICameraCharacteristics;
import com.zalrinex.android.slapshot.core.camera.camera2.ICameraCharacteristicsKey;

import java.util.HashMap;
import java.util.Map;

public final class FakeCameraCharacteristics implements ICameraCharacteristics {
    // HAL_PIXEL_FORMAT_IMPLEMENTATION_DEFINED: the format of SurfaceTexture (preview) outputs.
    private static final int FORMAT_IMPLEMENTATION_DEFINED = 0x22;

    private final Map<FakeKey<?>, Object> values = new HashMap<>();

    FakeCameraCharacteristics(FakeCamera camera, int lensFacing) {
        Size[] sizes = camera.outputSizes;
        Size largest = sizes[0];
        for (Size size : sizes) {
            if ((long) size.getWidth() * size.getHeight() > (long) largest.getWidth() * largest.getHeight()) {
                largest = size;
            }
        }
        values.put(FakeKey.LENS_FACING, lensFacing);
        values.put(FakeKey.INFO_SUPPORTED_HARDWARE_LEVEL, camera.hardwareLevel);
        values.put(FakeKey.LENS_INFO_MINIMUM_FOCUS_DISTANCE, camera.minimumFocusDistance);
        values.put(FakeKey.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[]{FakeCamera.FOCAL_LENGTH_MM});
        values.put(FakeKey.CONTROL_AF_AVAILABLE_MODES, new int[]{
                CameraMetadata.CONTROL_AF_MODE_OFF,
                CameraMetadata.CONTROL_AF_MODE_AUTO,
                CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO,
                CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE});
        // Both cameras report the same fixed AE compensation range, step and region counts here,
        // whereas a real device reports its own values.
        values.put(FakeKey.CONTROL_AE_COMPENSATION_RANGE, new Range<>(-12, 12));
        values.put(FakeKey.CONTROL_AE_COMPENSATION_STEP, new Rational(1, 6));
        values.put(FakeKey.CONTROL_MAX_REGIONS_AE, 1);
        values.put(FakeKey.CONTROL_MAX_REGIONS_AWB, 1);
        values.put(FakeKey.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, largest.getWidth(), largest.getHeight()));
        values.put(FakeKey.SENSOR_INFO_PHYSICAL_SIZE, new SizeF(largest.getWidth() * camera.pixelPitchMm(),
                largest.getHeight() * camera.pixelPitchMm()));
        values.put(FakeKey.SCALER_STREAM_CONFIGURATION_MAP, streamConfigurationMap(sizes));
    }

    /**
     * Every size as a YUV_420_888 (ImageReader) and a SurfaceTexture (preview) output.
     */
    private static StreamConfigurationMap streamConfigurationMap(Size[] sizes) {
        StreamConfiguration[] configurations = new StreamConfiguration[sizes.length * 2];
        StreamConfigurationDuration[] minFrameDurations = new StreamConfigurationDuration[sizes.length * 2];
        int i = 0;
        for (int format : new int[]{ImageFormat.YUV_420_888, FORMAT_IMPLEMENTATION_DEFINED}) {
            for (Size size : sizes) {
                configurations[i] = new StreamConfiguration(format, size.getWidth(), size.getHeight(), false);
                minFrameDurations[i] = new StreamConfigurationDuration(format, size.getWidth(), size.getHeight(), 33_333_333L);
                i++;
            }
        }
        // Only YUV_420_888 and preview outputs are listed, each with one fixed 30 fps minimum
        // frame duration and no stall durations; a real camera's map also lists JPEG and gives
        // per-size durations.
        return new StreamConfigurationMap(configurations, minFrameDurations, new StreamConfigurationDuration[0],
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, false);
    }

    /**
     * Returns null for a key this camera does not report.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(ICameraCharacteristicsKey<T> key) {
        return (T) values.get((FakeKey<T>) key);
    }

    @Override public ICameraCharacteristicsKey<int[]> GET_CONTROL_AF_AVAILABLE_MODES() { return FakeKey.CONTROL_AF_AVAILABLE_MODES; }
    @Override public ICameraCharacteristicsKey<Range<Integer>> GET_CONTROL_AE_COMPENSATION_RANGE() { return FakeKey.CONTROL_AE_COMPENSATION_RANGE; }
    @Override public ICameraCharacteristicsKey<Rational> GET_CONTROL_AE_COMPENSATION_STEP() { return FakeKey.CONTROL_AE_COMPENSATION_STEP; }
    @Override public ICameraCharacteristicsKey<Integer> GET_CONTROL_MAX_REGIONS_AE() { return FakeKey.CONTROL_MAX_REGIONS_AE; }
    @Override public ICameraCharacteristicsKey<Integer> GET_CONTROL_MAX_REGIONS_AWB() { return FakeKey.CONTROL_MAX_REGIONS_AWB; }
    @Override public ICameraCharacteristicsKey<Integer> GET_INFO_SUPPORTED_HARDWARE_LEVEL() { return FakeKey.INFO_SUPPORTED_HARDWARE_LEVEL; }
    @Override public ICameraCharacteristicsKey<Integer> GET_LENS_FACING() { return FakeKey.LENS_FACING; }
    @Override public ICameraCharacteristicsKey<float[]> GET_LENS_INFO_AVAILABLE_FOCAL_LENGTHS() { return FakeKey.LENS_INFO_AVAILABLE_FOCAL_LENGTHS; }
    @Override public ICameraCharacteristicsKey<Float> GET_LENS_INFO_MINIMUM_FOCUS_DISTANCE() { return FakeKey.LENS_INFO_MINIMUM_FOCUS_DISTANCE; }
    @Override public ICameraCharacteristicsKey<StreamConfigurationMap> GET_SCALER_STREAM_CONFIGURATION_MAP() { return FakeKey.SCALER_STREAM_CONFIGURATION_MAP; }
    @Override public ICameraCharacteristicsKey<Rect> GET_SENSOR_INFO_ACTIVE_ARRAY_SIZE() { return FakeKey.SENSOR_INFO_ACTIVE_ARRAY_SIZE; }
    @Override public ICameraCharacteristicsKey<SizeF> GET_SENSOR_INFO_PHYSICAL_SIZE() { return FakeKey.SENSOR_INFO_PHYSICAL_SIZE; }
}
