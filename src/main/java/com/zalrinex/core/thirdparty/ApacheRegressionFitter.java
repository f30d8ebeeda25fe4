/*
 * Collects points in Apache Commons Math WeightedObservedPoints and fits a polynomial to them with
 * PolynomialCurveFitter. The fit stores the first three coefficients as P0, P1 and P2, with the
 * constant term first.
 */
package com.zalrinex.core.thirdparty;

import com.zalrinex.core.math.IRegressionFitter;

import org.apache.commons.math3.fitting.PolynomialCurveFitter;
import org.apache.commons.math3.fitting.WeightedObservedPoints;

public class ApacheRegressionFitter implements IRegressionFitter
{
  @Override
  public void Add(float x, float y)
  {
    mObs.add(x, y);
  }

  @Override
  public void Fit(int order)
  {
    PolynomialCurveFitter fitter = PolynomialCurveFitter.create(order);
    // The coefficients come back lowest degree first, so coeffs[0] is the constant term. Each
    // point added through add(x, y) has weight 1.
    double[] coeffs = fitter.fit(mObs.toList());

    mP0 = (float)coeffs[0];
    mP1 = (float)coeffs[1];

    // With order 1, points (0,1) and (1,3) give P0 = 1 and P1 = 2. P2 is then reset to 0 so a
    // quadratic term from an earlier fit does not remain.
    if (order >= 2)
    {
      mP2 = (float)coeffs[2];
    }
    else
    {
      mP2 = 0f;
    }
  }

  @Override
  public float getP0()
  {
    return mP0;
  }

  @Override
  public float getP1()
  {
    return mP1;
  }

  @Override
  public float getP2()
  {
    return mP2;
  }

  @Override
  public void reset()
  {
    // Clears only the points. P0, P1 and P2 keep the values from the last fit until Fit runs
    // again.
    mObs.clear();
  }

  WeightedObservedPoints mObs = new WeightedObservedPoints();
  float mP0, mP1, mP2;
}
