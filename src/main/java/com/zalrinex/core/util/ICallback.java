/*
 * Callback that receives an Exception and a result of type T in one call.
 */
package com.zalrinex.core.util;

public interface ICallback<T>
{
  void accept(Exception ex, T result);
}
