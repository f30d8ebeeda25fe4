/*
 * Sends log output to android.util.Log: Log picks one of the per-level methods from the LogLevel,
 * and each of those passes the tag and message unchanged to the matching Log.d, Log.v, Log.i,
 * Log.w or Log.e call.
 */
package com.zalrinex.android.core.logging;

import android.util.Log;

import com.zalrinex.core.logging.ILogger;
import com.zalrinex.core.logging.LogLevel;

/**
 * Logger Implementation for Android using Log class
 */
public class AndroidLogger implements ILogger {
    /**
     * A level matching none of the five cases writes nothing, and a null level throws
     * NullPointerException from the switch.
     */
    public void Log(LogLevel logLevel, String tag, String message) {
        switch (logLevel) {
            case Debug:
                LogD(tag, message);
                break;
            case Verbose:
                LogV(tag, message);
                break;
            case Info:
                LogI(tag, message);
                break;
            case Warning:
                LogW(tag, message);
                break;
            case Error:
                LogE(tag, message);
                break;
        }
    }

    public void LogD(String tag, String message) {
        Log.d(tag, message);
    }

    public void LogV(String tag, String message) {
        Log.v(tag, message);
    }

    public void LogI(String tag, String message) {
        Log.i(tag, message);
    }

    public void LogW(String tag, String message) {
        Log.w(tag, message);
    }

    public void LogE(String tag, String message) {
        Log.e(tag, message);
    }
}
