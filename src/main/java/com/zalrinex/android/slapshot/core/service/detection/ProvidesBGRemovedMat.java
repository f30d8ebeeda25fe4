/*
 * Wraps one OpenCV Mat and serves it both as a background-removed image and as a Mat provider,
 * returning the same Mat reference from both getters. Rotation writes into a new Mat and returns a
 * new wrapper, leaving the wrapped Mat unchanged.
 */
package com.zalrinex.android.slapshot.core.service.detection;

import com.zalrinex.android.core.opencv.IProvidesMat;
import com.zalrinex.android.core.opencv.MatHelper;
import com.zalrinex.core.imaging.RotateCodes;

import org.opencv.core.Core;
import org.opencv.core.Mat;

public class ProvidesBGRemovedMat implements IProvidesMat, IContainsBGRemovedImage {

    private final Mat mMat;

    @Override
    public Object getBGRemovedImage(){
        return mMat;
    }

    @Override
    public Mat getMat(){
        return mMat;
    }

    @Override
    public IProvidesMat getMat(RotateCodes rotateCode){
        Mat rotated = new Mat();
        Core.rotate(mMat, rotated, MatHelper.convertRotateCode(rotateCode));
        return new ProvidesBGRemovedMat(rotated);
    }

    public ProvidesBGRemovedMat(Mat mat){
        mMat = mat;
    }
}
