/*
 * Action with no arguments and no result, used for queued work and completion callbacks.
 */
package com.zalrinex.core.util;

public interface Procedure
{
  void invoke();
}
