/*
 * Wraps the content_main layout so callers get typed references to its fragment container, and to
 * a bottom navigation bar, floating action button and navigation view when the tree has them. Both
 * inflate overloads build the view tree and pass its root to bind. bind looks up each child by id
 * and stores the results in final fields. It fails only when the fragment container is missing.
 */
package com.nortatec.slapshotpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortatec.slapshotpilot.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

public final class ContentMainBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Null when the bound tree has no bottom_nav_view; fab and navView follow the same rule, so
   * callers must check all three before use.
   */
  @Nullable
  public final BottomNavigationView bottomNavView;

  @Nullable
  public final FloatingActionButton fab;

  /**
   * The only child that bind requires, so this field is never null on a constructed binding.
   */
  @NonNull
  public final FragmentContainerView navHostFragmentContentMain;

  @Nullable
  public final NavigationView navView;

  private ContentMainBinding(@NonNull View rootView, @Nullable BottomNavigationView bottomNavView,
      @Nullable FloatingActionButton fab, @NonNull FragmentContainerView navHostFragmentContentMain,
      @Nullable NavigationView navView) {
    this.rootView = rootView;
    this.bottomNavView = bottomNavView;
    this.fab = fab;
    this.navHostFragmentContentMain = navHostFragmentContentMain;
    this.navView = navView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attachment
    // happens separately below, so the returned binding always wraps this layout's own root.
    // attachToParent may only be true when parent is non-null.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before each lookup. When the block is left by break, it still holds the id
    // of the view that was not found.
    missingId: {
      id = R.id.bottom_nav_view;
      // There is no null check here, so a missing bottom_nav_view, fab or nav_view just leaves
      // that field null instead of aborting.
      BottomNavigationView bottomNavView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);

      id = R.id.nav_host_fragment_content_main;
      FragmentContainerView navHostFragmentContentMain = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentContentMain == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);

      return new ContentMainBinding(rootView, bottomNavView, fab,
          navHostFragmentContentMain, navView);
    }
    // Reached only through the break. getResourceName turns the int id into a name of the form
    // package:id/nav_host_fragment_content_main, so the exception message says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
