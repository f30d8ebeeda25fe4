package com.zalrinex.core.logging;

/**
 * Discards every message; Logger uses it whenever no real instance has been set.
 */
public class NoOpLogger implements ILogger
{
  public NoOpLogger()
  {
  }

  @Override
  public void Log(LogLevel level, String tag, String message)
  {
    // NO OP
  }

  @Override
  public void LogD(String tag, String message)
  {
    // NO OP
  }

  @Override
  public void LogV(String tag, String message)
  {
    // NO OP
  }

  @Override
  public void LogI(String tag, String message)
  {
    // NO OP
  }

  @Override
  public void LogW(String tag, String message)
  {
    // NO OP
  }

  @Override
  public void LogE(String tag, String message)
  {
    // NO OP
  }
}
