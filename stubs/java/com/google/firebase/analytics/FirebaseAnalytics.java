/*
 * STAND-IN for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics SDK).
 * The served SDK needs a FirebaseApp (started by a ContentProvider, which Robolectric never runs)
 * and Google Play services. This keeps only the members the app calls (CaptureActivity); instead
 * of sending events it writes each one to the Android log under the tag "FirebaseAnalytics", as
 * "logEvent: <name> <params>".
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FirebaseAnalytics {
  private static final String TAG = "FirebaseAnalytics";
  private static FirebaseAnalytics instance;

  private FirebaseAnalytics() {}

  @NonNull
  public static synchronized FirebaseAnalytics getInstance(@NonNull Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  public void logEvent(@NonNull String name, @Nullable Bundle params) {
    Log.i(TAG, "logEvent: " + name + " " + params);
  }
}
