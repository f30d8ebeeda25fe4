package com.zalrinex.android.slapshot.api.capture.impl;

import com.zalrinex.android.slapshot.api.capture.IRawImage;

/**
 * Image bytes with the size needed to read them. The array is held, not copied.
 */
public class RawImage
        implements
            IRawImage
{

    /***[ Constructors ]*****************************************************************************/
    RawImage(int width, int height, byte[] bytes) {
        mWidth = width;
        mHeight = height;
        mBytes = bytes;
    }

    /***[ Members ]**********************************************************************************/
    private final int mWidth;
    private final int mHeight;
    private final byte[] mBytes;

    /***[ IRawImage Implementation ]*****************************************************************/
    @Override
    public byte[] getBytes() { return mBytes; }

    @Override
    public int getWidth() { return mWidth; }

    @Override
    public int getHeight() { return mHeight; }

}
