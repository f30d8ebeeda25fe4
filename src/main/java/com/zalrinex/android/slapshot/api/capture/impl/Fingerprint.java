/*
 * Holds one captured finger as an OpenCV Mat, together with its finger type, resolution, quality
 * score, nested finger locations and condition. It turns the Mat into either a raw-image object or
 * an Android Bitmap when asked. Only code in this package can construct it; after that the object
 * just exposes what it was given, and each conversion method builds a new output from the stored
 * Mat.
 */
package com.zalrinex.android.slapshot.api.capture.impl;

import android.graphics.Bitmap;

import com.zalrinex.android.core.opencv.MatHelper;
import com.zalrinex.android.slapshot.api.capture.FingerType;
import com.zalrinex.android.slapshot.api.capture.FpCondition;
import com.zalrinex.android.slapshot.api.capture.IFPQualityScore;
import com.zalrinex.android.slapshot.api.capture.IFingerprint;
import com.zalrinex.android.slapshot.api.capture.IFingerprintLocation;
import com.zalrinex.android.slapshot.api.capture.IRawImage;

import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

public class Fingerprint
        implements
            IFingerprint
{

    /***[ Constructors ]*****************************************************************************/
    Fingerprint(final FingerType fingerType, final Mat img,
            final int dpi,
            final IFPQualityScore fpQualityScore,
            final List<IFingerprintLocation> containedFingerprintLocations)
    {
        // Callers that have no condition to report get FpCondition.Normal.
        this(fingerType, img, dpi, fpQualityScore,
             containedFingerprintLocations,
             FpCondition.Normal);
    }

    Fingerprint(final FingerType fingerType, final Mat img,
            final int dpi,
            final IFPQualityScore fpQualityScore,
            final List<IFingerprintLocation> containedFingerprintLocations,
            final FpCondition condition)
    {
        mFingerType = fingerType;
        // The Mat is kept by reference, so later changes to it by the creator show up in every
        // conversion made afterwards.
        mImg = img;
        mDpi = dpi;
        mFpQualityScore = fpQualityScore;
        mContainedFingerprintLocations = containedFingerprintLocations;
        mCondition = condition;
    }

    /***[ Members ]**********************************************************************************/
    private FingerType mFingerType;
    private Mat mImg;
    private int mDpi;
    private IFPQualityScore mFpQualityScore;
    private List<IFingerprintLocation> mContainedFingerprintLocations;
    private FpCondition mCondition;

    /***[ IFingerprint Implementation ]******************************************************/
    @Override
    public FingerType getFingerType() {
        return mFingerType;
    }

    @Override
    public int getDpi() {
        return mDpi;
    }

    @Override
    public IFPQualityScore getQualityScore() {
        return mFpQualityScore;
    }

    @Override
    public List<IFingerprintLocation> getContainedFingerLocations() {
        // Returns the stored list itself, not a copy, so changes made through it alter this
        // fingerprint.
        return mContainedFingerprintLocations;
    }

    @Override
    public FpCondition getCondition() {
        return mCondition;
    }

    @Override
    public IRawImage createRawImage() {
        // Each call builds a new RawImage whose size matches the Mat's width and height.
        return new RawImage(mImg.width(), mImg.height(), MatHelper.getRawDataFromMat(mImg));
    }

    @Override
    public Bitmap createBitmap() {
        Bitmap bmp = null;
        try {
           // The Bitmap is sized from the Mat so that matToBitmap gets matching dimensions;
           // RGB_565 is one of the two bitmap formats that converter accepts.
           bmp = Bitmap.createBitmap(mImg.width(), mImg.height(), Bitmap.Config.RGB_565);
           Utils.matToBitmap(mImg, bmp);
        } catch (Exception ex) {
           // A bitmap created before the failure is recycled, which releases its pixel memory
           // before the exception reaches the caller.
           if (bmp != null) bmp.recycle();
           throw ex;
        }

        return bmp;
    }
}
