/*
 * Counts completed items against an expected total. completed() is true once complete reaches
 * expected, and at once if expected is 0.
 */
package com.zalrinex.core.util;

public class ProgressState
{
  public int expected;
  public int complete;

  public ProgressState(int numExpected)
  {
    expected = numExpected;
    complete = 0;
  }

  public boolean completed()
  {
    return complete >= expected;
  }
}
