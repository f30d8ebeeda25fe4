/*
 * STAND-IN for android.hardware.camera2.TotalCaptureResult (served on a phone through
 * app.camera.capture.TotalCaptureResultWrapper). Part of the camera stand-in (see FakeCamera): the
 * values the stand-in's sensor reported for one frame, with the frame's number.
 */
package com.zalrinex.android.slapshot.core.camera.fake;

import com.zalrinex.android.slapshot.core.camera.camera2.ICaptureResultKey;
import com.zalrinex.android.slapshot.core.camera.camera2.ITotalCaptureResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only the keys that put stored, and gives null for any other key, along with the frame
 * number it was created with.
 */
public final class FakeCaptureResult implements ITotalCaptureResult {
    private final Map<FakeKey<?>, Object> values = new HashMap<>();
    private final long frameNumber;

    FakeCaptureResult(long frameNumber) {
        this.frameNumber = frameNumber;
    }

    <T> FakeCaptureResult put(FakeKey<T> key, T value) {
        values.put(key, value);
        return this;
    }

    /**
     * Returns null when the result carries no value for the key.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(ICaptureResultKey<T> key) {
        return (T) values.get((FakeKey<T>) key);
    }

    @Override
    public long getFrameNumber() {
        return frameNumber;
    }

    @Override public ICaptureResultKey<Float> GET_LENS_FOCUS_DISTANCE() { return FakeKey.LENS_FOCUS_DISTANCE; }
    @Override public ICaptureResultKey<Float> GET_LENS_FOCAL_LENGTH() { return FakeKey.LENS_FOCAL_LENGTH; }
    @Override public ICaptureResultKey<Integer> GET_LENS_STATE() { return FakeKey.LENS_STATE; }
    @Override public ICaptureResultKey<Integer> GET_CONTROL_AF_STATE() { return FakeKey.CONTROL_AF_STATE; }
    @Override public ICaptureResultKey<Integer> GET_CONTROL_AE_STATE() { return FakeKey.CONTROL_AE_STATE; }
    @Override public ICaptureResultKey<Long> GET_SENSOR_EXPOSURE_TIME() { return FakeKey.SENSOR_EXPOSURE_TIME; }
    @Override public ICaptureResultKey<Long> GET_SENSOR_FRAME_DURATION() { return FakeKey.SENSOR_FRAME_DURATION; }
    @Override public ICaptureResultKey<Integer> GET_SENSOR_SENSITIVITY() { return FakeKey.SENSOR_SENSITIVITY; }

    @Override
    public String toString() {
        return "FakeCaptureResult#" + frameNumber + values;
    }
}
