/*
 * Wraps a FingertipBox and maps its image-space edges onto a zoomed view. The edge getters pass
 * each coordinate through one shared scale and a centering shift, built from the view size, the
 * zoom factor and the model's fingerIndex and frameIndex. setViewSpace can replace the view size
 * and zoom, and every getter reads the current values, so results follow the latest call. It also
 * carries a name, a missing flag and left and right boundary flags.
 */
package com.zalrinex.android.slapshot.core.vm.capture_session;

import app.camera.FingertipBox;

public class FocusRegionVM {
    private FingertipBox mModel;

    /**
     * Boxed so an unset view can be told apart from a real one; while either value is null, every
     * converted edge is 0.
     */
    private Integer mViewW, mViewH;
    private float mZoomFactor;
    private boolean mMissing;
    private String mName;
    private boolean mIsLeftBoundary, mIsRightBoundary;

    public FingertipBox getModel()
    {
        return mModel;
    }

    public String getName() {
        return mName;
    }
    public boolean getMissing()
    {
        return mMissing;
    }
    public boolean getIsLeftBoundary(){ return mIsLeftBoundary; }
    public boolean getIsRightBoundary(){ return mIsRightBoundary; }

    public FocusRegionVM(FingertipBox model, Integer viewW, Integer viewH, float zoomFactor,
                         String name, boolean isLeft, boolean isRight){
        this(model, viewW, viewH,zoomFactor);
        mName = name;
        mIsLeftBoundary = isLeft;
        mIsRightBoundary = isRight;
    }

    public FocusRegionVM(FingertipBox model, Integer viewW, Integer viewH, float zoomFactor){
        mModel = model;
        mViewW = viewW;
        mViewH = viewH;
        mZoomFactor = zoomFactor;
        mMissing = false;

        // sane defaults until it's set
        mIsLeftBoundary = true;
        mIsRightBoundary = true;
    }

    public void setViewSpace(int viewW, int viewH, float zoomFactor)
    {
        mViewW = viewW;
        mViewH = viewH;
        mZoomFactor = zoomFactor;
    }

    public void toggleMissing()
    {
        mMissing = !mMissing;
    }

    /**
     * The scale is the view width over fingerIndex, times the zoom; for example, width 1000,
     * fingerIndex 500 and zoom 2 give 4. The Y conversion reuses this same scale.
     */
    private float GetImageSpaceToZoomedViewScale()
    {
        float result = (float)mViewW / (float)mModel.fingerIndex;
        return result * mZoomFactor;
    }

    private boolean isViewSet(){
        return mViewH != null && mViewW != null;
    }

    private float convertXImgToScreen(int ImgX)
    {
        if (!isViewSet())
            return 0;

        float mlScale = GetImageSpaceToZoomedViewScale();
        // Centers the scaled span in the view: with width 1000, fingerIndex 500 and scale 4, the
        // shift is (1000 - 2000) * 0.5 = -500, so image x 100 lands at 400 - 500 = -100.
        float mlShiftX = (mViewW - (float) mModel.fingerIndex * mlScale) * 0.5f;

        return (float)ImgX * mlScale + mlShiftX;
    }

    private float convertYImgToScreen(int ImgY)
    {
        if (!isViewSet())
            return 0;

        float mlScale = GetImageSpaceToZoomedViewScale();
        float mlShiftY = (mViewH - (float) mModel.frameIndex * mlScale) * 0.5f;

        return (float)ImgY * mlScale + mlShiftY;
    }

    public float getL()
    {
        return convertXImgToScreen(mModel.left);
    }

    public float getR()
    {
        return convertXImgToScreen(mModel.right);
    }

    public float getT()
    {
        return convertYImgToScreen(mModel.top);
    }

    public float getB()
    {
        return convertYImgToScreen(mModel.bottom);
    }

    /**
     * Counts both edges as inclusive pixels, so L 200 and R 399 give a width of 200.
     */
    public float getW()
    {
        return getR() - getL() + 1;
    }

    public float getH()
    {
        return getB() - getT() + 1;
    }
}
