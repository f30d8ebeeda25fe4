/*
 * STAND-IN for com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase Crashlytics SDK).
 * The served SDK needs a FirebaseApp, which its ContentProvider starts and Robolectric never
 * runs. This keeps only the members the app calls (MainActivity, CaptureActivity); instead of
 * reporting to Firebase they write to the Android log under the tag "FirebaseCrashlytics".
 */
package com.google.firebase.crashlytics;

import android.util.Log;

import androidx.annotation.NonNull;

public class FirebaseCrashlytics {
  private static final String TAG = "FirebaseCrashlytics";
  private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

  private FirebaseCrashlytics() {}

  @NonNull
  public static FirebaseCrashlytics getInstance() {
    return INSTANCE;
  }

  public void setCrashlyticsCollectionEnabled(boolean enabled) {
    Log.d(TAG, "collection enabled: " + enabled);
  }

  public void log(@NonNull String message) {
    Log.i(TAG, message);
  }

  public void recordException(@NonNull Throwable throwable) {
    Log.e(TAG, "recordException", throwable);
  }
}
