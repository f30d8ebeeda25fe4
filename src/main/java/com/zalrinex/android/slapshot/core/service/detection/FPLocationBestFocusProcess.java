/*
 * Chooses, for one fingertip location, which of a capture's images is sharpest, and returns that
 * fingertip from it as a colour Bitmap or as a grayscale ImageMat. Each public method resolves
 * SlapshotCharacteristics, asks getBestFocusFileForFingerLocation for a file path, then loads that
 * file through the shared IImageCache. The selection scores the base capture file and, for
 * multi-image metadata, each indexed sibling file with getFocusForLocationAndImage. That method
 * runs the Laplacian filter over the centre of the fingertip rectangle, masked by the
 * background-removed image. When a Calibration with stable focus bounds is present, scores from
 * images whose dpi lies outside those bounds are square-rooted.
 */
package com.zalrinex.android.slapshot.core.service.detection;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import com.zalrinex.android.slapshot.core.camera.calibration.Calibration;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureResult;
import com.zalrinex.android.slapshot.core.data.entities.ICameraRecordFileMeta;
import com.zalrinex.android.slapshot.core.data.entities.RecordFile;
import com.zalrinex.android.slapshot.core.model.FingertipLocation;
import com.zalrinex.android.slapshot.core.model.MultiImageSlapRecordFileMeta;
import com.zalrinex.android.slapshot.core.model.SlapshotCharacteristics;
import com.zalrinex.android.slapshot.core.service.IImageCache;
import com.zalrinex.android.slapshot.core.service.ImageMat;
import com.zalrinex.android.slapshot.core.service.ImageMatrix;

import app.camera.LaplacianFilter;
import lanrinix.CaptureResultHelper;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

public class FPLocationBestFocusProcess implements IFPImagingProcess {

    /**
     * Focus scorer: the value returned by its convolveWithMask is the sharpness that candidate
     * images are ranked by.
     */
    private LaplacianFilter mMeasureFocusProcess;
    private IImageCache mImageCache;
    /**
     * May be null, and then focus scores are never square-rooted.
     */
    private Calibration mCalibration;
    private String TAG = FPLocationBestFocusProcess.class.getSimpleName();

    public FPLocationBestFocusProcess(LaplacianFilter measureFocusProcess, IImageCache imageCache, Calibration calibration) {
        mMeasureFocusProcess = measureFocusProcess;
        mImageCache = imageCache;
        mCalibration = calibration;
    }

    @Override
    public Bitmap getFPBitmap(FingertipLocation location, ICaptureResult result, ICameraRecordFileMeta meta) {
        ICaptureRequest captureRequest = result.getCaptureRequest();
        SlapshotCharacteristics characteristics = SlapshotCharacteristics.getSlapshotCharacteristics(
                captureRequest.getCaptureType(),
                captureRequest.getCaptureScreenOrientation(),
                captureRequest.getCaptureSubjectOrientation());
        String bestSrcFile = getBestFocusFileForFingerLocation(location, characteristics, meta, result.getCaptureRequest().getCaptureFileDestination());
        // The image state id comes from the capture result here, whereas both grayscale overloads
        // take it from meta.
        ImageMat im = mImageCache.getMat(bestSrcFile, CaptureResultHelper.readImageStateId(result), characteristics);

        Mat bestSrc = im.imageMat;
        Rect loc = location.getLocation();

        Log.d(TAG, "FPLocationBestFocusProcess.bestSrc.submat " + loc.top + " " + loc.bottom + " " + loc.left + " " + loc.right + " " + bestSrc.rows() + " " + bestSrc.cols());


        // OpenCV submat takes the row range and then the column range, so top/bottom select rows
        // and left/right select columns.
        Mat fpLocationMat = bestSrc.submat(loc.top, loc.bottom, loc.left, loc.right);
        // The Bitmap is sized from the submat because matToBitmap needs matching dimensions; Mat
        // width is its column count and height its row count.
        Bitmap bitmap = Bitmap.createBitmap(fpLocationMat.width(), fpLocationMat.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(fpLocationMat, bitmap);

        return bitmap;
    }

    @Override
    public ImageMat getFPGrayscaleMat(FingertipLocation location, ICaptureResult result, ICameraRecordFileMeta meta) {
        ICaptureRequest captureRequest = result.getCaptureRequest();
        SlapshotCharacteristics characteristics = SlapshotCharacteristics.getSlapshotCharacteristics(
                captureRequest.getCaptureType(),
                captureRequest.getCaptureScreenOrientation(),
                captureRequest.getCaptureSubjectOrientation());
        String bestSrcFile = getBestFocusFileForFingerLocation(location, characteristics, meta, captureRequest.getCaptureFileDestination());

        return mImageCache.getGrayscaleMat(bestSrcFile, meta.getImageStateId(), characteristics);
    }

    @Override
    public ImageMat getFPGrayscaleMat(RecordFile recordFile, FingertipLocation location, SlapshotCharacteristics characteristics, ICameraRecordFileMeta meta) {
        // The record file's absolute path serves as the base name from which indexed sibling files
        // are derived.
        String bestSrcFile = getBestFocusFileForFingerLocation(location, characteristics, meta, recordFile.getFile().getAbsolutePath());

        return mImageCache.getGrayscaleMat(bestSrcFile, meta.getImageStateId(), characteristics);
    }

    private String getBestFocusFileForFingerLocation(
            FingertipLocation location,
            SlapshotCharacteristics characteristics,
            ICameraRecordFileMeta meta,
            String capturedFileDestination) {
        String bestFileToUse;

        // Metadata that is not multi-image means only the base file is scored.
        int numberOfImages = 1;
        if (meta instanceof MultiImageSlapRecordFileMeta) {
            MultiImageSlapRecordFileMeta multiImageMeta = (MultiImageSlapRecordFileMeta)meta;
            numberOfImages = multiImageMeta.getNumberOfImages();
        }

        bestFileToUse = capturedFileDestination;
        // The base file is the starting best, so it wins unless a sibling scores strictly higher;
        // on a tie the earlier file is kept.
        float currentBestFocus = getFocusForLocationAndImage(location, bestFileToUse, characteristics);

        int imgIndexToUse = 0;
        Log.d(TAG, "FPLocationBestFocusProcess.numberOfImages " + numberOfImages);

        // Additional images are stored next to the first one with a zero-based index suffix
        for (int i = 1; i < numberOfImages; i++) {
            // With getNumberOfImages() of 3, the files scored are dest, dest+"0" and dest+"1",
            // because i runs one ahead of the suffix.
            String fileToExamine = capturedFileDestination + (i-1);
            float focusScoreWithFileImgIndex = getFocusForLocationAndImage(location, fileToExamine, characteristics);
            if (focusScoreWithFileImgIndex > currentBestFocus) {
                currentBestFocus = focusScoreWithFileImgIndex;
                bestFileToUse = fileToExamine;
                // This index is used only by the log line below.
                imgIndexToUse = i;
            }
        }

        Log.d(TAG, "FPLocationBestFocusProcess " + location.getFingerType() + " " + imgIndexToUse);

        return bestFileToUse;
    }

    private float getFocusForLocationAndImage(
            FingertipLocation location,
            String imageFile,
            SlapshotCharacteristics characteristics) {
        // Both matrices are fetched from the cache by file and by the location's parent state,
        // which FingerDetectionProcess stamps on every location it detects.
        ImageMatrix mask = mImageCache.getBGRemovedImageMask(imageFile, location.getParentState(),
                characteristics);
        ImageMatrix srcMatrix = mImageCache.getGrayScaleImageMatrix(imageFile, location.getParentState(),
                characteristics);

        byte[] src = srcMatrix.imageBytes;
        int srcRowStride = srcMatrix.imageStride;

        Rect loc = location.getLocation();
        int centX = loc.centerX();
        int centY = loc.centerY();
        // The window is the middle half of the rectangle. A 200x100 rect centred at (300,250)
        // gives quarters of 50 and 25, so the filter covers x 250..350 and y 225..275 (100x50).
        int half_sw = loc.width() / 4;
        int half_sh = loc.height() /4;

        float focusMeasure = mMeasureFocusProcess.convolveWithMask(src, srcRowStride, centX - half_sw, centY - half_sh, half_sw*2, half_sh*2, mask.imageBytes);
        float dpi = srcMatrix.dpi;

        // The square root applies only when calibration exists, reports stable bounds, and this
        // image's dpi falls outside [min, max]; a score of 400 then becomes 20. The decision is
        // made separately for each image from its own dpi.
        boolean usingDpiBasedSqrt = mCalibration != null
                && mCalibration.hasStableFocusBounds()
                && (dpi < mCalibration.getStableFocusBoundsMin() || dpi > mCalibration.getStableFocusBoundsMax());

        focusMeasure = usingDpiBasedSqrt ? (float)Math.sqrt(focusMeasure) : focusMeasure;

        return focusMeasure;
    }
}
