/*
 * Reads the fixed properties of one camera, obtained by id from ICameraManager. Each GET_ method
 * returns a typed key, and passing that key to get yields a value of the key's type, so callers
 * need no casts.
 */
package com.zalrinex.android.slapshot.core.camera.camera2;

import android.graphics.Rect;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Range;
import android.util.Rational;
import android.util.SizeF;

public interface ICameraCharacteristics {

  <T> T get(ICameraCharacteristicsKey<T> key);


  /**
   * These keys cover autofocus modes, the exposure compensation range and step, limits on metering
   * regions, hardware level, lens facing and optics, output stream configurations and sensor size,
   * all taken from the characteristics object itself.
   */
  ICameraCharacteristicsKey<int[]> GET_CONTROL_AF_AVAILABLE_MODES();
  ICameraCharacteristicsKey<Range<Integer>> GET_CONTROL_AE_COMPENSATION_RANGE();
  ICameraCharacteristicsKey<Rational> GET_CONTROL_AE_COMPENSATION_STEP();
  ICameraCharacteristicsKey<Integer> GET_CONTROL_MAX_REGIONS_AE();
  ICameraCharacteristicsKey<Integer> GET_CONTROL_MAX_REGIONS_AWB();
  ICameraCharacteristicsKey<Integer> GET_INFO_SUPPORTED_HARDWARE_LEVEL();
  ICameraCharacteristicsKey<Integer> GET_LENS_FACING();
  ICameraCharacteristicsKey<float[]> GET_LENS_INFO_AVAILABLE_FOCAL_LENGTHS();
  ICameraCharacteristicsKey<Float> GET_LENS_INFO_MINIMUM_FOCUS_DISTANCE();
  ICameraCharacteristicsKey<StreamConfigurationMap> GET_SCALER_STREAM_CONFIGURATION_MAP();
  ICameraCharacteristicsKey<Rect> GET_SENSOR_INFO_ACTIVE_ARRAY_SIZE();
  ICameraCharacteristicsKey<SizeF> GET_SENSOR_INFO_PHYSICAL_SIZE();

}
