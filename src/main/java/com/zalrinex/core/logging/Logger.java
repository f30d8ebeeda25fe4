/*
 * Static facade that forwards every call to the ILogger set by setInstance. While no logger is
 * set, or after setInstance(null), calls go to a shared NoOpLogger and are dropped instead of
 * throwing.
 */
package com.zalrinex.core.logging;

public class Logger
{
  private static ILogger getInstance()
  {
    // The target is resolved on every call, so a later setInstance takes effect for all calls that
    // follow.
    return mInstance == null ? mNoOpLogger : mInstance;
  }

  public static void setInstance(ILogger logger)
  {
    mInstance = logger;
  }

  public static void Log(LogLevel level, String tag, String message)
  {
    getInstance().Log(level, tag, message);
  }

  public static void LogD(String tag, String message)
  {
    getInstance().LogD(tag, message);
  }

  public static void LogV(String tag, String message)
  {
    getInstance().LogV(tag, message);
  }

  public static void LogI(String tag, String message)
  {
    getInstance().LogI(tag, message);
  }

  public static void LogW(String tag, String message)
  {
    getInstance().LogW(tag, message);
  }

  public static void LogE(String tag, String message)
  {
    getInstance().LogE(tag, message);
  }

  /**
   * Static, so one logger serves the whole process.
   */
  private static ILogger mInstance;

  private static ILogger mNoOpLogger = new NoOpLogger();
}
