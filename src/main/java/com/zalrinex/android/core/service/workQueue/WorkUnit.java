/*
 * Completion latch and cancel flag for one queued procedure. The process queue thread calls
 * markComplete after running the procedure; waitForComplete blocks on mLock until then, and
 * waitForCompleteAsync runs that wait plus a callback on the AsyncTask thread pool. The job
 * service reads the tag and foreground flag to match cancelWork calls and choose foreground mode.
 */
package com.zalrinex.android.core.service.workQueue;

import android.os.AsyncTask;

import com.zalrinex.core.service.workQueue.IWorkUnit;
import com.zalrinex.core.util.ICancelToken;
import com.zalrinex.core.util.Procedure;

public class WorkUnit implements IWorkUnit {
    private final Object mLock = new Object();
    /**
     * Only ever goes from false to true, under mLock; once set, every later wait returns at once.
     */
    private boolean mComplete = false;
    private boolean mForceForeground;
    private final String mTag;
    private ICancelToken mCancelToken;

    public WorkUnit(String tag, boolean forceForeground, ICancelToken cancelToken) {
        mForceForeground = forceForeground;
        mTag = tag;
        mCancelToken = cancelToken;
        mComplete = false;
    }


    @Override
    public void waitForCompleteAsync(Procedure onComplete) {
        AsyncTask<Void, Void, Void> wait = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The callback runs on the pool thread, not the main thread.
                waitForComplete();
                onComplete.invoke();
                return null;
            }
        };
        wait.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void waitForComplete() {
        synchronized (mLock) {
            while (!mComplete) {
                try {
                    // The loop guards against spurious wakeups and covers markComplete having run
                    // before the wait.
                    mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void markComplete() {
        synchronized(mLock) {
            mComplete = true;
            mLock.notifyAll();
        }
    }

    /**
     * Only forwards to the token; the procedure keeps running unless it checks it.
     */
    @Override
    public void cancel() {
        synchronized(mLock) {
            mCancelToken.cancel();
        }
    }

    public String getTag() {
        return mTag;
    }

    public boolean getForceForeground() {
        return mForceForeground;
    }

    public boolean isCancelled() {
        return mCancelToken.getIsCancelled();
    }
}
