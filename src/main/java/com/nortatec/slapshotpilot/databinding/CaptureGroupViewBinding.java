/*
 * Binds the capture_group_view layout, a ConstraintLayout card whose twelve required children
 * cover a device icon, transaction texts, left and right finger images, a status image, a progress
 * indicator and their frame containers. The inflate overloads inflate the layout unattached,
 * optionally add the root to the parent, and pass it to bind. bind looks up the children in a
 * fixed order and returns a binding only when all are present. The first missing child ends the
 * search with a NullPointerException naming its id. Every field is final, so a binding holds the
 * same views for its whole life.
 */
package com.nortatec.slapshotpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortatec.slapshotpilot.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class CaptureGroupViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is found by fingerprint_card_group_device_icon. ImageFilterView is an ImageView
   * subclass, so a plain ImageView with this id in the layout would fail the cast at the
   * assignment in bind.
   */
  @NonNull
  public final ImageFilterView fingerprintCardGroupDeviceIcon;

  /**
   * The transaction id and label are separate TextViews, found by
   * fingerprint_card_group_transaction_id and fingerprint_card_group_transaction_label.
   */
  @NonNull
  public final TextView fingerprintCardGroupTransactionId;

  @NonNull
  public final TextView fingerprintCardGroupTransactionLabel;

  /**
   * The left background id keeps its camel-case spelling, groupFingerPrintLeftCardBackground. The
   * preview id group_finger_print_left_card_preview is turned into a camel-case field name, so
   * both end up in the same style.
   */
  @NonNull
  public final ImageView groupFingerPrintLeftCardBackground;

  @NonNull
  public final ImageView groupFingerPrintLeftCardPreview;

  /**
   * The results status is also an ImageFilterView, found by group_finger_print_results_status.
   */
  @NonNull
  public final ImageFilterView groupFingerPrintResultsStatus;

  /**
   * The right-hand pair mirrors the left, with the same mix of id spellings.
   */
  @NonNull
  public final ImageView groupFingerPrintRightCardBackground;

  @NonNull
  public final ImageView groupFingerPrintRightCardPreview;

  /**
   * This Material CircularProgressIndicator is found by group_transaction_indicator and must be of
   * that class for the assignment in bind to succeed.
   */
  @NonNull
  public final CircularProgressIndicator groupTransactionIndicator;

  /**
   * The left, right and status containers are FrameLayouts. Like every other field here, each one
   * is required, and a missing one stops bind.
   */
  @NonNull
  public final FrameLayout leftFingerContainer;

  @NonNull
  public final FrameLayout rightFingerContainer;

  @NonNull
  public final FrameLayout statusContainer;

  /**
   * The constructor is private, so instances come only from bind, after all twelve lookups have
   * returned non-null views.
   */
  private CaptureGroupViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageFilterView fingerprintCardGroupDeviceIcon,
      @NonNull TextView fingerprintCardGroupTransactionId,
      @NonNull TextView fingerprintCardGroupTransactionLabel,
      @NonNull ImageView groupFingerPrintLeftCardBackground,
      @NonNull ImageView groupFingerPrintLeftCardPreview,
      @NonNull ImageFilterView groupFingerPrintResultsStatus,
      @NonNull ImageView groupFingerPrintRightCardBackground,
      @NonNull ImageView groupFingerPrintRightCardPreview,
      @NonNull CircularProgressIndicator groupTransactionIndicator,
      @NonNull FrameLayout leftFingerContainer, @NonNull FrameLayout rightFingerContainer,
      @NonNull FrameLayout statusContainer) {
    this.rootView = rootView;
    this.fingerprintCardGroupDeviceIcon = fingerprintCardGroupDeviceIcon;
    this.fingerprintCardGroupTransactionId = fingerprintCardGroupTransactionId;
    this.fingerprintCardGroupTransactionLabel = fingerprintCardGroupTransactionLabel;
    this.groupFingerPrintLeftCardBackground = groupFingerPrintLeftCardBackground;
    this.groupFingerPrintLeftCardPreview = groupFingerPrintLeftCardPreview;
    this.groupFingerPrintResultsStatus = groupFingerPrintResultsStatus;
    this.groupFingerPrintRightCardBackground = groupFingerPrintRightCardBackground;
    this.groupFingerPrintRightCardPreview = groupFingerPrintRightCardPreview;
    this.groupTransactionIndicator = groupTransactionIndicator;
    this.leftFingerContainer = leftFingerContainer;
    this.rightFingerContainer = rightFingerContainer;
    this.statusContainer = statusContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CaptureGroupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CaptureGroupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false so the root returned is the card itself; a
    // parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.capture_group_view, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CaptureGroupViewBinding bind(@NonNull View rootView) {
    // id holds the id of the lookup in progress, so after a break it names the view that was
    // missing.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first miss. For example, if both
      // leftFingerContainer and statusContainer are absent, the message names only
      // leftFingerContainer.
      id = R.id.fingerprint_card_group_device_icon;
      ImageFilterView fingerprintCardGroupDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintCardGroupDeviceIcon == null) {
        break missingId;
      }

      id = R.id.fingerprint_card_group_transaction_id;
      TextView fingerprintCardGroupTransactionId = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintCardGroupTransactionId == null) {
        break missingId;
      }

      id = R.id.fingerprint_card_group_transaction_label;
      TextView fingerprintCardGroupTransactionLabel = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintCardGroupTransactionLabel == null) {
        break missingId;
      }

      id = R.id.groupFingerPrintLeftCardBackground;
      ImageView groupFingerPrintLeftCardBackground = ViewBindings.findChildViewById(rootView, id);
      if (groupFingerPrintLeftCardBackground == null) {
        break missingId;
      }

      id = R.id.group_finger_print_left_card_preview;
      ImageView groupFingerPrintLeftCardPreview = ViewBindings.findChildViewById(rootView, id);
      if (groupFingerPrintLeftCardPreview == null) {
        break missingId;
      }

      id = R.id.group_finger_print_results_status;
      ImageFilterView groupFingerPrintResultsStatus = ViewBindings.findChildViewById(rootView, id);
      if (groupFingerPrintResultsStatus == null) {
        break missingId;
      }

      id = R.id.groupFingerPrintRightCardBackground;
      ImageView groupFingerPrintRightCardBackground = ViewBindings.findChildViewById(rootView, id);
      if (groupFingerPrintRightCardBackground == null) {
        break missingId;
      }

      id = R.id.group_finger_print_right_card_preview;
      ImageView groupFingerPrintRightCardPreview = ViewBindings.findChildViewById(rootView, id);
      if (groupFingerPrintRightCardPreview == null) {
        break missingId;
      }

      id = R.id.group_transaction_indicator;
      CircularProgressIndicator groupTransactionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (groupTransactionIndicator == null) {
        break missingId;
      }

      // The three containers are checked last, so a missing container is reported only when all
      // nine views before it were found.
      id = R.id.leftFingerContainer;
      FrameLayout leftFingerContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftFingerContainer == null) {
        break missingId;
      }

      id = R.id.rightFingerContainer;
      FrameLayout rightFingerContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightFingerContainer == null) {
        break missingId;
      }

      id = R.id.statusContainer;
      FrameLayout statusContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusContainer == null) {
        break missingId;
      }

      // Only the root is cast here, so a root that is not a ConstraintLayout throws
      // ClassCastException after every child lookup has already succeeded.
      return new CaptureGroupViewBinding((ConstraintLayout) rootView,
          fingerprintCardGroupDeviceIcon, fingerprintCardGroupTransactionId,
          fingerprintCardGroupTransactionLabel, groupFingerPrintLeftCardBackground,
          groupFingerPrintLeftCardPreview, groupFingerPrintResultsStatus,
          groupFingerPrintRightCardBackground, groupFingerPrintRightCardPreview,
          groupTransactionIndicator, leftFingerContainer, rightFingerContainer, statusContainer);
    }
    // getResourceName gives the package:type/entry form, such as
    // com.nortatec.slapshotpilot:id/statusContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
