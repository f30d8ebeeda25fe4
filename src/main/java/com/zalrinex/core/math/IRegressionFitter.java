package com.zalrinex.core.math;

/**
 * Interface for a polynomial regression fitter
 */
public interface IRegressionFitter
{
  void Add(float x, float y);
  /**
   * Fits the points added so far with a polynomial of the given order.
   */
  void Fit(int order);
  float getP0();
  float getP1();
  float getP2();
  void reset();
}
