/*
 * Runs a native circle detector on one camera frame at a time, with all coordination held in
 * static state. The busy flag, guarded by lock, acts as a single permit. acquire takes the permit
 * or waits for it, detectFrame runs the native call outside the lock and then publishes the
 * result, clears busy and wakes waiters, and release clears busy without a result.
 */
package com.zalrinex.android.slapshot.core.camera.calibration;

import app.calibration.TargetDetectionRequest;

/**
 * Guards calls to {@link #detectCircleFromYUV} with a shared lock and holds the last detected circle.
 */
public class DetectCircleTask
{
    /**
     * Last result of detectFrame, written only while holding lock.
     */
    public static int circleX, circleY, circleRadius;
    public static boolean circleValid;
    public static boolean busy;
    public static Object lock = new Object();

    public static native DetectedCircle detectCircleFromYUV(long nativeImg, int width, int maxTries, int minEvaluateSize, int maxEvaluateSize, double squareTolerance, String
            logFilepath);

    public static void release()
    {
        synchronized (lock)
        {
            busy = false;
            lock.notifyAll();
        }
    }

    public static void detectFrame(TargetDetectionRequest request)
    {
        long nativeImagePointer = request.getMat().getNativeObjAddr();
        int width = request.width;
        int maxTries = request.maxTries;
        float maxEvaluateSize = request.maxEvaluateSize;
        DetectedCircle result = DetectCircleTask.detectCircleFromYUV(
                nativeImagePointer,
                width,
                maxTries,
                (int) (0.8F * maxEvaluateSize),
                (int) (maxEvaluateSize * 1.0F),
                request.squareTolerance,
                request.logFilepath);
        synchronized (lock)
        {
            DetectCircleTask.circleX = result.x;
            DetectCircleTask.circleY = result.y;
            DetectCircleTask.circleRadius = result.r;
            DetectCircleTask.circleValid = result.valid;

            DetectCircleTask.busy = false;
            lock.notifyAll();
        }
    }

    public static DetectCircleTask acquire(boolean blocking)
    {
        synchronized (lock)
        {
            // Non-blocking callers get null when busy. Blocking callers wait, ignoring
            // interruptions, until busy clears, then take the permit; the returned instance itself
            // carries no state.
            if (busy)
            {
                if (!blocking)
                {
                    return null;
                }
                else
                {
                    while (busy)
                    {
                        try
                        {
                            lock.wait();
                        }
                        catch (Exception ignored)
                        {
                        }
                    }
                }
            }

            DetectCircleTask.busy = true;
            return new DetectCircleTask();
        }
    }
}
