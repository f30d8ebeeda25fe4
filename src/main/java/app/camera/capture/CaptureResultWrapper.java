/*
 * Adapts a platform camera2 CaptureResult to ICaptureResult so callers can read result metadata
 * through interface-typed keys. Each GET_ method returns one of the shared static
 * CaptureResultKeyWrapper instances. Get casts such a key back to reach the platform key, then
 * queries the wrapped result with it. TotalCaptureResultWrapper extends this class to add the
 * frame number.
 */
package app.camera.capture;

import android.hardware.camera2.CaptureResult;

import com.zalrinex.android.slapshot.core.camera.camera2.ICaptureResult;
import com.zalrinex.android.slapshot.core.camera.camera2.ICaptureResultKey;

public class CaptureResultWrapper implements ICaptureResult
{
    /**
     * Carries one platform result key. Get relies on every ICaptureResultKey passed to it being an
     * instance of this class.
     */
    public static final class CaptureResultKeyWrapper<T> implements ICaptureResultKey<T>
    {
        public CaptureResultKeyWrapper(CaptureResult.Key<T> resultKey)
        {
            this.resultKey = resultKey;
        }

        public CaptureResult.Key<T> resultKey;
    }

    public CaptureResult captureResult;

    public CaptureResultWrapper(CaptureResult result)
    {
        captureResult = result;
    }

    /**
     * Created once at class load and shared by all results, so a key has the same identity across
     * frames.
     */
    public static final CaptureResultKeyWrapper<Float> lensFocalLength = new CaptureResultKeyWrapper(CaptureResult.LENS_FOCAL_LENGTH);
    public static final CaptureResultKeyWrapper<Float> lensFocusDistance = new CaptureResultKeyWrapper(CaptureResult.LENS_FOCUS_DISTANCE);
    public static final CaptureResultKeyWrapper<Integer> controlAeState = new CaptureResultKeyWrapper(CaptureResult.CONTROL_AE_STATE);
    public static final CaptureResultKeyWrapper<Integer> controlAfState = new CaptureResultKeyWrapper(CaptureResult.CONTROL_AF_STATE);
    public static final CaptureResultKeyWrapper<Integer> lensState = new CaptureResultKeyWrapper(CaptureResult.LENS_STATE);
    public static final CaptureResultKeyWrapper<Long> sensorExposureTime = new CaptureResultKeyWrapper(CaptureResult.SENSOR_EXPOSURE_TIME);
    public static final CaptureResultKeyWrapper<Integer> sensorSensitivity = new CaptureResultKeyWrapper(CaptureResult.SENSOR_SENSITIVITY);
    public static final CaptureResultKeyWrapper<Long> sensorFrameDuration = new CaptureResultKeyWrapper(CaptureResult.SENSOR_FRAME_DURATION);

    @Override
    public final ICaptureResultKey<Integer> GET_CONTROL_AE_STATE()
    {
        return controlAeState;
    }

    @Override
    public final ICaptureResultKey<Integer> GET_CONTROL_AF_STATE()
    {
        return controlAfState;
    }

    @Override
    public final ICaptureResultKey<Float> GET_LENS_FOCAL_LENGTH()
    {
        return lensFocalLength;
    }

    @Override
    public final ICaptureResultKey<Float> GET_LENS_FOCUS_DISTANCE()
    {
        return lensFocusDistance;
    }

    @Override
    public final ICaptureResultKey<Integer> GET_LENS_STATE()
    {
        return lensState;
    }

    @Override
    public final ICaptureResultKey<Long> GET_SENSOR_EXPOSURE_TIME()
    {
        return sensorExposureTime;
    }

    @Override
    public final ICaptureResultKey<Long> GET_SENSOR_FRAME_DURATION()
    {
        return sensorFrameDuration;
    }

    @Override
    public final ICaptureResultKey<Integer> GET_SENSOR_SENSITIVITY()
    {
        return sensorSensitivity;
    }

    /**
     * Returns the platform value for the unwrapped key, or null when this result does not carry
     * that key. Callers should check for null before unboxing; for example, a null Integer
     * assigned to an int throws.
     */
    @Override
    public final <T> T get(ICaptureResultKey<T> key)
    {
        return captureResult.get(((CaptureResultKeyWrapper<T>) key).resultKey);
    }
}
