/*
 * Maps Android layout resource IDs and view tags to the binding classes for this module's fifteen
 * layouts, and lists the mapper instances it relies on. A layout resource ID is first turned into
 * a small local number through INTERNAL_LAYOUT_ID_LOOKUP, and that number selects a switch case.
 * The view's tag string then picks which binding class to construct, so one layout can yield
 * different classes for its landscape and portrait variants. getLayoutId runs the reverse path,
 * from a tag string to a resource ID, through InnerLayoutIdLookup. convertBrIdToString resolves
 * binding variable IDs to their names through InnerBrLookup. All three tables are filled in static
 * initializers, so they are ready before any method runs.
 */
package com.zalrinex.android.slapshot.core;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.CalibrationBinding;
import app.binding.CalibrationObjectBindingImpl;
import app.binding.CaptureControlsBinding;
import app.binding.CaptureSessionBindingPortraitImpl;
import app.binding.CaptureSessionBindingImpl;
import app.binding.DigitalLiftBinding;
import app.binding.DirectionsBindingImpl;
import app.binding.FaceCaptureBinding;
import app.binding.FingertipQualityBinding;
import app.binding.FragmentEditFingerMetaBindingImpl;
import app.binding.LRSlapshotBinding;
import app.binding.ReviewImageBindingImpl;
import app.binding.ReviewSlapNoPreviewBindingImpl;
import app.binding.ReviewSlapImageBinding;
import app.binding.SingleFingerBinding;
import app.binding.ThumbsSlapshotBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Overrides the data binding library's DataBinderMapper. Its methods answer only for the layouts
 * listed in its own tables and return null or 0 for anything else.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local layout numbers start at 1, not 0, because SparseIntArray.get returns 0 for a key it does
   * not hold. A result of zero therefore means the layout is not one of this module's layouts in
   * both getDataBinder overloads.
   */
  private static final int LAYOUT_SCIOMETRICSSLAPSHOTACTIVITYDIRECTIONS = 1;

  private static final int LAYOUT_SCIOMETRICSSLAPSHOTCALIBRATIONOBJECTSPINNERITEM = 2;

  private static final int LAYOUT_SCIOMETRICSSLAPSHOTCAMERAUICALIBRATION = 3;

  private static final int LAYOUT_SCIOMETRICSSLAPSHOTCAMERAUIDIGITALLIFT = 4;

  private static final int LAYOUT_SCIOMETRICSSLAPSHOTCAMERAUIFACE = 5;

  private static final int LAYOUT_SCIOMETRICSSLAPSHOTCAMERAUISLAPSHOTLR = 6;

  private static final int LAYOUT_SCIOMETRICSSLAPSHOTCAMERAUISLAPSHOTSINGLE = 7;

  private static final int LAYOUT_SCIOMETRICSSLAPSHOTCAMERAUISLAPSHOTTHUMBS = 8;

  private static final int LAYOUT_SCIOMETRICSSLAPSHOTFRAGMENTPOINTANDSHOOTCAMERACAPTURE = 9;

  private static final int LAYOUT_SCIOMETRICSSLAPSHOTFRAGMENTREVIEWIMAGE = 10;

  private static final int LAYOUT_SCIOMETRICSSLAPSHOTFRAGMENTREVIEWSLAPSHOTNOPREVIEW = 11;

  private static final int LAYOUT_SCIOMETRICSSLAPSHOTFRAGMENTSLAPSHOTCAMERACAPTURE = 12;

  private static final int LAYOUT_SCIOMETRICSSLAPSHOTLAYOUTEDITFINGERMETA = 13;

  private static final int LAYOUT_SCIOMETRICSSLAPSHOTREVIEWSLAPIMAGEQUALITIESVIEW = 14;

  private static final int LAYOUT_SCIOMETRICSSLAPSHOTREVIEWSLAPIMAGEVIEW = 15;

  /**
   * Maps R.layout resource IDs to the local numbers above. It is sized for fifteen entries, one
   * per layout, even where a layout has more than one orientation variant.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    // Each put ties one resource ID to one local number. Adding a layout needs four changes: a new
    // constant, a put here, a switch case in getDataBinder and tag entries in InnerLayoutIdLookup.
    // Without the put, the new layout silently falls through to null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zalrinex_slapshot_activity_directions, LAYOUT_SCIOMETRICSSLAPSHOTACTIVITYDIRECTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zalrinex_slapshot_calibration_object_spinner_item, LAYOUT_SCIOMETRICSSLAPSHOTCALIBRATIONOBJECTSPINNERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zalrinex_slapshot_camera_ui_calibration, LAYOUT_SCIOMETRICSSLAPSHOTCAMERAUICALIBRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zalrinex_slapshot_camera_ui_digital_lift, LAYOUT_SCIOMETRICSSLAPSHOTCAMERAUIDIGITALLIFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zalrinex_slapshot_camera_ui_face, LAYOUT_SCIOMETRICSSLAPSHOTCAMERAUIFACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zalrinex_slapshot_camera_ui_slapshot_lr, LAYOUT_SCIOMETRICSSLAPSHOTCAMERAUISLAPSHOTLR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zalrinex_slapshot_camera_ui_slapshot_single, LAYOUT_SCIOMETRICSSLAPSHOTCAMERAUISLAPSHOTSINGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zalrinex_slapshot_camera_ui_slapshot_thumbs, LAYOUT_SCIOMETRICSSLAPSHOTCAMERAUISLAPSHOTTHUMBS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zalrinex_slapshot_fragment_point_and_shoot_camera_capture, LAYOUT_SCIOMETRICSSLAPSHOTFRAGMENTPOINTANDSHOOTCAMERACAPTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zalrinex_slapshot_fragment_review_image, LAYOUT_SCIOMETRICSSLAPSHOTFRAGMENTREVIEWIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zalrinex_slapshot_fragment_review_slapshot_no_preview, LAYOUT_SCIOMETRICSSLAPSHOTFRAGMENTREVIEWSLAPSHOTNOPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zalrinex_slapshot_fragment_slapshot_camera_capture, LAYOUT_SCIOMETRICSSLAPSHOTFRAGMENTSLAPSHOTCAMERACAPTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zalrinex_slapshot_layout_edit_finger_meta, LAYOUT_SCIOMETRICSSLAPSHOTLAYOUTEDITFINGERMETA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zalrinex_slapshot_review_slap_image_qualities_view, LAYOUT_SCIOMETRICSSLAPSHOTREVIEWSLAPIMAGEQUALITIESVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zalrinex_slapshot_review_slap_image_view, LAYOUT_SCIOMETRICSSLAPSHOTREVIEWSLAPIMAGEVIEW);
  }

  /**
   * Builds the binding for a layout with a single root view. An unknown layout ID gives null. For
   * a known layout, a view with no tag throws RuntimeException, and a tag that matches none of
   * that layout's expected strings throws IllegalArgumentException naming the received tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, an ID missing from the table gives 0. The check below then fails and the method
    // returns null without touching the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here, so views from other layouts
      // are never required to carry a tag by this method.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case calls equals on the string literal, not on the tag. A tag that is not a String,
      // or a different string, simply fails to match and reaches that case's throw.
      switch(localizedLayoutId) {
        case  LAYOUT_SCIOMETRICSSLAPSHOTACTIVITYDIRECTIONS: {
          if ("layout/zalrinex_slapshot_activity_directions_0".equals(tag)) {
            return new DirectionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zalrinex_slapshot_activity_directions is invalid. Received: " + tag);
        }
        case  LAYOUT_SCIOMETRICSSLAPSHOTCALIBRATIONOBJECTSPINNERITEM: {
          if ("layout/zalrinex_slapshot_calibration_object_spinner_item_0".equals(tag)) {
            return new CalibrationObjectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zalrinex_slapshot_calibration_object_spinner_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SCIOMETRICSSLAPSHOTCAMERAUICALIBRATION: {
          if ("layout/zalrinex_slapshot_camera_ui_calibration_0".equals(tag)) {
            return new CalibrationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for zalrinex_slapshot_camera_ui_calibration is invalid. Received: " + tag);
        }
        case  LAYOUT_SCIOMETRICSSLAPSHOTCAMERAUIDIGITALLIFT: {
          if ("layout/zalrinex_slapshot_camera_ui_digital_lift_0".equals(tag)) {
            return new DigitalLiftBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for zalrinex_slapshot_camera_ui_digital_lift is invalid. Received: " + tag);
        }
        case  LAYOUT_SCIOMETRICSSLAPSHOTCAMERAUIFACE: {
          if ("layout/zalrinex_slapshot_camera_ui_face_0".equals(tag)) {
            return new FaceCaptureBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for zalrinex_slapshot_camera_ui_face is invalid. Received: " + tag);
        }
        case  LAYOUT_SCIOMETRICSSLAPSHOTCAMERAUISLAPSHOTLR: {
          if ("layout/zalrinex_slapshot_camera_ui_slapshot_lr_0".equals(tag)) {
            return new LRSlapshotBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for zalrinex_slapshot_camera_ui_slapshot_lr is invalid. Received: " + tag);
        }
        case  LAYOUT_SCIOMETRICSSLAPSHOTCAMERAUISLAPSHOTSINGLE: {
          if ("layout/zalrinex_slapshot_camera_ui_slapshot_single_0".equals(tag)) {
            return new SingleFingerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for zalrinex_slapshot_camera_ui_slapshot_single is invalid. Received: " + tag);
        }
        case  LAYOUT_SCIOMETRICSSLAPSHOTCAMERAUISLAPSHOTTHUMBS: {
          if ("layout/zalrinex_slapshot_camera_ui_slapshot_thumbs_0".equals(tag)) {
            return new ThumbsSlapshotBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for zalrinex_slapshot_camera_ui_slapshot_thumbs is invalid. Received: " + tag);
        }
        case  LAYOUT_SCIOMETRICSSLAPSHOTFRAGMENTPOINTANDSHOOTCAMERACAPTURE: {
          if ("layout/zalrinex_slapshot_fragment_point_and_shoot_camera_capture_0".equals(tag)) {
            return new CaptureControlsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for zalrinex_slapshot_fragment_point_and_shoot_camera_capture is invalid. Received: " + tag);
        }
        case  LAYOUT_SCIOMETRICSSLAPSHOTFRAGMENTREVIEWIMAGE: {
          if ("layout/zalrinex_slapshot_fragment_review_image_0".equals(tag)) {
            return new ReviewImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zalrinex_slapshot_fragment_review_image is invalid. Received: " + tag);
        }
        case  LAYOUT_SCIOMETRICSSLAPSHOTFRAGMENTREVIEWSLAPSHOTNOPREVIEW: {
          if ("layout/zalrinex_slapshot_fragment_review_slapshot_no_preview_0".equals(tag)) {
            return new ReviewSlapNoPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zalrinex_slapshot_fragment_review_slapshot_no_preview is invalid. Received: " + tag);
        }
        // This layout has two variants that share one resource ID, and the tag's folder prefix
        // decides the class. A tag beginning "layout-land/" builds CaptureSessionBindingImpl,
        // while the plain "layout/" tag builds CaptureSessionBindingPortraitImpl.
        case  LAYOUT_SCIOMETRICSSLAPSHOTFRAGMENTSLAPSHOTCAMERACAPTURE: {
          if ("layout-land/zalrinex_slapshot_fragment_slapshot_camera_capture_0".equals(tag)) {
            return new CaptureSessionBindingImpl(component, view);
          }
          if ("layout/zalrinex_slapshot_fragment_slapshot_camera_capture_0".equals(tag)) {
            return new CaptureSessionBindingPortraitImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zalrinex_slapshot_fragment_slapshot_camera_capture is invalid. Received: " + tag);
        }
        case  LAYOUT_SCIOMETRICSSLAPSHOTLAYOUTEDITFINGERMETA: {
          if ("layout/zalrinex_slapshot_layout_edit_finger_meta_0".equals(tag)) {
            return new FragmentEditFingerMetaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for zalrinex_slapshot_layout_edit_finger_meta is invalid. Received: " + tag);
        }
        case  LAYOUT_SCIOMETRICSSLAPSHOTREVIEWSLAPIMAGEQUALITIESVIEW: {
          if ("layout/zalrinex_slapshot_review_slap_image_qualities_view_0".equals(tag)) {
            return new FingertipQualityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for zalrinex_slapshot_review_slap_image_qualities_view is invalid. Received: " + tag);
        }
        case  LAYOUT_SCIOMETRICSSLAPSHOTREVIEWSLAPIMAGEVIEW: {
          if ("layout/zalrinex_slapshot_review_slap_image_view_0".equals(tag)) {
            return new ReviewSlapImageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for zalrinex_slapshot_review_slap_image_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout IDs missing from INTERNAL_LAYOUT_ID_LOOKUP, since every local number
    // has a case that either returns or throws.
    return null;
  }

  /**
   * Converts a layout tag string back to its resource ID, returning 0 for a null or unknown tag.
   * Both the landscape and portrait tags of the capture layout return the same ID.
   */
  @Override
  public int getLayoutId(String tag) {
    // Checked first because HashMap accepts a null key lookup, and returning 0 here keeps null
    // tags on the same path as unknown tags.
    if (tag == null) {
      return 0;
    }
    // The Integer from the map is unboxed only after the null check, which avoids a
    // NullPointerException when the tag is not in the table.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Handles layouts whose binding spans several root views. No layout in this module has a case
   * here, so whenever the checks pass the result is null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, avoiding an
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same zero-means-unknown rule as the single-view overload.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. A known layout whose first view lacks a tag throws
      // RuntimeException even though no binding would be built.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Creates two new mapper instances on each call, and the list's initial capacity of 2 matches
   * that count.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The mapper for the data binding base adapters comes first, followed by the mapper of the
    // com.zalrinex.android.core module.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zalrinex.android.core.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns the name of a binding variable for its numeric ID. An ID missing from InnerBrLookup
   * gives null, because SparseArray.get yields null for absent keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Holds the four variable-ID-to-name pairs read by convertBrIdToString. Key 0 maps to "_all",
   * and keys 1 to 3 map to named variables.
   */
  public static final class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "motionEventForwarder");
      sKeys.put(2, "self");
      sKeys.put(3, "vm");
    }
  }

  /**
   * Reverse table from tag strings to layout resource IDs, used by getLayoutId. It holds sixteen
   * entries for fifteen layouts because the capture layout appears under two tags.
   */
  public static final class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(16);

    static {
      sKeys.put("layout/zalrinex_slapshot_activity_directions_0", R.layout.zalrinex_slapshot_activity_directions);
      sKeys.put("layout/zalrinex_slapshot_calibration_object_spinner_item_0", R.layout.zalrinex_slapshot_calibration_object_spinner_item);
      sKeys.put("layout/zalrinex_slapshot_camera_ui_calibration_0", R.layout.zalrinex_slapshot_camera_ui_calibration);
      sKeys.put("layout/zalrinex_slapshot_camera_ui_digital_lift_0", R.layout.zalrinex_slapshot_camera_ui_digital_lift);
      sKeys.put("layout/zalrinex_slapshot_camera_ui_face_0", R.layout.zalrinex_slapshot_camera_ui_face);
      sKeys.put("layout/zalrinex_slapshot_camera_ui_slapshot_lr_0", R.layout.zalrinex_slapshot_camera_ui_slapshot_lr);
      sKeys.put("layout/zalrinex_slapshot_camera_ui_slapshot_single_0", R.layout.zalrinex_slapshot_camera_ui_slapshot_single);
      sKeys.put("layout/zalrinex_slapshot_camera_ui_slapshot_thumbs_0", R.layout.zalrinex_slapshot_camera_ui_slapshot_thumbs);
      sKeys.put("layout/zalrinex_slapshot_fragment_point_and_shoot_camera_capture_0", R.layout.zalrinex_slapshot_fragment_point_and_shoot_camera_capture);
      sKeys.put("layout/zalrinex_slapshot_fragment_review_image_0", R.layout.zalrinex_slapshot_fragment_review_image);
      sKeys.put("layout/zalrinex_slapshot_fragment_review_slapshot_no_preview_0", R.layout.zalrinex_slapshot_fragment_review_slapshot_no_preview);
      // This entry and the next map to the same resource ID. getDataBinder then uses the tag's
      // prefix to choose between the landscape and portrait binding classes.
      sKeys.put("layout-land/zalrinex_slapshot_fragment_slapshot_camera_capture_0", R.layout.zalrinex_slapshot_fragment_slapshot_camera_capture);
      sKeys.put("layout/zalrinex_slapshot_fragment_slapshot_camera_capture_0", R.layout.zalrinex_slapshot_fragment_slapshot_camera_capture);
      sKeys.put("layout/zalrinex_slapshot_layout_edit_finger_meta_0", R.layout.zalrinex_slapshot_layout_edit_finger_meta);
      sKeys.put("layout/zalrinex_slapshot_review_slap_image_qualities_view_0", R.layout.zalrinex_slapshot_review_slap_image_qualities_view);
      sKeys.put("layout/zalrinex_slapshot_review_slap_image_view_0", R.layout.zalrinex_slapshot_review_slap_image_view);
    }
  }
}
