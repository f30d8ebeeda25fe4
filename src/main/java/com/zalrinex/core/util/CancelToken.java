/*
 * Cancellation flag that either defers to a supplied Func<Boolean> or, when built with the
 * no-argument constructor, reports its own flag set by cancel().
 */
package com.zalrinex.core.util;

public class CancelToken implements ICancelToken
{
  public CancelToken(Func<Boolean> isCancelledFunc)
  {
    mIsCancelledFunc = isCancelledFunc;
    mCanceled = false;
  }

  public CancelToken()
  {
    mIsCancelledFunc = null;
    mCanceled = false;
  }

  public boolean getIsCancelled()
  {
    // When a function was supplied, only its result is returned, and the flag set by cancel() is
    // not consulted.
    if (mIsCancelledFunc != null)
    {
      return mIsCancelledFunc.invoke();
    }
    return mCanceled;
  }

  public void cancel()
  {
    mCanceled = true;
  }

  public static CancelToken getDefault()
  {
    // The function here always yields false, so this token never reports itself as cancelled.
    return new CancelToken(() -> false);
  }

  private Func<Boolean> mIsCancelledFunc;
  private boolean mCanceled;
}
