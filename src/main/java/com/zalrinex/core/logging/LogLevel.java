/*
 * Severity levels for ILogger.Log. Their declared order sets the ordinals, from Debug first to
 * Error last.
 */
package com.zalrinex.core.logging;

public enum LogLevel
{
  Debug,
  Verbose,
  Info,
  Warning,
  Error
}
