/*
 * Zero-argument function returning a T. CancelToken uses it to decide cancellation.
 */
package com.zalrinex.core.util;

public interface Func<T>
{
  T invoke();
}
