package com.zalrinex.android.core.email;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Helper class for building, preparing, and launching email "send" intent.
 */
public class EmailHelper {
  /**
   * Launches a chooser for sending an email.
   *
   * @param emailModel Model built with all attributes of email to send.
   * @param fragment Originating fragment (for getting context).
   * @return True if success.
   */
  public static boolean sendEmail(EmailModel emailModel, Fragment fragment) {
    try {
      Intent intent = getEmailIntent(emailModel);
      // The chooser lets the user pick a sending app; if no activity can handle it, startActivity
      // throws ActivityNotFoundException and false is returned.
      fragment.startActivity(Intent.createChooser(intent, "Send mail..."));
    } catch (ActivityNotFoundException ex) {
      return false;
    }
    return true;
  }

  /**
   * Launches a chooser for sending an email.
   *
   * @param emailModel Model built with all attributes of email to send.
   * @param activity Originating activity.
   * @return True if success.
   */
  public static boolean sendEmail(EmailModel emailModel, FragmentActivity activity) {
    try {
      Intent intent = getEmailIntent(emailModel);
      // Same as the fragment overload; only the component starting the chooser differs.
      activity.startActivity(Intent.createChooser(intent, "Send mail..."));
    } catch (ActivityNotFoundException ex) {
      return false;
    }
    return true;
  }

  /**
   * Prepares email intent, which depends on all email parameters.
   *
   * @param emailModel Contains email fields.
   * @return The Intent (to later start from either fragment or activity).
   */
  private static Intent getEmailIntent(
    EmailModel emailModel
  ) {
    Intent emailIntent = new Intent(Intent.ACTION_SEND);
    emailIntent.setData(Uri.parse("mailto:"));
    emailIntent.setType("text/plain");
    // EXTRA_EMAIL and EXTRA_CC take String arrays, which EmailModel supplies; an empty cc array
    // adds no copy recipients.
    emailIntent.putExtra(Intent.EXTRA_EMAIL, emailModel.to);
    emailIntent.putExtra(Intent.EXTRA_CC, emailModel.cc);
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailModel.subject);
    emailIntent.putExtra(Intent.EXTRA_TEXT, emailModel.text);
    return emailIntent;
  }

}
