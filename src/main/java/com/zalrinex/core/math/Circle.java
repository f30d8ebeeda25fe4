/*
 * Immutable circle with centre (x, y) and radius r. getD derives the diameter; for example, r = 3
 * gives 6.
 */
package com.zalrinex.core.math;

public class Circle
{
  public Circle(float x, float y, float r)
  {
    mX = x;
    mY = y;
    mR = r;
  }

  public float getX()
  {
    return mX;
  }

  public float getY()
  {
    return mY;
  }

  public float getR()
  {
    return mR;
  }

  public float getD()
  {
    return 2f * mR;
  }

  private float mX;
  private float mY;
  private float mR;
}
