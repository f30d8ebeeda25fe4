/*
 * An IRidgeExtractionContext that also carries the grayscale and background-removed Mats plus a
 * mutable output Mat. It is built once with all of its inputs, and only the output can be replaced
 * afterwards through setOutput. An extractor can read the inputs and place its result in the
 * output for the caller to fetch with getOutput.
 */
package com.zalrinex.android.slapshot.core.service.extraction;

import com.zalrinex.android.slapshot.core.model.FingertipLocation;
import com.zalrinex.core.util.CancelToken;

import org.opencv.core.Mat;

public class MatBasedRidgeExtractionContext implements IRidgeExtractionContext
{
    /**
     * Starts as an empty Mat, so getOutput returns non-null until setOutput is given null.
     */
    private Mat mOutput;
    private Mat mBgRemovedImage;
    private Mat mGrayscaleImage;
    private final boolean mIsInverted;
    private final boolean mIsMirrored;
    private CancelToken mCancelToken;
    private final FingertipLocation mLocation;

    //region Accessors
    public Mat getBgRemovedImage()
    {
        return mBgRemovedImage;
    }

    @Override
    public CancelToken getCancelToken()
    {
        return mCancelToken;
    }

    public Mat getGrayscaleImage()
    {
        return mGrayscaleImage;
    }

    @Override
    public boolean getIsInverted()
    {
        return mIsInverted;
    }

    @Override
    public boolean getIsMirrored()
    {
        return mIsMirrored;
    }

    @Override
    public FingertipLocation getLocation()
    {
        return mLocation;
    }

    public Mat getOutput()
    {
        return mOutput;
    }
    //endregion

    //region Mutators
    public void setOutput(Mat output)
    {
        // Replaces the reference only; the previous Mat is not released here.
        mOutput = output;
    }
    //endregion

    //region Constructor(s)
    public MatBasedRidgeExtractionContext(Mat inputImage,
                                          Mat backgroundRemovedImage,
                                          FingertipLocation sourceLocation,
                                          boolean isInverted,
                                          boolean isMirrored,
                                          CancelToken cancelToken)
    {
        // The Mats are stored by reference, so the context shares them with the caller.
        mGrayscaleImage = inputImage;
        mBgRemovedImage = backgroundRemovedImage;
        mOutput = new Mat();
        mLocation = sourceLocation;
        mIsInverted = isInverted;
        mIsMirrored = isMirrored;
        mCancelToken = cancelToken;
    }
    //endregion

}
