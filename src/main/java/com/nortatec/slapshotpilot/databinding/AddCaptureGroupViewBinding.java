/*
 * Binds the add_capture_group_view layout, a ConstraintLayout root holding one required button.
 * The inflate overloads inflate unattached, optionally add the root to the parent, and pass it to
 * bind. bind throws a NullPointerException naming add_button when that child is missing.
 */
package com.nortatec.slapshotpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortatec.slapshotpilot.R;
import com.google.android.material.button.MaterialButton;

public final class AddCaptureGroupViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addButton;

  private AddCaptureGroupViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addButton) {
    this.rootView = rootView;
    this.addButton = addButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddCaptureGroupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCaptureGroupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_capture_group_view, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddCaptureGroupViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_button;
      MaterialButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      // The root is cast only after the button is found, so a root of another type throws
      // ClassCastException here.
      return new AddCaptureGroupViewBinding((ConstraintLayout) rootView, addButton);
    }
    // With a single lookup, id here is always add_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
