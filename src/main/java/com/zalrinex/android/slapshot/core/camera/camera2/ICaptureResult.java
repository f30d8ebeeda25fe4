/*
 * Values reported for a finished or partial capture, read by typed key: lens focus distance, focal
 * length and state, autofocus and exposure states, and sensor exposure time, frame duration and
 * sensitivity.
 */
package com.zalrinex.android.slapshot.core.camera.camera2;

public interface ICaptureResult {

  <T> T get(ICaptureResultKey<T> key);


  ICaptureResultKey<Float> GET_LENS_FOCUS_DISTANCE();
  ICaptureResultKey<Float> GET_LENS_FOCAL_LENGTH();
  ICaptureResultKey<Integer> GET_LENS_STATE();

  ICaptureResultKey<Integer> GET_CONTROL_AF_STATE();
  ICaptureResultKey<Integer> GET_CONTROL_AE_STATE();

  ICaptureResultKey<Long> GET_SENSOR_EXPOSURE_TIME();
  ICaptureResultKey<Long> GET_SENSOR_FRAME_DURATION();
  ICaptureResultKey<Integer> GET_SENSOR_SENSITIVITY();

}
