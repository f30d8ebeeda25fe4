/*
 * Work unit that does nothing. waitForComplete and cancel return at once, and waitForCompleteAsync
 * runs its callback immediately on the caller's thread.
 */
package com.zalrinex.core.service.workQueue;

import com.zalrinex.core.util.Procedure;

public class NoOpWorkUnit implements IWorkUnit
{
  @Override
  public void waitForCompleteAsync(Procedure onWorkUnitComplete)
  {
    // Runs synchronously, so the callback has finished before this method returns. A null callback
    // throws NullPointerException.
    onWorkUnitComplete.invoke();
  }

  @Override
  public void waitForComplete()
  {
  }

  @Override
  public void cancel()
  {
  }
}
