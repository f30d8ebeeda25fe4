/*
 * Adapts the platform camera2 CaptureRequest, its Builder and its keys to the ICaptureRequest,
 * ICaptureRequestBuilder and ICaptureRequestKey interfaces. Callers fill a
 * CaptureRequestBuilderWrapper through set, using keys obtained from its GET_ methods, then call
 * build. Build forces optical stabilization off and returns a CaptureRequestWrapper around the
 * built request. All keys are the shared static CaptureRequestKeyWrapper instances declared on the
 * outer class, so the builder and the built request hand out the same objects. Both set and get
 * cast a key back to CaptureRequestKeyWrapper, so only keys from this class can be passed in.
 */
package app.camera.capture;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.view.Surface;

import com.zalrinex.android.slapshot.core.camera.camera2.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.camera2.ICaptureRequestBuilder;
import com.zalrinex.android.slapshot.core.camera.camera2.ICaptureRequestKey;

public final class CaptureRequestWrapper implements ICaptureRequest
{
    /**
     * Holds one platform request key so that interface-typed keys can be unwrapped again in set
     * and get. T ties the key to the value type accepted and returned there.
     */
    public static final class CaptureRequestKeyWrapper<T> implements ICaptureRequestKey<T>
    {
        /**
         * Platform key read by set and get. It is public and not final, so reassigning it changes
         * what every holder of this shared instance reads and writes.
         */
        public CaptureRequest.Key<T> requestKey;

        public CaptureRequestKeyWrapper(CaptureRequest.Key<T> requestKey)
        {
            this.requestKey = requestKey;
        }
    }

    /**
     * Builder side: set writes into the platform builder, addTarget registers output surfaces, and
     * build turns the current contents into a request wrapper. The platform builder remains usable
     * after build, so one builder can produce several requests.
     */
    public static final class CaptureRequestBuilderWrapper implements ICaptureRequestBuilder
    {
        /**
         * Platform builder that every method here writes to. Build does not reset it, so values
         * and targets set before one build carry over into the next.
         */
        public CaptureRequest.Builder request;

        public CaptureRequestBuilderWrapper(CaptureRequest.Builder builder)
        {
            request = builder;
        }

        @Override
        public final void addTarget(Surface surface)
        {
            request.addTarget(surface);
        }

        @Override
        public final ICaptureRequest build()
        {
            // Optical image stabilization is always switched off
            request.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_OFF);

            // The stabilization value is written into the builder itself, so it overrides any
            // earlier set of that key and stays there for later builds. Each call returns a new
            // wrapper around a newly built platform request.
            return new CaptureRequestWrapper(request.build());
        }

        /**
         * Each GET_ method returns a shared static key from the outer class instead of creating
         * one. The object passed to set is therefore the same instance that a
         * CaptureRequestWrapper hands out for get.
         */
        @Override
        public final ICaptureRequestKey<Integer> GET_CONTROL_AE_EXPOSURE_COMPENSATION()
        {
            return  CaptureRequestWrapper.controlAeExposureCompensation;
        }

        @Override
        public final ICaptureRequestKey<Boolean> GET_CONTROL_AE_LOCK ()
        {
            return  CaptureRequestWrapper.controlAeLock;
        }

        @Override
        public final ICaptureRequestKey<Integer> GET_CONTROL_AE_MODE()
        {
            return  CaptureRequestWrapper.controlAeMode;
        }

        @Override
        public final ICaptureRequestKey<Integer> GET_CONTROL_AE_PRECAPTURE_TRIGGER()
        {
            return  CaptureRequestWrapper.controlAePrecaptureTrigger;
        }

        @Override
        public final ICaptureRequestKey<MeteringRectangle[]> GET_CONTROL_AE_REGIONS()
        {
            return  CaptureRequestWrapper.controlAeRegions;
        }

        @Override
        public final ICaptureRequestKey<Integer> GET_CONTROL_AF_MODE()
        {
            return  CaptureRequestWrapper.controlAfMode;
        }

        @Override
        public final ICaptureRequestKey<MeteringRectangle[]> GET_CONTROL_AF_REGIONS()
        {
            return  CaptureRequestWrapper.controlAfRegions;
        }

        @Override
        public final ICaptureRequestKey<Integer> GET_CONTROL_AF_TRIGGER()
        {
            return  CaptureRequestWrapper.controlAfTrigger;
        }

        @Override
        public final ICaptureRequestKey<Boolean> GET_CONTROL_AWB_LOCK()
        {
            return  CaptureRequestWrapper.controlAwbLock;
        }

        @Override
        public final ICaptureRequestKey<MeteringRectangle[]> GET_CONTROL_AWB_REGIONS()
        {
            return  CaptureRequestWrapper.controlAwbRegions;
        }

        @Override
        public final ICaptureRequestKey<Integer> GET_EDGE_MODE()
        {
            return  CaptureRequestWrapper.edgeMode;
        }

        @Override
        public final ICaptureRequestKey<Integer> GET_FLASH_MODE()
        {
            return  CaptureRequestWrapper.flashMode;
        }

        @Override
        public final ICaptureRequestKey<Integer> GET_JPEG_ORIENTATION()
        {
            return  CaptureRequestWrapper.jpegOrientation;
        }

        @Override
        public final ICaptureRequestKey<Float> GET_LENS_FOCUS_DISTANCE()
        {
            return  CaptureRequestWrapper.lensFocusDistance;
        }

        @Override
        public final ICaptureRequestKey<Integer> GET_NOISE_REDUCTION_MODE()
        {
            return  CaptureRequestWrapper.noiseReductionMode;
        }

        @Override
        public final ICaptureRequestKey<Long> GET_SENSOR_EXPOSURE_TIME()
        {
            return  CaptureRequestWrapper.sensorExposureTime;
        }

        @Override
        public final ICaptureRequestKey<Long> GET_SENSOR_FRAME_DURATION()
        {
            return  CaptureRequestWrapper.sensorFrameDuration;
        }

        @Override
        public final ICaptureRequestKey<Integer> GET_SENSOR_SENSITIVITY()
        {
            return  CaptureRequestWrapper.sensorSensitivity;
        }
        /**
         * Stores value under the unwrapped platform key. The cast means key must be a
         * CaptureRequestKeyWrapper, or a ClassCastException is thrown. For example,
         * set(GET_SENSOR_SENSITIVITY(), 400) writes 400 to the platform sensor sensitivity key.
         */
        @Override
        public final <T> void set(ICaptureRequestKey<T> key, T value)
        {
            request.set(((CaptureRequestKeyWrapper<T>) key).requestKey, value);
        }
    }

    /**
     * Shared key table, created once when the class loads. The builder's GET_ methods expose every
     * entry, while the request side exposes only some of them through getters; get itself accepts
     * any entry.
     */
    public static final CaptureRequestKeyWrapper<Integer> controlAfTrigger = new CaptureRequestKeyWrapper(CaptureRequest.CONTROL_AF_TRIGGER);
    public static final CaptureRequestKeyWrapper<Integer> controlAfMode = new CaptureRequestKeyWrapper(CaptureRequest.CONTROL_AF_MODE);
    public static final CaptureRequestKeyWrapper<Float> lensFocusDistance = new CaptureRequestKeyWrapper(CaptureRequest.LENS_FOCUS_DISTANCE);
    public static final CaptureRequestKeyWrapper<Integer> controlAeMode = new CaptureRequestKeyWrapper(CaptureRequest.CONTROL_AE_MODE);
    public static final CaptureRequestKeyWrapper<Integer> flashMode = new CaptureRequestKeyWrapper(CaptureRequest.FLASH_MODE);
    public static final CaptureRequestKeyWrapper<MeteringRectangle[]> controlAeRegions = new CaptureRequestKeyWrapper(CaptureRequest.CONTROL_AE_REGIONS);
    public static final CaptureRequestKeyWrapper<MeteringRectangle[]> controlAfRegions = new CaptureRequestKeyWrapper(CaptureRequest.CONTROL_AF_REGIONS);
    public static final CaptureRequestKeyWrapper<Integer> controlAeExposureCompensation = new CaptureRequestKeyWrapper(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION);
    public static final CaptureRequestKeyWrapper<MeteringRectangle[]> controlAwbRegions = new CaptureRequestKeyWrapper(CaptureRequest.CONTROL_AWB_REGIONS);
    public static final CaptureRequestKeyWrapper<Boolean> controlAeLock = new CaptureRequestKeyWrapper(CaptureRequest.CONTROL_AE_LOCK);
    public static final CaptureRequestKeyWrapper<Long> sensorExposureTime = new CaptureRequestKeyWrapper(CaptureRequest.SENSOR_EXPOSURE_TIME);
    public static final CaptureRequestKeyWrapper<Integer> sensorSensitivity = new CaptureRequestKeyWrapper(CaptureRequest.SENSOR_SENSITIVITY);
    public static final CaptureRequestKeyWrapper<Long> sensorFrameDuration = new CaptureRequestKeyWrapper(CaptureRequest.SENSOR_FRAME_DURATION);
    public static final CaptureRequestKeyWrapper<Boolean> controlAwbLock = new CaptureRequestKeyWrapper(CaptureRequest.CONTROL_AWB_LOCK);
    public static final CaptureRequestKeyWrapper<Integer> noiseReductionMode = new CaptureRequestKeyWrapper(CaptureRequest.NOISE_REDUCTION_MODE);
    public static final CaptureRequestKeyWrapper<Integer> edgeMode = new CaptureRequestKeyWrapper(CaptureRequest.EDGE_MODE);
    public static final CaptureRequestKeyWrapper<Integer> jpegOrientation = new CaptureRequestKeyWrapper(CaptureRequest.JPEG_ORIENTATION);
    public static final CaptureRequestKeyWrapper<Integer> controlAePrecaptureTrigger = new CaptureRequestKeyWrapper(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER);

    /**
     * Platform request produced by CaptureRequestBuilderWrapper.build. CaptureSessionWrapper reads
     * this field directly when it submits requests.
     */
    public CaptureRequest captureRequest;

    public CaptureRequestWrapper(CaptureRequest request)
    {
        captureRequest = request;
    }

    @Override
    public final ICaptureRequestKey<Integer> GET_CONTROL_AE_MODE()
    {
        return controlAeMode;
    }

    @Override
    public final ICaptureRequestKey<MeteringRectangle[]> GET_CONTROL_AE_REGIONS()
    {
        return controlAeRegions;
    }

    @Override
    public final ICaptureRequestKey<Integer> GET_CONTROL_AF_MODE()
    {
        return controlAfMode;
    }

    @Override
    public final ICaptureRequestKey<MeteringRectangle[]> GET_CONTROL_AF_REGIONS()
    {
        return controlAfRegions;
    }

    @Override
    public final ICaptureRequestKey<Integer> GET_CONTROL_AF_TRIGGER()
    {
        return controlAfTrigger;
    }

    @Override
    public final ICaptureRequestKey<Integer> GET_FLASH_MODE()
    {
        return flashMode;
    }

    @Override
    public final ICaptureRequestKey<Float> GET_LENS_FOCUS_DISTANCE()
    {
        return lensFocusDistance;
    }

    /**
     * Two wrappers are equal only when they hold the very same platform request object, not merely
     * an equal-valued one. HashCode stays consistent with this, because identical objects give the
     * same hash.
     */
    @Override
    public final boolean equals(Object rhs)
    {
        return (rhs instanceof CaptureRequestWrapper) && ((CaptureRequestWrapper) rhs).captureRequest == captureRequest;
    }

    @Override
    public final int hashCode()
    {
        return captureRequest.hashCode();
    }

    /**
     * Reads from the built request by unwrapping the key the same way set does. It returns null
     * when the request holds no value for that key.
     */
    @Override
    public final <T> T get(ICaptureRequestKey<T> key)
    {
        return captureRequest.get(((CaptureRequestKeyWrapper<T>) key).requestKey);
    }
}
