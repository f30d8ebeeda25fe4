/*
 * Holds one email's fields, wrapping the recipient and optional copy address in one-element arrays
 * as intent extras expect.
 */
package com.zalrinex.android.core.email;

public class EmailModel {
  public final String[] to = new String[1];
  public final String[] cc;
  public final String subject;
  public final String text;

  public EmailModel(String to, String cc, String subject, String text) {
    this.to[0] = to;
    if (cc != null) {
      this.cc = new String[1];
      this.cc[0] = cc;
    }
    else
      {
      // A null cc becomes an empty array, never null.
      this.cc = new String[0];
    }
    this.subject = subject;
    this.text = text;
  }

}
