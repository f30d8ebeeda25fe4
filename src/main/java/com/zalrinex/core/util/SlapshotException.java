/*
 * Checked exception that carries only a message string.
 */
package com.zalrinex.core.util;

public class SlapshotException extends Exception
{
  public SlapshotException(String error)
  {
    super(error);
  }
}
