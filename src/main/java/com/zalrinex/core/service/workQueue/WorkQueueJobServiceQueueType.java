/*
 * The two queue kinds, Compute and IO, that IWorkQueue.addWork chooses between.
 */
package com.zalrinex.core.service.workQueue;

public enum WorkQueueJobServiceQueueType
{
  Compute,
  IO
}
