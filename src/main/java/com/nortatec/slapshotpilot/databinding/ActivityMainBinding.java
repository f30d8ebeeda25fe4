/*
 * Binds the activity_main layout, whose root FrameLayout is also exposed as activityContainer. The
 * inflate overloads inflate unattached, optionally add the root to the parent, and hand it to
 * bind. bind requires the app_bar_main child and wraps it in its own AppBarMainBinding. The drawer
 * and navigation view are looked up but allowed to be absent. Callers must null-check drawerLayout
 * and navView before using them.
 */
package com.nortatec.slapshotpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nortatec.slapshotpilot.R;
import com.google.android.material.navigation.NavigationView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout activityContainer;

  /**
   * This is a nested binding built by passing the app_bar_main child to AppBarMainBinding.bind,
   * not a plain view.
   */
  @NonNull
  public final AppBarMainBinding appBarMain;

  /**
   * When the inflated layout has no drawer_layout child, this field is left null rather than
   * failing bind.
   */
  @Nullable
  public final DrawerLayout drawerLayout;

  @Nullable
  public final NavigationView navView;

  private ActivityMainBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout activityContainer, @NonNull AppBarMainBinding appBarMain,
      @Nullable DrawerLayout drawerLayout, @Nullable NavigationView navView) {
    this.rootView = rootView;
    this.activityContainer = activityContainer;
    this.appBarMain = appBarMain;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is reused rather than looked up, so activityContainer and getRoot are the same
      // object.
      FrameLayout activityContainer = (FrameLayout) rootView;

      id = R.id.app_bar_main;
      View appBarMain = ViewBindings.findChildViewById(rootView, id);
      if (appBarMain == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates from here, before the drawer and navigation
      // lookups run.
      AppBarMainBinding binding_appBarMain = AppBarMainBinding.bind(appBarMain);

      // The drawer and navigation view are optional and may be null.
      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);

      return new ActivityMainBinding((FrameLayout) rootView, activityContainer, binding_appBarMain,
          drawerLayout, navView);
    }
    // app_bar_main is the only lookup that breaks, so when this line runs the message always names
    // that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
