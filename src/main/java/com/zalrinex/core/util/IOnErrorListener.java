/*
 * Listener called with an integer error id and an error text.
 */
package com.zalrinex.core.util;

public interface IOnErrorListener
{
  void onError(int errorId, String error);
}
