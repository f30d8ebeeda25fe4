/*
 * Shows two kinds of alert dialogs: a one-button notice whose callback runs at most once however
 * the dialog closes, and a yes/no prompt that runs the callback matching the pressed button. Each
 * method builds, configures and shows its dialog in one call.
 */
package com.zalrinex.android.core.helpers;

import android.app.AlertDialog;
import android.content.Context;

import com.zalrinex.android.core.R;
import com.zalrinex.core.util.Procedure;

import java.util.concurrent.atomic.AtomicBoolean;

public class DialogHelper {
  public static void showNotification(Context context, String title, String notification, Procedure onOkay) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    Object lock = new Object();
    AtomicBoolean onOkayUsed = new AtomicBoolean(false);
    // A button press, a cancel and a dismiss can all fire for the same dialog, so this wrapper
    // runs onOkay only the first time, guarded by the lock and flag; a null onOkay is skipped.
    Procedure onOkaySafe = () -> {
      if (onOkay != null) {
        synchronized (lock) {
          if (!onOkayUsed.get()) {
            onOkay.invoke();
            // The flag is set after invoke, so if onOkay throws, a later event will run it again.
            onOkayUsed.set(true);
          }
        }
      }
    };
    AlertDialog dialog =  builder
        .setTitle(title)
        .setMessage(notification)
        .setNeutralButton(context.getString(R.string.zalrinex_android_core_okay), (dialog1, id) -> {
          onOkaySafe.invoke();
        })
        .setOnCancelListener(dialog12 -> onOkaySafe.invoke())
        .setOnDismissListener(dialog13 -> onOkaySafe.invoke())
        .create();
    dialog.show();
  }

  public static void showYesNoNotification(Context context, String titleString, String msgString, int yesString, int noString, Procedure onYes, Procedure onNo) {
    androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(
      context
    );
    // yesString and noString are string resource ids, resolved through the application context.
    alertDialog.setNegativeButton (context.getApplicationContext().getString(noString), (dialog1, which) -> {
      if (onNo != null) onNo.invoke();
    });
    alertDialog.setPositiveButton (context.getApplicationContext().getString(yesString), (dialog1, which) -> {
      if (onYes != null) onYes.invoke();
    });
    alertDialog.setMessage(msgString);
    alertDialog.setTitle(titleString);
    alertDialog.show();
  }
}
