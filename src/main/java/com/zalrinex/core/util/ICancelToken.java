/*
 * Cancellation contract: getIsCancelled queries the state and cancel requests it. CancelToken
 * implements it.
 */
package com.zalrinex.core.util;

public interface ICancelToken
{
  boolean getIsCancelled();
  void cancel();
}
