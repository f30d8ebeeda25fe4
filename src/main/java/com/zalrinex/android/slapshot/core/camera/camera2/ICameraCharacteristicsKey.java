package com.zalrinex.android.slapshot.core.camera.camera2;

/**
 * Marker type. T ties a key to the value type its get call returns.
 */
public interface ICameraCharacteristicsKey<T> {
  // this intentionally empty, used for type association between the key and the returned result(s)
}
