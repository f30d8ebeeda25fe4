/*
 * Binds fragment_prints_list, whose whole layout is one RecyclerView. No child lookup is needed,
 * because bind just casts the root and stores it as both rootView and recyclerviewCards.
 */
package com.nortatec.slapshotpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.nortatec.slapshotpilot.R;

public final class FragmentPrintsListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerviewCards;

  private FragmentPrintsListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerviewCards) {
    this.rootView = rootView;
    this.recyclerviewCards = recyclerviewCards;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrintsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrintsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params, and attachToParent true requires it to be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_prints_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrintsListBinding bind(@NonNull View rootView) {
    // An explicit guard, because no findChildViewById call runs here to touch a null root. The
    // message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // recyclerviewCards and rootView are the same instance. A root of any other type throws
    // ClassCastException.
    RecyclerView recyclerviewCards = (RecyclerView) rootView;

    return new FragmentPrintsListBinding((RecyclerView) rootView, recyclerviewCards);
  }
}
