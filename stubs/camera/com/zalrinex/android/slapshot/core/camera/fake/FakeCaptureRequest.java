/*
 * STAND-IN for android.hardware.camera2.CaptureRequest and CaptureRequest.Builder (served on a
 * phone through app.camera.capture.CaptureRequestWrapper and its CaptureRequestBuilderWrapper).
 * Part of the camera stand-in (see FakeCamera). A built request is an immutable copy of the
 * builder's settings and targets; like the wrapper's, two requests are equal only when they are
 * the same object, so results are matched to requests by identity.
 */
package com.zalrinex.android.slapshot.core.camera.fake;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.view.Surface;

import com.zalrinex.android.slapshot.core.camera.camera2.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.camera2.ICaptureRequestBuilder;
import com.zalrinex.android.slapshot.core.camera.camera2.ICaptureRequestKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds a frozen copy of the builder's settings and surfaces. It keeps Object's equals and
 * hashCode, whereas android's CaptureRequest compares content in equals, so here two requests with
 * identical settings and targets stay unequal.
 */
public final class FakeCaptureRequest implements ICaptureRequest {
    public final int templateType;
    private final Map<FakeKey<?>, Object> values;
    public final List<Surface> targets;

    FakeCaptureRequest(int templateType, Map<FakeKey<?>, Object> values, List<Surface> targets) {
        this.templateType = templateType;
        this.values = values;
        this.targets = targets;
    }

    /**
     * Returns null when the request holds no value for the key.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(ICaptureRequestKey<T> key) {
        return (T) values.get((FakeKey<T>) key);
    }

    /**
     * The value for the key, or fallback when the request holds none.
     */
    public <T> T get(ICaptureRequestKey<T> key, T fallback) {
        T value = get(key);
        return value == null ? fallback : value;
    }

    @Override public ICaptureRequestKey<Float> GET_LENS_FOCUS_DISTANCE() { return FakeKey.LENS_FOCUS_DISTANCE; }
    @Override public ICaptureRequestKey<Integer> GET_FLASH_MODE() { return FakeKey.FLASH_MODE; }
    @Override public ICaptureRequestKey<Integer> GET_CONTROL_AE_MODE() { return FakeKey.CONTROL_AE_MODE; }
    @Override public ICaptureRequestKey<Integer> GET_CONTROL_AF_MODE() { return FakeKey.CONTROL_AF_MODE; }
    @Override public ICaptureRequestKey<Integer> GET_CONTROL_AF_TRIGGER() { return FakeKey.CONTROL_AF_TRIGGER; }
    @Override public ICaptureRequestKey<MeteringRectangle[]> GET_CONTROL_AF_REGIONS() { return FakeKey.CONTROL_AF_REGIONS; }
    @Override public ICaptureRequestKey<MeteringRectangle[]> GET_CONTROL_AE_REGIONS() { return FakeKey.CONTROL_AE_REGIONS; }

    @Override
    public String toString() {
        return "FakeCaptureRequest" + values + " -> " + targets.size() + " target(s)";
    }

    /**
     * Settings accumulate, so a value set before one build() carries over into every later
     * build(); set(key, null) clears a setting. A template starts from the defaults a camera gives
     * for TEMPLATE_PREVIEW: continuous picture AF, AE on, flash off.
     */
    public static final class Builder implements ICaptureRequestBuilder {
        private final int templateType;
        private final Map<FakeKey<?>, Object> values = new HashMap<>();
        private final List<Surface> targets = new ArrayList<>();

        /**
         * Every template type gets these same five defaults, and templateType is only stored. In
         * camera2, each template is filled with the camera's own defaults for that use, such as
         * still capture or record.
         */
        Builder(int templateType) {
            this.templateType = templateType;
            values.put(FakeKey.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            values.put(FakeKey.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            values.put(FakeKey.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
            values.put(FakeKey.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
            values.put(FakeKey.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
        }

        @Override
        public void addTarget(Surface surface) {
            if (surface == null) {
                throw new IllegalArgumentException("Null surface targets are not allowed");
            }
            if (!targets.contains(surface)) {
                targets.add(surface);
            }
        }

        /**
         * Each call returns a new request object.
         */
        @Override
        public ICaptureRequest build() {
            // camera2's Builder.build does not reject an empty target list. This stub throws here
            // at build time instead.
            if (targets.isEmpty()) {
                throw new IllegalStateException("CaptureRequest contains no output targets");
            }
            return new FakeCaptureRequest(templateType, Collections.unmodifiableMap(new HashMap<>(values)),
                    Collections.unmodifiableList(new ArrayList<>(targets)));
        }

        @Override
        public <T> void set(ICaptureRequestKey<T> key, T value) {
            FakeKey<?> fakeKey = (FakeKey<?>) key;
            if (value == null) {
                values.remove(fakeKey);
            } else {
                values.put(fakeKey, value);
            }
        }

        @Override public ICaptureRequestKey<Boolean> GET_CONTROL_AE_LOCK() { return FakeKey.CONTROL_AE_LOCK; }
        @Override public ICaptureRequestKey<Boolean> GET_CONTROL_AWB_LOCK() { return FakeKey.CONTROL_AWB_LOCK; }
        @Override public ICaptureRequestKey<MeteringRectangle[]> GET_CONTROL_AF_REGIONS() { return FakeKey.CONTROL_AF_REGIONS; }
        @Override public ICaptureRequestKey<MeteringRectangle[]> GET_CONTROL_AE_REGIONS() { return FakeKey.CONTROL_AE_REGIONS; }
        @Override public ICaptureRequestKey<MeteringRectangle[]> GET_CONTROL_AWB_REGIONS() { return FakeKey.CONTROL_AWB_REGIONS; }
        @Override public ICaptureRequestKey<Integer> GET_CONTROL_AE_MODE() { return FakeKey.CONTROL_AE_MODE; }
        @Override public ICaptureRequestKey<Integer> GET_CONTROL_AE_EXPOSURE_COMPENSATION() { return FakeKey.CONTROL_AE_EXPOSURE_COMPENSATION; }
        @Override public ICaptureRequestKey<Integer> GET_CONTROL_AF_MODE() { return FakeKey.CONTROL_AF_MODE; }
        @Override public ICaptureRequestKey<Integer> GET_CONTROL_AF_TRIGGER() { return FakeKey.CONTROL_AF_TRIGGER; }
        @Override public ICaptureRequestKey<Integer> GET_CONTROL_AE_PRECAPTURE_TRIGGER() { return FakeKey.CONTROL_AE_PRECAPTURE_TRIGGER; }
        @Override public ICaptureRequestKey<Integer> GET_FLASH_MODE() { return FakeKey.FLASH_MODE; }
        @Override public ICaptureRequestKey<Integer> GET_EDGE_MODE() { return FakeKey.EDGE_MODE; }
        @Override public ICaptureRequestKey<Long> GET_SENSOR_EXPOSURE_TIME() { return FakeKey.SENSOR_EXPOSURE_TIME; }
        @Override public ICaptureRequestKey<Long> GET_SENSOR_FRAME_DURATION() { return FakeKey.SENSOR_FRAME_DURATION; }
        @Override public ICaptureRequestKey<Integer> GET_SENSOR_SENSITIVITY() { return FakeKey.SENSOR_SENSITIVITY; }
        @Override public ICaptureRequestKey<Integer> GET_NOISE_REDUCTION_MODE() { return FakeKey.NOISE_REDUCTION_MODE; }
        @Override public ICaptureRequestKey<Float> GET_LENS_FOCUS_DISTANCE() { return FakeKey.LENS_FOCUS_DISTANCE; }
        @Override public ICaptureRequestKey<Integer> GET_JPEG_ORIENTATION() { return FakeKey.JPEG_ORIENTATION; }
    }
}
