/*
 * Stores and reads back one Serializable value under the fixed key SERIALIZABLE_PAYLOAD, in either
 * an Intent or a Bundle, and copies all extras from one intent to another.
 */
package com.zalrinex.android.core.helpers;

import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

public class ExtrasHelper {
  public static final String SERIALIZABLE_PAYLOAD = "SERIALIZABLE_PAYLOAD";

  public static void writeSerializableToIntentExtras(Intent extras, Serializable extra) {
    extras.putExtra(SERIALIZABLE_PAYLOAD, extra);
  }

  public static Serializable hydrateSerializableFromIntentExtras(Intent extras) {
    return extras.getSerializableExtra(SERIALIZABLE_PAYLOAD);
  }

  public static void writeSerializableToBundle(Bundle extras, Serializable extra) {
    extras.putSerializable(SERIALIZABLE_PAYLOAD, extra);
  }

  public static Serializable hydrateSerializableFromBundle(Bundle extras) {
    return extras.getSerializable(SERIALIZABLE_PAYLOAD);
  }

  public static void forwardExtras(Intent from, Intent to) {
    Bundle extras = from.getExtras();
    // An intent with no extras yields null, and then nothing is copied.
    if (extras != null) {
      to.putExtras(extras);
    }
  }
}
