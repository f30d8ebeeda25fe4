/*
 * Runs queued procedures on in-process thread pools and pairs each with a JobScheduler job that
 * keeps the app alive while it runs. init must be called first with a context, and optionally a
 * notification channel and icon; addWork lazily starts a two-thread Compute queue and a
 * five-thread IO queue, posts the work, records the WorkUnit under a job id and schedules a job
 * whose extras carry that id. onStartJob looks up the unit, optionally moves the service to the
 * foreground, and finishes the job once the unit completes; when no units remain, the pools are
 * shut down and recreated by the next addWork.
 */
package com.zalrinex.android.core.service.workQueue;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;
import android.util.Log;

import com.zalrinex.android.core.service.ServiceHelper;
import com.zalrinex.core.service.workQueue.WorkQueueJobServiceQueueType;
import com.zalrinex.core.util.ICancelToken;
import com.zalrinex.core.util.Procedure;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class WorkQueueJobService extends JobService {

    /**
     * Set by init; addWork needs it for the ComponentName and the JobScheduler lookup.
     */
    private static Context CONTEXT;
    private static String CHANNELID;
    private static int NOTIFICATION_RESOURCE_ID;

    /**
     * Null until the first addWork and again after shutDown; guarded by PROCESS_LOCK.
     */
    private static Map<WorkQueueJobServiceQueueType, WorkQueueJobProcessQueue> QUEUE_TYPE_TO_PROCESS_QUEUE;


    /**
     * Units whose job has not finished, keyed by job id; when it becomes empty the thread pools
     * may be shut down.
     */
    private static Map<Integer, WorkUnit> JOB_ID_TO_WORK_UNIT = new HashMap<>();
    private static final Object PROCESS_LOCK = new Object();
    private static int JOB_ID = 0;
    private static String WORK_UNIT_TAG = "WORK_UNIT";
    private static String TAG = "Scio";


    public static void init(Context context) {
        // With no channel id, forceForeground requests are ignored in onStartJob.
        init(context, null, -1);
    }
    public static void init(Context context, String channelid, int notificationResourceId) {
        CONTEXT = context;
        CHANNELID = channelid;
        NOTIFICATION_RESOURCE_ID = notificationResourceId;
    }

    private static void startThreads() {
        synchronized (PROCESS_LOCK) {
            // The null check under the lock makes creation happen once per start and shutdown
            // cycle.
            if (QUEUE_TYPE_TO_PROCESS_QUEUE == null) {
                QUEUE_TYPE_TO_PROCESS_QUEUE = new HashMap<>();
                QUEUE_TYPE_TO_PROCESS_QUEUE.put(WorkQueueJobServiceQueueType.Compute, new WorkQueueJobProcessQueue(2));
                QUEUE_TYPE_TO_PROCESS_QUEUE.put(WorkQueueJobServiceQueueType.IO, new WorkQueueJobProcessQueue(5));
            }
        }
    }

    private static void shutDown() {
            synchronized (PROCESS_LOCK) {
                if (QUEUE_TYPE_TO_PROCESS_QUEUE != null) {
                    // Drop pending work and stop the threads of every process queue.
                    for (WorkQueueJobProcessQueue processQueue : QUEUE_TYPE_TO_PROCESS_QUEUE.values()) {
                        processQueue.shutdown();
                    }
                }
                QUEUE_TYPE_TO_PROCESS_QUEUE = null;
            }
    }

    public static WorkUnit addWork(WorkQueueJobServiceQueueType queueType, Procedure proc) {
        return addWork(queueType, proc, false, null, null);
    }

    public static WorkUnit addWork(WorkQueueJobServiceQueueType queueType, Procedure proc, boolean forceForeground, String tag, ICancelToken cancelToken) {
        Log.d(TAG, "WorkQueueJobService.addWork: Adding work to queue " + queueType);
        WorkUnit workUnit = new WorkUnit(tag, forceForeground, cancelToken);

        synchronized (PROCESS_LOCK) {
            // startThreads takes the same lock reentrantly, so a concurrent tryShutdown cannot
            // clear the map between creation and the get below.
            startThreads();
            QUEUE_TYPE_TO_PROCESS_QUEUE.get(queueType).addWork(workUnit, proc);
            ComponentName componentName = new ComponentName(CONTEXT, WorkQueueJobService.class);
            PersistableBundle bundle = new PersistableBundle();
            // The job id travels in the extras so onStartJob and onStopJob can find the unit
            // again.
            bundle.putInt(WORK_UNIT_TAG, JOB_ID);
            JOB_ID_TO_WORK_UNIT.put(JOB_ID, workUnit);
            JobInfo jobInfo = new JobInfo.Builder(JOB_ID++,
                    componentName)
                    .setExtras(bundle)
                    .setOverrideDeadline(0)
                    .build();

                JobScheduler jobScheduler = (JobScheduler) (CONTEXT.getSystemService(Context.JOB_SCHEDULER_SERVICE));
                jobScheduler.schedule(jobInfo);
                JOB_ID++;
            return workUnit;
        }
    }

    /**
     * Only sets the cancel token of each matching unit; the procedure must check that token
     * itself. A null tag matches no unit.
     */
    public static void cancelWork(String tag) {
        synchronized (PROCESS_LOCK) {
            Collection<WorkUnit> workUnits = JOB_ID_TO_WORK_UNIT.values();
            for (WorkUnit workUnit : workUnits) {
                if (workUnit.getTag() != null && workUnit.getTag().equals(tag)) {
                    workUnit.cancel();
                }
            }
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        PersistableBundle bundle = params.getExtras();
        Log.d(TAG, "WorkQueueJobServiceHelper.startForeground(this)");
        int jobId = bundle.getInt(WORK_UNIT_TAG);
        Log.d(TAG, "WorkQueueJobServiceHelper.startForeground jobId " + jobId);
        WorkUnit workUnit;

        synchronized (PROCESS_LOCK) {
            workUnit = JOB_ID_TO_WORK_UNIT.get(jobId);
        }

        // An unknown id means the unit already finished; returning false then tells the scheduler
        // no work is ongoing.
        if (workUnit != null) {
            if (workUnit.getForceForeground() && CHANNELID != null) {
                ServiceHelper.startForeground(this, CHANNELID, NOTIFICATION_RESOURCE_ID);
            }
            // Waits on a background thread so onStartJob can return true at once; the callback
            // removes the unit, may shut down the pools, leaves the foreground and finishes the
            // job.
            workUnit.waitForCompleteAsync(() -> {
                Log.d(TAG, "workUnit.waitForCompleteAsync complete " + jobId);
                synchronized(PROCESS_LOCK) {
                    JOB_ID_TO_WORK_UNIT.remove(jobId);
                    tryShutdown();
                }

                if (workUnit.getForceForeground() && CHANNELID != null) {
                    ServiceHelper.stopForeground(this);
                }

                // false: the finished job is not rescheduled.
                jobFinished(params, false);
            });
        } else {
            Log.d(TAG, "WorkQueueJobServiceHelper.startForeground no job found! " + jobId);
        }

        return workUnit != null;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d(TAG, "onStopJob ENTER");
        PersistableBundle bundle = params.getExtras();
        int jobId = bundle.getInt(WORK_UNIT_TAG);
        Log.d(TAG, "onStopJob jobId " + jobId);
        boolean pending;
        synchronized(PROCESS_LOCK) {
            // Returning true asks JobScheduler to reschedule a job whose unit is unfinished; the
            // work itself keeps running on its process queue.
            pending = JOB_ID_TO_WORK_UNIT.containsKey(jobId);
            if (pending) {
                Log.d(TAG, "jobId still pending, rescheduling " + jobId);
            } else {
                Log.d(TAG, "jobId not found! " + jobId);
                tryShutdown();
            }
        }
        return pending;
    }

    /**
     * Both callers already hold PROCESS_LOCK; the nested lock is reentrant.
     */
    private void tryShutdown() {
        synchronized(PROCESS_LOCK) {
            if (JOB_ID_TO_WORK_UNIT.size() == 0) {
                shutDown();
            }
        }
    }


}
