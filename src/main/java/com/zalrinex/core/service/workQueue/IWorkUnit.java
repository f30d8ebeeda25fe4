/*
 * Handle to queued work. It can wait for completion directly or through a callback, and it can
 * cancel the work.
 */
package com.zalrinex.core.service.workQueue;

import com.zalrinex.core.util.Procedure;

public interface IWorkUnit
{
  void waitForComplete();
  void waitForCompleteAsync(Procedure onWorkUnitComplete);

  void cancel();
}
