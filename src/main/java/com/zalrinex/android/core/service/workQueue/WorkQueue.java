package com.zalrinex.android.core.service.workQueue;

import com.zalrinex.core.service.workQueue.IWorkQueue;
import com.zalrinex.core.service.workQueue.IWorkUnit;
import com.zalrinex.core.service.workQueue.WorkQueueJobServiceQueueType;
import com.zalrinex.core.util.ICancelToken;
import com.zalrinex.core.util.Procedure;

/**
 * A WorkQueue shared across the entire app.  Work is divided into a few different queues depending
 * on if the work is IO or compute, whether that work should be forced into a foreground process, etc.
 */
public class WorkQueue implements IWorkQueue {
    @Override
    public IWorkUnit addWork(WorkQueueJobServiceQueueType queueType, Procedure proc) {
        return WorkQueueJobService.addWork(queueType, proc);
    }

    @Override
    public IWorkUnit addWork(WorkQueueJobServiceQueueType queueType, Procedure proc, boolean forceToForeground, String tag, ICancelToken cancelToken) {
        return WorkQueueJobService.addWork(queueType, proc, forceToForeground, tag, cancelToken);
    }

    @Override
    public void cancelWork(String tag) {
        WorkQueueJobService.cancelWork(tag);
    }
}
