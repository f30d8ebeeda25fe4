/*
 * Declares ways to get an image of one fingertip region. One method returns an Android Bitmap
 * built from a capture result. Two overloads return a grayscale ImageMat, built either from a
 * stored record file with its slapshot characteristics or from a capture result. Every method
 * takes the fingertip location and the camera record file metadata of the capture.
 */
package com.zalrinex.android.slapshot.core.service.detection;

import android.graphics.Bitmap;

import com.zalrinex.android.slapshot.core.camera.capture.ICaptureResult;
import com.zalrinex.android.slapshot.core.data.entities.ICameraRecordFileMeta;
import com.zalrinex.android.slapshot.core.data.entities.RecordFile;
import com.zalrinex.android.slapshot.core.model.FingertipLocation;
import com.zalrinex.android.slapshot.core.model.SlapshotCharacteristics;
import com.zalrinex.android.slapshot.core.service.ImageMat;

public interface IFPImagingProcess {

    Bitmap getFPBitmap(FingertipLocation fingertipLocation, ICaptureResult captureResult, ICameraRecordFileMeta cameraRecordFileMeta);

    ImageMat getFPGrayscaleMat(RecordFile recordFile, FingertipLocation fingertipLocation, SlapshotCharacteristics slapshotCharacteristics, ICameraRecordFileMeta cameraRecordFileMeta);

    ImageMat getFPGrayscaleMat(FingertipLocation fingertipLocation, ICaptureResult captureResult, ICameraRecordFileMeta cameraRecordFileMeta);
}
