/*
 * Scores the quality of one fingertip. It fetches the fingertip's grayscale image and dpi from the
 * imaging process, gets the background-removed image from the cache, converts the two into an AFIS
 * image and scores it. The score is stored on the fingertip location and also returned with the
 * AFIS image. The location is changed along the way, so callers see its dpi and score updated.
 */
package com.zalrinex.android.slapshot.core.service.capturedFrame.validators;

import android.graphics.Bitmap;

import com.zalrinex.android.slapshot.core.camera.capture.ICaptureResult;
import com.zalrinex.android.slapshot.core.model.FingertipLocation;
import com.zalrinex.android.slapshot.core.model.SlapRecordFileMeta;
import com.zalrinex.android.slapshot.core.service.IImageCache;
import com.zalrinex.android.slapshot.core.service.ImageMat;
import com.zalrinex.android.slapshot.core.service.detection.IContainsBGRemovedImage;
import com.zalrinex.android.slapshot.core.service.detection.IFPImagingProcess;
import com.zalrinex.android.slapshot.core.service.extraction.IAFISImage;
import com.zalrinex.android.slapshot.core.service.extraction.IFPQualityScore;
import com.zalrinex.android.slapshot.core.service.extraction.IFPQualityScorer;
import com.zalrinex.android.slapshot.core.service.extraction.IFingerToAFISImageConverter;
import com.zalrinex.core.util.CancelToken;
import com.zalrinex.core.util.ICancelToken;

import org.opencv.core.Mat;

public class FingerQualityProcess {
    public static QualityValidationResult run(FingertipLocation fingertipLocation,
                                              ICaptureResult captureResult,
                                              SlapRecordFileMeta existingSlapMeta,
                                              IFPImagingProcess FPImagingProcess,
                                              IFingerToAFISImageConverter afisImageConverter,
                                              IFPQualityScorer qualityScorer,
                                              IImageCache imageCache,
                                              ICancelToken cancelToken) {
        // Clears any previous score first, so if a later step throws the location carries no stale
        // score.
        fingertipLocation.setQualityScore(null);

        Bitmap fpBitmap = null;
        try {
            fpBitmap = FPImagingProcess.getFPBitmap(fingertipLocation, captureResult, existingSlapMeta);

            ImageMat fpGrayscaleMat = FPImagingProcess.getFPGrayscaleMat(fingertipLocation, captureResult, existingSlapMeta);

            // Stored on the location before conversion, so it stays set even if a later step
            // fails.
            fingertipLocation.setDpi(fpGrayscaleMat.dpi);

            // The background-removed image is looked up through the cache using the grayscale
            // source, the location's parent state and the image characteristics.
            IContainsBGRemovedImage extractionPrepData = imageCache.getBGRemovedImage(fpGrayscaleMat.src, fingertipLocation.getParentState(), fpGrayscaleMat.slapshotCharacteristics);

            // Both casts are preconditions: the cached image must be an OpenCV Mat and the token a
            // CancelToken, or a ClassCastException is thrown.
            IAFISImage afisImage = afisImageConverter.Convert(fingertipLocation,
                    fpGrayscaleMat.imageMat,
                    (Mat) extractionPrepData.getBGRemovedImage(),
                    (CancelToken) cancelToken);

            IFPQualityScore fpQualityScore = qualityScorer.getQualityScore(afisImage);
            fingertipLocation.setQualityScore(fpQualityScore);

            return new QualityValidationResult(fpQualityScore, afisImage);
        } finally {
            if (fpBitmap != null && cancelToken.getIsCancelled()) {
                fpBitmap.recycle();
            }
        }
    }
}
