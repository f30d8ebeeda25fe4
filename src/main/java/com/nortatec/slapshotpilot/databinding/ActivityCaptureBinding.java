/*
 * Binds the activity_capture layout to typed view fields. Both inflate overloads inflate the
 * layout unattached, optionally add the root to the parent, and pass it to bind. bind looks up
 * each required child by id and builds the object. The root view is both rootView and
 * captureLayout. A missing child makes bind throw a NullPointerException naming that id, so it
 * never returns a half-filled binding.
 */
package com.nortatec.slapshotpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortatec.slapshotpilot.R;

public final class ActivityCaptureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is not a separate child: bind sets it to the root view, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final FrameLayout captureLayout;

  @NonNull
  public final LinearLayout fullscreenContentControls;

  @NonNull
  public final ImageView loader;

  private ActivityCaptureBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout captureLayout, @NonNull LinearLayout fullscreenContentControls,
      @NonNull ImageView loader) {
    this.rootView = rootView;
    this.captureLayout = captureLayout;
    this.fullscreenContentControls = fullscreenContentControls;
    this.loader = loader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false so the inflater returns the layout root
    // itself; a parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_capture, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCaptureBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root that is not a FrameLayout throws
    // ClassCastException here rather than a missing-view error.
    FrameLayout captureLayout = (FrameLayout) rootView;

    int id;
    // Each break leaves id naming the first missing view, so a missing loader yields
    // "com.nortatec.slapshotpilot:id/loader" in the message.
    missingId: {
      id = R.id.fullscreen_content_controls;
      LinearLayout fullscreenContentControls = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContentControls == null) {
        break missingId;
      }

      id = R.id.loader;
      ImageView loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      return new ActivityCaptureBinding((FrameLayout) rootView, captureLayout,
          fullscreenContentControls, loader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
