/*
 * Wraps one fingerprint image as a biometric: the OpenCV Mat, the fingertip location it was cut
 * from, the source file name and an optional list of child locations. An instance is built either
 * from an extraction-stage AFIS image or from parts given directly. Finger type and DPI are not
 * stored separately; they are read from the fingertip location on each call. Rotation produces a
 * new instance rather than changing this one.
 */
package com.zalrinex.android.slapshot.core.matching;

import com.zalrinex.android.core.opencv.IProvidesMat;
import com.zalrinex.android.core.opencv.MatHelper;
import com.zalrinex.android.slapshot.core.model.FingertipLocation;
import com.zalrinex.android.slapshot.core.service.extraction.IAFISImage;
import com.zalrinex.core.imaging.RotateCodes;

import java.util.List;

import org.opencv.core.Core;
import org.opencv.core.Mat;

public class FingerprintBiometric implements IFingerprintBiometric, IProvidesMat {
    private List<FingertipLocation> mChildLocations;
    private final FingertipLocation mFingertipLocation;
    private final Mat mImage;
    private final String mSourceFile;

    public FingerprintBiometric(String sourceFile, IAFISImage image) {
        this.mSourceFile = sourceFile;
        this.mFingertipLocation = image.getSourceLocation();
        // The AFIS image must also implement IProvidesMat, or this cast throws ClassCastException.
        this.mImage = ((IProvidesMat) image).getMat();
        this.mChildLocations = image.getChildLocations();
    }

    /**
     * This constructor leaves the child locations null until setChildLocations is called.
     */
    public FingerprintBiometric(String sourceFile, FingertipLocation location, Mat image) {
        this.mSourceFile = sourceFile;
        this.mFingertipLocation = location;
        this.mImage = image;
    }

    public List<FingertipLocation> getChildLocations() {
        return this.mChildLocations;
    }

    public float getDpi() {
        return this.mFingertipLocation.getDpi();
    }

    public FingertipLocation getFingerLocation() {
        return this.mFingertipLocation;
    }

    public String getFingerType() {
        return this.mFingertipLocation.getFingerType();
    }

    public Mat getMat() {
        return this.mImage;
    }

    public String getSourceFile() {
        return this.mSourceFile;
    }

    public void setChildLocations(List<FingertipLocation> childLocations) {
        this.mChildLocations = childLocations;
    }

    /**
     * Rotates into a new Mat, so the original image is left unchanged. The copy keeps the source
     * file and fingertip location but not the child locations, which come back null.
     */
    @Override
    public IProvidesMat getMat(RotateCodes saveRotate) {
        Mat dst = new Mat();
        Core.rotate(this.mImage, dst, MatHelper.convertRotateCode(saveRotate));
        return new FingerprintBiometric(this.mSourceFile, this.mFingertipLocation, dst);
    }
}
