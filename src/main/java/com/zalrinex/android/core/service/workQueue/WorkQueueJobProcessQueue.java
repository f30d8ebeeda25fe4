/*
 * Spreads procedures over a fixed pool of Android handler threads, each with its own looper. The
 * constructor starts the threads; addWork picks the handler with the fewest outstanding items,
 * counts the item against it, and posts a runnable that runs the procedure, decrements the count
 * and then marks the work unit complete. shutdown drops pending messages, stops the loopers and
 * empties the lists.
 */
package com.zalrinex.android.core.service.workQueue;

import android.os.Handler;
import android.os.HandlerThread;

import com.zalrinex.core.util.Procedure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WorkQueueJobProcessQueue {
    private final Object mLock = new Object();
    private final List<HandlerThread> mHandlerThreads = new ArrayList<>();
    private final List<Handler> mHandlers = new ArrayList<>();
    /**
     * Outstanding items per handler, posted but not yet finished; read and written only under
     * mLock, both when posting and from the handler threads.
     */
    private final Map<Handler, Integer> mHandlerQueueCount = new HashMap<>();
    private final int mNumberOfConcurrentThreads;

    public WorkQueueJobProcessQueue(int numberOfConcurrentThreads) {
        mNumberOfConcurrentThreads = numberOfConcurrentThreads;

        for (int i = 0; i < mNumberOfConcurrentThreads; i++) {
            UUID uuid = UUID.randomUUID();
            // The random UUID suffix keeps the thread names distinct.
            HandlerThread handlerThread = new HandlerThread("WorkQueueJobProcessQueue" + uuid.toString());
            handlerThread.start();
            Handler handler = new Handler(handlerThread.getLooper());
            mHandlerThreads.add(handlerThread);
            mHandlers.add(handler);
            mHandlerQueueCount.put(handler, 0);
        }
    }


    public void addWork(WorkUnit workUnit, Procedure proc) {
        synchronized (mLock) {
            Handler minHandler = null;
            int minCount = 0;

            // Find the handler with the least amount of work items.
            for (Handler handler : mHandlers) {
                int count = mHandlerQueueCount.get(handler);
                // minHandler == null makes the first handler the initial pick; later ones win only
                // with a strictly smaller count, so ties go to the earliest in the list. Example:
                // counts 1, 0, 0 pick the second handler.
                if (count < minCount || minHandler == null) {
                    minCount = count;
                    minHandler = handler;
                }
            }

            mHandlerQueueCount.put(minHandler, minCount + 1);
            Handler finalHandler = minHandler;
            minHandler.post(() -> {
                // Exceptions from the procedure are caught and printed so the count is still
                // decremented and the unit still marked complete; without this, waiters on the
                // unit would block forever.
                try {
                    proc.invoke();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                synchronized (mLock) {
                    int count = mHandlerQueueCount.get(finalHandler);
                    mHandlerQueueCount.put(finalHandler, count - 1);
                }
                workUnit.markComplete();
            });
        }
    }

    public void shutdown() {
        synchronized (mLock) {
            for (Handler handler : mHandlers) {
                handler.removeCallbacksAndMessages(null);
                handler.getLooper().quit();
            }
            for (HandlerThread handlerThread : mHandlerThreads) {
                handlerThread.quit();
            }
            mHandlers.clear();
            mHandlerThreads.clear();
        }
    }
}
