/*
 * A built request that is only read here: get returns its settings by typed key, such as focus
 * distance, flash mode, exposure and autofocus modes, the autofocus trigger and metering regions.
 */
package com.zalrinex.android.slapshot.core.camera.camera2;

import android.hardware.camera2.params.MeteringRectangle;

public interface ICaptureRequest {

  <T> T get(ICaptureRequestKey<T> key);


  ICaptureRequestKey<Float> GET_LENS_FOCUS_DISTANCE();

  ICaptureRequestKey<Integer> GET_FLASH_MODE();
  ICaptureRequestKey<Integer> GET_CONTROL_AE_MODE();
  ICaptureRequestKey<Integer> GET_CONTROL_AF_MODE();
  ICaptureRequestKey<Integer> GET_CONTROL_AF_TRIGGER();
  ICaptureRequestKey<MeteringRectangle[]> GET_CONTROL_AF_REGIONS();
  ICaptureRequestKey<MeteringRectangle[]> GET_CONTROL_AE_REGIONS();
  
}
