/*
 * Binds fragment_fingerprint_dialog, a RelativeLayout root with two ImageViews, closeButton and
 * fingerprintImageView. inflate creates the tree and bind resolves both children, keeping them in
 * final fields. The first absent id ends binding with a NullPointerException that carries its
 * resource name.
 */
package com.nortatec.slapshotpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortatec.slapshotpilot.R;

public final class FragmentFingerprintDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView fingerprintImageView;

  private FragmentFingerprintDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeButton, @NonNull ImageView fingerprintImageView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.fingerprintImageView = fingerprintImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFingerprintDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFingerprintDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; adding the view is left to the
    // attachToParent branch, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_fingerprint_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFingerprintDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // closeButton is checked before fingerprintImageView, so a tree lacking both reports
    // closeButton.
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.fingerprintImageView;
      ImageView fingerprintImageView = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintImageView == null) {
        break missingId;
      }

      // Both children were found by this point; a root that is not a RelativeLayout still throws
      // ClassCastException at this cast.
      return new FragmentFingerprintDialogBinding((RelativeLayout) rootView, closeButton,
          fingerprintImageView);
    }
    // id still holds the lookup that failed, and getResourceName converts it to a readable
    // package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
