package com.zalrinex.android.core.opencv;

import com.zalrinex.core.imaging.RotateCodes;

import org.opencv.core.Mat;

/**
 * Interface for anything that provides access to a Mat
 *
 */
public interface IProvidesMat {
    public Mat getMat();
    
    /**
     * Returns another IProvidesMat, not a Mat, for the given rotation code.
     */
    IProvidesMat getMat(RotateCodes rotationCode);
}
