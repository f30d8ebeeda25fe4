/*
 * Finds fingertip locations in a slap image and packages them with display images and a ridge
 * score. DetectFingertips builds SlapRecordFileMeta from the input and converts a copy of the
 * image, reduced by REDUCED_SCALE, into an OpenCV Mat. detectFpLocations passes that Mat, the dpi
 * and the missing fingers to native detection. It then tags the returned locations and adds them
 * to the metadata, scores the primary finger's crop with WaveletHasFingerRidgesScorer, and has
 * native code build a finger guide Mat. RemoveBackgroundFromImage separately runs native
 * background removal on a reduced Mat.
 */
package com.zalrinex.android.slapshot.core.service.detection;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import com.zalrinex.android.slapshot.core.camera.capture.CaptureType;
import com.zalrinex.android.slapshot.core.data.entities.FingerTypes;
import com.zalrinex.android.slapshot.core.model.FingertipLocation;
import com.zalrinex.android.slapshot.core.model.SlapCaptureRoutineType;
import com.zalrinex.android.slapshot.core.model.SlapRecordFileMeta;
import com.zalrinex.android.slapshot.core.model.SlapshotCharacteristics;
import com.zalrinex.android.slapshot.core.model.SlapshotImage;
import com.zalrinex.android.slapshot.core.service.extraction.IHasFingerRidgesScorer;
import com.zalrinex.android.slapshot.core.service.extraction.WaveletHasFingerRidgesScorer;

import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class FingerDetectionProcess implements IFingerDetectionProcess {

    /**
     * The same factor shrinks the bitmap and is passed to every native call as fMul, so the native
     * code knows the scale of the Mat it receives.
     */
    private static float REDUCED_SCALE = 0.07f;
    private static String TAG = "SCIO";
    /**
     * This counter is static, so debug labels keep counting across all instances and calls.
     */
    private static int TEST_INDEX = 0;

    @Override
    public IFingerDetectionOutput DetectFingertips(IFingerDetectionProcessInput input) {
        SlapshotCharacteristics slapshotCharacteristics = input.getSlapshotCharacteristics();
        SlapCaptureRoutineType captureRoutineType = input.getSlapCaptureRoutineType();

        SlapshotImage image = input.getImage();

        int captureType = slapshotCharacteristics.getCaptureType();

        SlapRecordFileMeta meta = new SlapRecordFileMeta(
                CaptureType.GetTag(captureType),
                slapshotCharacteristics.getScreenOrientation(),
                slapshotCharacteristics.getSubjectOrientation(),
                captureType,
                captureRoutineType,
                image.getImageState(),
                image.getImageId());
        // Missing fingers are stored on meta because detectFpLocations reads them back from it for
        // the native call.
        meta.setMissingFingers(input.getMissingFingerTypes());

        // An errored image yields an output carrying only its error, and no Mat or native work is
        // done.
        if (image.getIsErrored()) {
            return new FingerDetectionOutput(image.getError());
        }

        Mat matToImage = getBGRemovedMatToImage(image);

        return detectFpLocations(
                image,
                captureType,
                image.getDpi(),
                meta,
                matToImage,
                input.getPrimaryFingerName(),
                input.getDebug());
    }

    @Override
    public IContainsBGRemovedImage RemoveBackgroundFromImage(SlapshotCharacteristics characteristics, SlapshotImage image) {
        Mat bgRemovedMat = getBGRemovedMatToImage(image);
        int captureType = characteristics.getCaptureType();
        // The native code works on the Mat through its native address; the same Mat is then
        // returned inside the wrapper.
        removeBackground(bgRemovedMat.getNativeObjAddr(), REDUCED_SCALE, image.getDpi(), getCaptureTypeToDetect(captureType), false);
        return new ProvidesBGRemovedMat(bgRemovedMat);
    }

    /**
     * The reduced bitmap is recycled in finally, even if the conversion throws, and the
     * intermediate Mat is released. The caller owns the returned Mat.
     */
    private Mat getBGRemovedMatToImage(SlapshotImage image) {
        Mat mat = new Mat();
        Bitmap bitmap = image.getReducedScaleBitmap(REDUCED_SCALE);
        try {
            Utils.bitmapToMat(bitmap, mat);
        }
        finally {
            bitmap.recycle();
        }
        Mat toReturn = new Mat();
        // Converting into a separate Mat lets the source Mat be released on the next line.
        Imgproc.cvtColor(mat, toReturn, 4);
        mat.release();
        return toReturn;
    }

    // Single finger captures are detected with capture type 20
    private int getCaptureTypeToDetect(int captureType) {
        return CaptureType.IsSingleFingerCapture(captureType) ? CaptureType.SINGLE_FINGER : captureType;
    }

    /**
     * JNI entry points; each Mat is handed over as its native address rather than as a Java
     * object.
     */
    public static native FingertipLocation[]
    fpDetectReducedFromJNI(long adr, float fMul, float dpi, int captureType, boolean validateThumbAndAdjust, boolean debug, int[] missingFingers);

    public static native void removeBackground(long adr, float fMul, float dpi, int captureType, boolean toSave);

    public static native void generateDynamicFingerGuideJNI(long fullMatAddress, long fingerImageMatAddress);

    private IFingerDetectionOutput detectFpLocations(
            SlapshotImage image,
            int captureType,
            float dpi,
            SlapRecordFileMeta meta,
            Mat matToImage,
            String primaryFingerName,
            boolean debug) {
        int locsType = getCaptureTypeToDetect(captureType);

        List<Integer> missingFingers = meta.getMissingFingers();
        // The list is copied into an int[] because the native method takes a primitive array.
        int[] missingFAry = new int[missingFingers.size()];
        for (int i = 0; i < missingFingers.size(); i++) {
            missingFAry[i] = missingFingers.get(i);
        }

        Log.d(TAG, "detectFpLocations: detecting at dpi " + dpi);

        // validateThumbAndAdjust and the native debug flag are always passed as false here; the
        // debug argument only affects the scorer label below.
        FingertipLocation[] locs = fpDetectReducedFromJNI(matToImage.getNativeObjAddr(), REDUCED_SCALE, dpi, locsType, false, false, missingFAry);

        Log.d(TAG, "detectFpLocations: Finished detecting at dpi " + dpi);

        boolean isSingleFingerCapture = CaptureType.IsSingleFingerCapture(captureType);
        // For single-finger captures, every returned location has its finger type overwritten with
        // the one implied by the capture type.
        if (isSingleFingerCapture) {
            String fingerType = FingerTypes.convert(singleFingerCaptureTypeToFingerType(captureType));
            for (FingertipLocation location : locs) {
                location.setFingerType(fingerType);
            }
        }

        // Parent state and id link each location to its source image; FPLocationBestFocusProcess
        // later uses the parent state as a cache key.
        for(FingertipLocation location : locs) {
            location.setParentState(meta.getImageStateId());
            location.setParentId(meta.getImageId());
            meta.AddFingertipLocation(location);
        }

        float hasRidgesScore = 0;
        // Scoring happens only when something was detected and the primary location is valid;
        // otherwise the score stays 0.
        if (locs.length > 0) {
            FingertipLocation primaryLocation = getPrimaryLocation(locs, primaryFingerName);
            if (primaryLocation.isValid()) {
                Log.d(TAG, "detectFpLocations: primary finger is valid at " + primaryLocation.getLocation());
                // Run the hasFingerRidgesScorer on the primary finger
                Bitmap toScore = null;
                Rect locRect = primaryLocation.getLocation();
                try {
                    Bitmap bitmap = image.getBitmap();
                    int left = Math.max(0, locRect.left);
                    int top = Math.max(0, locRect.top);
                    // The crop is clipped at the right and bottom edges: a 1000-wide bitmap and a
                    // rect with left 900 and width 200 give a width of 100.
                    int width = locRect.width() + left > bitmap.getWidth() ? bitmap.getWidth() - left : locRect.width();
                    int height = locRect.height() + top > bitmap.getHeight() ? bitmap.getHeight() - top : locRect.height();
                    toScore = Bitmap.createBitmap(bitmap, left, top, width, height);
                    IHasFingerRidgesScorer hasFingerRidgesScorer = new WaveletHasFingerRidgesScorer();
                    // A label is produced only in debug mode, and each debug call consumes the
                    // next TEST_INDEX value.
                    String label = debug ? "test" + (TEST_INDEX++) : null;
                    Log.d(TAG, "detectFpLocations: hasFingerRidgesScorer.process w:" + toScore.getWidth() + " h:" + toScore.getHeight());
                    hasRidgesScore = hasFingerRidgesScorer.process(toScore, (int)primaryLocation.getDpi(), label);
                    Log.d(TAG, "detectFpLocations: hasFingerRidgesScore:" + hasRidgesScore);
                }
                catch (Exception ex) {
                    Log.e(TAG, "Error during detectFpLocations score calc: " + ex.getMessage());
                    ex.printStackTrace();
                }
                finally {
                    // Only the cropped copy is recycled here.
                    if (toScore != null) {
                        toScore.recycle();
                    }
                }
            }
        }

        Mat fingerImageToDisplay = new Mat();
        // The guide is produced from the reduced-scale Mat into a new Mat that the output then
        // owns.
        generateDynamicFingerGuideJNI(matToImage.getNativeObjAddr(), fingerImageToDisplay.getNativeObjAddr());

        return new FingerDetectionOutput(meta, matToImage, fingerImageToDisplay, hasRidgesScore);
    }

    /**
     * Returns the first location whose finger type equals primaryFingerName, otherwise the middle
     * one. With 4 locations that is index 2, and with 1 it is index 0; the array must not be
     * empty.
     */
    private FingertipLocation getPrimaryLocation(FingertipLocation[] locs, String primaryFingerName) {
        FingertipLocation l = null;
        if (primaryFingerName != null) {
            for (FingertipLocation x : locs) {
                if (primaryFingerName.equals(x.getFingerType())) {
                    l = x;
                    break;
                }
            }
        }
        // Fall back to the middle detected finger
        if (l == null) {
            l = locs[locs.length/2];
        }
        return l;
    }

    /**
     * Maps each single-finger capture constant to the integer code that FingerTypes.convert turns
     * into a finger type string. Any other capture type gives 0.
     */
    private int singleFingerCaptureTypeToFingerType(int captureType) {
        switch (captureType) {
            case CaptureType.SINGLE_FINGER_RT:
                return 1;
            case CaptureType.SINGLE_FINGER_RI:
                return 2;
            case CaptureType.SINGLE_FINGER_RM:
                return 3;
            case CaptureType.SINGLE_FINGER_RR:
                return 4;
            case CaptureType.SINGLE_FINGER_RL:
                return 5;
            case CaptureType.SINGLE_FINGER_LT:
                return 6;
            case CaptureType.SINGLE_FINGER_LI:
                return 7;
            case CaptureType.SINGLE_FINGER_LM:
                return 8;
            case CaptureType.SINGLE_FINGER_LR:
                return 9;
            case CaptureType.SINGLE_FINGER_LL:
                return 10;
            default:
                return 0;
        }
    }

}
