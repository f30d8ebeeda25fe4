/*
 * Holds the placement values for a slap target estimate (scale, focus region center, finger center
 * and source size) and lazily builds a dynamic guide image from the slap's matrix. The guide comes
 * from converting the matrix to a bitmap, XOR-blending it into a white ARGB_8888 bitmap with
 * RenderScript, then blurring the result with radius 3. Creation, acquisition, release and
 * recycling of the guide all run under one lock. The body of recycle runs at most once.
 */
package com.zalrinex.android.slapshot.core.vm.capture_session;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlend;
import android.renderscript.ScriptIntrinsicBlur;

import com.zalrinex.android.core.imaging.AcquirableBitmap;
import com.zalrinex.android.core.opencv.IProvidesMat;
import com.zalrinex.android.core.opencv.MatHelper;

public class EstimatedSlapTargetVM
{
    private final float mScaleToTarget;
    private final float mFocusRegionCX;
    private final float mFocusRegionCY;
    private final float mFingerCX;
    private final float mFingerCY;
    private final IProvidesMat mSlap;
    private final int mSrcW;
    private final int mSrcH;
    /**
     * Created on the first request and reused after that.
     */
    private AcquirableBitmap mDynamicGuide;
    private boolean mRecycled;
    private RenderScript mRenderScript;
    /**
     * Guards mDynamicGuide and mRecycled across threads.
     */
    private final Object mLock = new Object();

    public EstimatedSlapTargetVM(IProvidesMat slap, float scaleToTarget, float focusRegionCX, float focusRegionCY, float fingerCX, float fingerCY, int srcW, int srcH, RenderScript renderScript) {

        mScaleToTarget = scaleToTarget;
        mFocusRegionCX = focusRegionCX;
        mFocusRegionCY = focusRegionCY;
        mFingerCX = fingerCX;
        mFingerCY = fingerCY;
        mSlap = slap;
        mSrcW = srcW;
        mSrcH = srcH;
        mRenderScript = renderScript;
        mRecycled = false;
    }

    private void createDynamicGuideImage(Bitmap slapBitmap, Bitmap guideBitmap) {

        android.renderscript.Allocation slapAlloc = android.renderscript.Allocation.createFromBitmap(mRenderScript, slapBitmap);
        android.renderscript.Allocation guideAlloc = android.renderscript.Allocation.createFromBitmap(mRenderScript, guideBitmap);

        ScriptIntrinsicBlend scriptIntrinsicBlend = ScriptIntrinsicBlend.create(mRenderScript, Element.U8_4(mRenderScript));
        // forEachXor writes into its second allocation, so guideAlloc becomes the slap pixels
        // XORed with the white guide, and slapAlloc is left as it was.
        scriptIntrinsicBlend.forEachXor(slapAlloc, guideAlloc);

        // The blur reads from guideAlloc and writes into this separate allocation of the same
        // type.
        Allocation allocBlur = Allocation.createTyped(mRenderScript, slapAlloc.getType());

        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(mRenderScript, Element.U8_4(mRenderScript));
        blurScript.setRadius(3f);
        blurScript.setInput(guideAlloc);
        blurScript.forEach(allocBlur);

        // Copying back makes the caller's guideBitmap hold the blended, blurred result. The
        // allocations are destroyed afterwards because they are only working buffers.
        allocBlur.copyTo(guideBitmap); // Save changes back to guide

        blurScript.destroy();
        scriptIntrinsicBlend.destroy();
        allocBlur.destroy();
        guideAlloc.destroy();
        slapAlloc.destroy();
    }

    private Bitmap getSlapImage() {

        // Get slap image as a bitmap
        Bitmap bitmap = MatHelper.convert(mSlap.getMat());

        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        return bitmap;
    }

    public Bitmap getDynamicGuideImage() {

        synchronized (mLock) {

            if (mDynamicGuide == null) {

                // The lambda builds a white bitmap the size of the slap, blends the slap into it
                // and frees the slap bitmap before returning the guide.
                mDynamicGuide = new AcquirableBitmap(() -> {

                    Bitmap slapBitmap = getSlapImage();
                    Bitmap dynamicGuide = null;

                    if (slapBitmap != null) {
                        dynamicGuide = Bitmap.createBitmap(slapBitmap.getWidth(), slapBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        dynamicGuide.eraseColor(Color.WHITE);

                        createDynamicGuideImage(slapBitmap, dynamicGuide);
                    }

                    slapBitmap.recycle();
                    return dynamicGuide;
                });
            }

            // Built once per instance, so later calls reuse the same AcquirableBitmap.
            return mDynamicGuide.acquireBitmap();
        }
    }

    public float getFingerCX() {
        return mFingerCX;
    }

    public float getFingerCY() {
        return mFingerCY;
    }

    public float getFocusRegionCX() {
        return mFocusRegionCX;
    }

    public float getFocusRegionCY() {
        return mFocusRegionCY;
    }

    public float getScaleToTarget() {
        return mScaleToTarget;
    }

    public int getSrcH() {
        return mSrcH;
    }

    public int getSrcW() {
        return mSrcW;
    }

    public void recycle() {
        synchronized (mLock) {

            // The flag makes every call after the first do nothing.
            if (!mRecycled) {
                if (mDynamicGuide != null) {
                    mDynamicGuide.recycle();
                }
                mRecycled = true;
            }
        }
    }

    public void releasDynamicGuideImage() {
        synchronized (mLock) {
            // Pairs with the acquire in getDynamicGuideImage and runs under the same lock.
            mDynamicGuide.releaseBitmap();
        }
    }
}
