/*
 * Logging contract with one general method that takes a LogLevel and one shortcut per level.
 * Logger forwards its static calls to an implementation of it.
 */
package com.zalrinex.core.logging;

public interface ILogger
{
  void Log(LogLevel level, String tag, String message);
  void LogD(String tag, String message);
  void LogV(String tag, String message);
  void LogI(String tag, String message);
  void LogW(String tag, String message);
  void LogE(String tag, String message);
}
