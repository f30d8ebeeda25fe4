/*
 * Models one draggable corner handle of a fingertip box: its position, a drawn path made of two
 * edge strokes plus a quarter arc, a full selection circle, and a touch hit test. Its size is half
 * the parent's view width capped at TARGET_DIM. updateLocation rebuilds every path, and the parent
 * calls it from update each time the box changes.
 */
package com.zalrinex.android.slapshot.core.vm.review;

import android.graphics.Path;
import android.graphics.PointF;

public class FingertipResizeTargetVM {

    private float mTargetX;
    private float mTargetY;
    private float mTargetDim;
    private FingertipTargetType mTargetType;
    private Path mPath;
    private Path mSelectedPath;
    private FingertipLocationVM mParent;
    private static final int TARGET_DIM = 100;
    private float mSelectedDist;

    public FingertipResizeTargetVM(FingertipLocationVM parent, int x, int y, FingertipTargetType targetType) {
        mParent = parent;
        mTargetType = targetType;
        mPath = new Path();
        mSelectedPath = new Path();

        updateLocation(x, y);
    }

    /**
     * Compares squared distances, so the square root is taken only on a hit; the stored distance
     * lets a caller pick the nearest of overlapping handles. With the handle at (100, 100), size
     * 100 and a touch at (160, 180), 3600 + 6400 = 10000 is a hit at distance 100. A miss leaves
     * the previous distance in place.
     */
    public boolean getIsWithinSelectedRange(int x, int y) {
        float distX = x - mTargetX;
        float distY = y - mTargetY;

        if (distX * distX + distY * distY <= mTargetDim * mTargetDim) {
            mSelectedDist = (float)Math.sqrt(distX * distX + distY * distY);
            return true;
        }

        return false;
    }

    public PointF getLocation() {
        return new PointF(mTargetX, mTargetY);
    }

    public FingertipLocationVM getParent() {
        return mParent;
    }

    public Path getPath() {
        return mPath;
    }

    public float getSelectedDist() {
        return mSelectedDist;
    }

    public Path getSelectedPath() {
        return mSelectedPath;
    }

    public FingertipTargetType getTargetType() {
        return mTargetType;
    }

    public void updateLocation(float x, float y) {

        mTargetX = x;
        mTargetY = y;

        mPath.reset();
        mPath.moveTo(x, y);

        // Width 150 gives 75 and width 400 gives 100; the int cast truncates, so width 151 also
        // gives 75.
        mTargetDim = mParent.getLocationInView() == null ? TARGET_DIM : (int)Math.min(mParent.getLocationInView().width() * .5, TARGET_DIM);
        int startAngle = 0;

        // The two strokes run along the box edges meeting at this corner, and the arc's start
        // angle makes its quarter face into the box.
        switch (mTargetType) {
            case TL:
                mPath.moveTo(x, y + mTargetDim);
                mPath.lineTo(x, y);
                mPath.lineTo(x + mTargetDim, y);
                startAngle = 0;
                break;
            case TR:
                mPath.moveTo(x - mTargetDim, y);
                mPath.lineTo(x, y);
                mPath.lineTo(x, y + mTargetDim);
                startAngle = 90;
                break;
            case BR:
                mPath.moveTo(x, y - mTargetDim);
                mPath.lineTo(x, y);
                mPath.lineTo(x - mTargetDim, y);
                startAngle = 180;
                break;
            case BL:
                mPath.moveTo(x + mTargetDim, y);
                mPath.lineTo(x, y);
                mPath.lineTo(x, y - mTargetDim);
                startAngle = 270;
                break;
        }

        // Angles run clockwise from the positive x axis, so for TL the 0 to 90 sweep covers the
        // lower-right quadrant, inside the box.
        mPath.addArc(mTargetX - mTargetDim, mTargetY - mTargetDim, mTargetX + mTargetDim, mTargetY + mTargetDim, startAngle, 90);

        // The full circle marks the hit area tested by getIsWithinSelectedRange.
        mSelectedPath.reset();
        mSelectedPath.moveTo(mTargetX - mTargetDim, mTargetY);
        mSelectedPath.addCircle(mTargetX, mTargetY, mTargetDim, Path.Direction.CW);
    }
}
