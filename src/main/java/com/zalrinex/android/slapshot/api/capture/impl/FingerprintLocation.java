/*
 * Describes a finger's rectangle inside a captured image by its left, top, right and bottom edges,
 * plus its finger type and quality score. Width and height are computed from the edges on each
 * call rather than stored.
 */
package com.zalrinex.android.slapshot.api.capture.impl;

import com.zalrinex.android.slapshot.api.capture.FingerType;
import com.zalrinex.android.slapshot.api.capture.IFPQualityScore;
import com.zalrinex.android.slapshot.api.capture.IFingerprintLocation;

public class FingerprintLocation
        implements
            IFingerprintLocation
{

    /***[ Constructors ]*****************************************************************************/
    FingerprintLocation(final FingerType fingerType, final int l, final int t, final int r, final int b,
            final IFPQualityScore fpQualityScore)
    {
        mFingerType = fingerType;
        // Left and top are kept in mX and mY; nothing checks that the edges are in order.
        mX = l; mY = t; mR = r; mB = b;
        mFpQualityScore = fpQualityScore;
    }


    /***[ Members ]**********************************************************************************/
    private FingerType mFingerType;
    private int mX, mY, mR, mB;
    private IFPQualityScore mFpQualityScore;


    /***[ IFingerprintLocation Implementation ]******************************************************/
    @Override
    public FingerType getFingerType() {
        return mFingerType;
    }

    @Override
    public int getL() {
        return mX;
    }

    @Override
    public int getR() {
        return mR;
    }

    @Override
    public int getT() {
        return mY;
    }

    @Override
    public int getB() {
        return mB;
    }

    @Override
    public int getW() {
        // Right minus left: left 40 and right 140 give 100, and a right edge below the left gives
        // a negative width.
        return mR - mX;
    }

    @Override
    public int getH() {
        // Same rule vertically: bottom minus top.
        return mB - mY;
    }

    @Override
    public IFPQualityScore getQualityScore() {
        return mFpQualityScore;
    }
}
