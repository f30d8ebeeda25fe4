/*
 * Binds the fingerprint_card_view layout, whose root ConstraintLayout holds two TextViews and a
 * LinearLayout container. inflate builds the tree and delegates to bind. bind requires all three
 * children and reuses the root itself as fingerprintCardView. A missing child aborts with a
 * NullPointerException that names its id.
 */
package com.nortatec.slapshotpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortatec.slapshotpilot.R;

public final class FingerprintCardViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout dynamicCaptureGroupContainer;

  @NonNull
  public final TextView fingerprintCardLinkId;

  @NonNull
  public final TextView fingerprintCardLinkLabel;

  /**
   * The same object as rootView, so this field and getRoot return one instance.
   */
  @NonNull
  public final ConstraintLayout fingerprintCardView;

  private FingerprintCardViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout dynamicCaptureGroupContainer, @NonNull TextView fingerprintCardLinkId,
      @NonNull TextView fingerprintCardLinkLabel,
      @NonNull ConstraintLayout fingerprintCardView) {
    this.rootView = rootView;
    this.dynamicCaptureGroupContainer = dynamicCaptureGroupContainer;
    this.fingerprintCardLinkId = fingerprintCardLinkId;
    this.fingerprintCardLinkLabel = fingerprintCardLinkLabel;
    this.fingerprintCardView = fingerprintCardView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FingerprintCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FingerprintCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is done by hand afterwards. A true
    // attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fingerprint_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FingerprintCardViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Children are checked in a fixed order: container, id text, then label. The first null ends
    // the search. If both TextViews are missing, the message names fingerprint_card_link_id, and
    // only after that is fixed does the label surface.
    missingId: {
      id = R.id.dynamic_capture_group_container;
      LinearLayout dynamicCaptureGroupContainer = ViewBindings.findChildViewById(rootView, id);
      if (dynamicCaptureGroupContainer == null) {
        break missingId;
      }

      id = R.id.fingerprint_card_link_id;
      TextView fingerprintCardLinkId = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintCardLinkId == null) {
        break missingId;
      }

      id = R.id.fingerprint_card_link_label;
      TextView fingerprintCardLinkLabel = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintCardLinkLabel == null) {
        break missingId;
      }

      // The root is cast rather than searched for. A root of another type throws
      // ClassCastException here, not the missing-id NullPointerException.
      ConstraintLayout fingerprintCardView = (ConstraintLayout) rootView;

      return new FingerprintCardViewBinding((ConstraintLayout) rootView,
          dynamicCaptureGroupContainer, fingerprintCardLinkId, fingerprintCardLinkLabel,
          fingerprintCardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
