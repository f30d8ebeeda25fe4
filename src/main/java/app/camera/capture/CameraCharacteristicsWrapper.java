/*
 * Adapts an Android camera2 CameraCharacteristics to the ICameraCharacteristics interface. Each
 * supported characteristic is held in a static CharacteristicsKey that wraps the platform key. The
 * GET_ accessors hand out those shared keys, and get() unwraps a key passed back in and reads its
 * value from the wrapped CameraCharacteristics. Callers take a key from an accessor and pass it to
 * get() on an instance built around real platform characteristics.
 */
package app.camera.capture;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Range;
import android.util.Rational;
import android.util.SizeF;

import com.zalrinex.android.slapshot.core.camera.camera2.ICameraCharacteristics;
import com.zalrinex.android.slapshot.core.camera.camera2.ICameraCharacteristicsKey;

public final class CameraCharacteristicsWrapper
  implements ICameraCharacteristics
{

  /**
   * The platform object that get() reads from. The constructor sets it, and the field is public
   * and mutable.
   */
  public CameraCharacteristics cameraCharacteristics;
  /**
   * The keys are static and shared by every instance. get() uses only the platform key inside, so
   * a key taken from one wrapper works with get() on any other.
   */
  public static final CharacteristicsKey<Integer> lensFacingKey = new CharacteristicsKey<>(CameraCharacteristics.LENS_FACING);
  public static final CharacteristicsKey<Float> minimumFocusDistanceKey = new CharacteristicsKey<>(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
  public static final CharacteristicsKey<float[]> focalLengthsKey = new CharacteristicsKey<>(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
  public static final CharacteristicsKey<int[]> afAvailableModesKey = new CharacteristicsKey<>(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
  public static final CharacteristicsKey<SizeF> physicalSizeKey = new CharacteristicsKey<>(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
  public static final CharacteristicsKey<StreamConfigurationMap> streamConfigurationMapKey = new CharacteristicsKey<>(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
  public static final CharacteristicsKey<Rect> activeArraySizeKey = new CharacteristicsKey<>(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
  public static final CharacteristicsKey<Integer> hardwareLevelKey = new CharacteristicsKey<>(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
  public static final CharacteristicsKey<Integer> maxRegionsAeKey = new CharacteristicsKey<>(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
  public static final CharacteristicsKey<Integer> maxRegionsAwbKey = new CharacteristicsKey<>(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);
  public static final CharacteristicsKey<Rational> aeCompensationStepKey = new CharacteristicsKey<>(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
  public static final CharacteristicsKey<Range<Integer>> aeCompensationRangeKey = new CharacteristicsKey<>(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);


  /**
   * Each GET_ accessor returns the same static key instance on every call; none creates a new key.
   */
  @Override
  public final ICameraCharacteristicsKey<Integer> GET_LENS_FACING() {
    return lensFacingKey;
  }

  @Override
  public final ICameraCharacteristicsKey<Float> GET_LENS_INFO_MINIMUM_FOCUS_DISTANCE() {
    return minimumFocusDistanceKey;
  }

  @Override
  public final ICameraCharacteristicsKey<float[]> GET_LENS_INFO_AVAILABLE_FOCAL_LENGTHS() {
    return focalLengthsKey;
  }

  @Override
  public final ICameraCharacteristicsKey<int[]> GET_CONTROL_AF_AVAILABLE_MODES() {
    return afAvailableModesKey;
  }

  @Override
  public final ICameraCharacteristicsKey<SizeF> GET_SENSOR_INFO_PHYSICAL_SIZE() {
    return physicalSizeKey;
  }

  @Override
  public final ICameraCharacteristicsKey<StreamConfigurationMap> GET_SCALER_STREAM_CONFIGURATION_MAP() {
    return streamConfigurationMapKey;
  }

  @Override
  public final ICameraCharacteristicsKey<Rect> GET_SENSOR_INFO_ACTIVE_ARRAY_SIZE() {
    return activeArraySizeKey;
  }

  @Override
  public final ICameraCharacteristicsKey<Integer> GET_INFO_SUPPORTED_HARDWARE_LEVEL(){
    return hardwareLevelKey;
  }

  @Override
  public final ICameraCharacteristicsKey<Integer> GET_CONTROL_MAX_REGIONS_AE(){
    return maxRegionsAeKey;
  }

  @Override
  public final ICameraCharacteristicsKey<Integer> GET_CONTROL_MAX_REGIONS_AWB(){
    return maxRegionsAwbKey;
  }

  @Override
  public final ICameraCharacteristicsKey<Rational> GET_CONTROL_AE_COMPENSATION_STEP(){
    return aeCompensationStepKey;
  }

  @Override
  public final ICameraCharacteristicsKey<Range<Integer>> GET_CONTROL_AE_COMPENSATION_RANGE(){
    return aeCompensationRangeKey;
  }


  /**
   *
   * @param key the characteristic key
   * @return return an object that represents the value of the camera characteristic
   */
  @Override
  public final <T> T get(ICameraCharacteristicsKey<T> key){
    // The cast to CharacteristicsKey accepts only keys made by this class; any other
    // ICameraCharacteristicsKey implementation throws ClassCastException. The raw-typed platform
    // get returns Object, which is cast unchecked to T. The cast is correct because each
    // CharacteristicsKey<T> is built around a CameraCharacteristics.Key<T>. The platform returns
    // null for a key the camera does not report, and that null is passed straight through.
    return (T) this.cameraCharacteristics.get(((CharacteristicsKey) key).key);
  }


  public CameraCharacteristicsWrapper(CameraCharacteristics cameraCharacteristics){
    this.cameraCharacteristics = cameraCharacteristics;
  }

  /**
   * Carries a platform CameraCharacteristics.Key behind the ICameraCharacteristicsKey interface.
   * Its type parameter matches the value type of that key, which is what lines up the unchecked
   * cast in get().
   */
  public static final class CharacteristicsKey<T>
    implements ICameraCharacteristicsKey<T> {
    public CameraCharacteristics.Key<T> key;

    public CharacteristicsKey(CameraCharacteristics.Key<T> key){
      this.key = key;
    }
  }
}
