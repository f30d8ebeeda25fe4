/*
 * Maps a detected fingertip rectangle from source-image pixels to on-screen coordinates for a
 * zoomed preview. Each edge getter reads the model's current location and applies one uniform
 * scale (screen width over source width, times zoom) plus a centering offset. Nothing is cached,
 * so the values follow the model. The center, width and height getters are built from those edge
 * getters.
 */
package com.zalrinex.android.slapshot.core.vm.capture_session;

import com.zalrinex.android.slapshot.core.model.FingertipLocation;

public class DetectedFPLocationVM  {
    private FingertipLocation mModel;
    private int mSrcW;
    private int mSrcH;
    private int mScreenW;
    private int mScreenH;
    private float mZoomFactor;

    public DetectedFPLocationVM(FingertipLocation model, int srcW, int srcH, int screenW, int screenH, float zoomFactor)
    {
        mModel = model;
        mSrcW = srcW;
        mSrcH = srcH;
        mScreenW = screenW;
        mScreenH = screenH;
        mZoomFactor = zoomFactor;
    }

    /**
     * Width alone sets the scale, so X and Y stretch equally. For example, srcW 1000, screenW 500
     * and zoom 2 give 1.0.
     */
    private float GetImageSpaceToZoomedViewScale()
    {
        return mScreenW / (float)mSrcW * mZoomFactor;
    }

    private float convertXImgToScreen(int imgX)
    {
        float scale = GetImageSpaceToZoomedViewScale();
        // Centers the scaled image horizontally. With the numbers above the offset is (500 - 1000)
        // * .5 = -250, so image x 600 lands at 350 on screen.
        float renderStartX = ((float)mScreenW - ((float)mSrcW * scale)) * .5f;
        return (float)imgX * scale + renderStartX;
    }

    private float convertYImgToScreen(int imgY)
    {
        float scale = GetImageSpaceToZoomedViewScale();
        // Uses the same scale as X but centers against the screen height, so a scaled image taller
        // than the screen gets a negative offset.
        float renderStartY = ((float)mScreenH - ((float)mSrcH * scale)) * .5f;
        return (float)imgY * scale + renderStartY;
    }

    public float getB()
    {
        return convertYImgToScreen(mModel.getLocation().bottom);
    }

    public float getCX()
    {
        float right = this.getR();
        return (this.getL() + right) / 2;
    }

    public float getCY()
    {
        float top = this.getT();
        return (top + this.getB()) / 2;
    }

    public float getH()
    {
        // The 1 is added after scaling, so it is one screen unit, not one source pixel.
        return (this.getB() - this.getT()) + 1;
    }

    public float getL()
    {
        return convertXImgToScreen(mModel.getLocation().left);
    }

    public FingertipLocation getModel() {
        return mModel;
    }

    public float getR()
    {
        return convertXImgToScreen(mModel.getLocation().right);
    }

    public float getScreenH() {
        return mScreenH;
    }

    public float getScreenW() {
        return mScreenW;
    }

    public float getSrcH() {
        return mSrcH;
    }

    public float getSrcW() {
        return mSrcW;
    }

    public float getT()
    {
        return convertYImgToScreen(mModel.getLocation().top);
    }

    public float getW()
    {
        return (this.getR()- this.getL()) + 1;
    }
}
