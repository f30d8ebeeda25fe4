/*
 * Assembles a capture request: add output surfaces as targets, set values through typed keys from
 * the GET_ methods, then build an ICaptureRequest. The key's type parameter ties each value to its
 * setting, so set will not compile when, for example, a Long is passed for an Integer key.
 */
package com.zalrinex.android.slapshot.core.camera.camera2;

import android.hardware.camera2.params.MeteringRectangle;
import android.view.Surface;

public interface ICaptureRequestBuilder {

  void addTarget(Surface surface);

  ICaptureRequest build();

  <T> void set(ICaptureRequestKey<T> key, T value);


  /**
   * The two lock keys take Booleans and freeze automatic exposure or white balance while true.
   */
  ICaptureRequestKey<Boolean> GET_CONTROL_AE_LOCK();
  ICaptureRequestKey<Boolean> GET_CONTROL_AWB_LOCK();

  ICaptureRequestKey<MeteringRectangle[]> GET_CONTROL_AF_REGIONS();
  ICaptureRequestKey<MeteringRectangle[]> GET_CONTROL_AE_REGIONS();
  ICaptureRequestKey<MeteringRectangle[]> GET_CONTROL_AWB_REGIONS();

  ICaptureRequestKey<Integer> GET_CONTROL_AE_MODE();
  ICaptureRequestKey<Integer> GET_CONTROL_AE_EXPOSURE_COMPENSATION();
  ICaptureRequestKey<Integer> GET_CONTROL_AF_MODE();
  ICaptureRequestKey<Integer> GET_CONTROL_AF_TRIGGER();
  ICaptureRequestKey<Integer> GET_CONTROL_AE_PRECAPTURE_TRIGGER();

  ICaptureRequestKey<Integer> GET_FLASH_MODE();
  ICaptureRequestKey<Integer> GET_EDGE_MODE();
  ICaptureRequestKey<Long> GET_SENSOR_EXPOSURE_TIME();
  ICaptureRequestKey<Long> GET_SENSOR_FRAME_DURATION();
  ICaptureRequestKey<Integer> GET_SENSOR_SENSITIVITY();
  ICaptureRequestKey<Integer> GET_NOISE_REDUCTION_MODE();
  ICaptureRequestKey<Float> GET_LENS_FOCUS_DISTANCE();

  ICaptureRequestKey<Integer> GET_JPEG_ORIENTATION();

}
