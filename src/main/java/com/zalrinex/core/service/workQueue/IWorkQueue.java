/*
 * Contract for queueing Procedure work on a Compute or IO queue. Each call returns an IWorkUnit
 * handle.
 */
package com.zalrinex.core.service.workQueue;

import com.zalrinex.core.util.ICancelToken;
import com.zalrinex.core.util.Procedure;

public interface IWorkQueue
{
  IWorkUnit addWork(WorkQueueJobServiceQueueType queueType,
                    Procedure work);

  /**
   * This overload adds a skip-ahead flag, a cancel token, and an identifier string of the kind
   * that cancelWork also takes.
   */
  IWorkUnit addWork(WorkQueueJobServiceQueueType queueType,
                    Procedure work,
                    boolean canSkipAhead,
                    String workUnitIdentifier,
                    ICancelToken cancelToken);

  void cancelWork(String workUnitIdentifier);
}
