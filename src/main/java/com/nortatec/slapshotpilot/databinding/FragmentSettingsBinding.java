/*
 * Binds fragment_settings, a ConstraintLayout holding a MaterialTextView, a MaterialButton and a
 * plain TextView. inflate builds the tree and hands its root to bind. bind resolves all three
 * children by id and returns a binding whose public fields expose them. If any child is absent, no
 * binding is produced and a NullPointerException names the first missing id.
 */
package com.nortatec.slapshotpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortatec.slapshotpilot.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as MaterialTextView, so the view with this id in the layout must be that class or a
   * subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final MaterialTextView lastCalibrationTextView;

  @NonNull
  public final MaterialButton resetCalibrationButton;

  @NonNull
  public final TextView textSettings;

  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView lastCalibrationTextView,
      @NonNull MaterialButton resetCalibrationButton, @NonNull TextView textSettings) {
    this.rootView = rootView;
    this.lastCalibrationTextView = lastCalibrationTextView;
    this.resetCalibrationButton = resetCalibrationButton;
    this.textSettings = textSettings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attachment is done manually. Passing
    // attachToParent true with a null parent is not supported.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The three lookups run in a fixed order: lastCalibrationTextView, resetCalibrationButton,
    // then text_settings. With the button and text_settings both missing, the message names
    // resetCalibrationButton only.
    missingId: {
      id = R.id.lastCalibrationTextView;
      MaterialTextView lastCalibrationTextView = ViewBindings.findChildViewById(rootView, id);
      if (lastCalibrationTextView == null) {
        break missingId;
      }

      id = R.id.resetCalibrationButton;
      MaterialButton resetCalibrationButton = ViewBindings.findChildViewById(rootView, id);
      if (resetCalibrationButton == null) {
        break missingId;
      }

      id = R.id.text_settings;
      TextView textSettings = ViewBindings.findChildViewById(rootView, id);
      if (textSettings == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here; another root type throws ClassCastException
      // after all three lookups succeeded.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, lastCalibrationTextView,
          resetCalibrationButton, textSettings);
    }
    // Only the break paths reach this point, with id left at the failed lookup. getResourceName
    // yields a package:id/name string for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
