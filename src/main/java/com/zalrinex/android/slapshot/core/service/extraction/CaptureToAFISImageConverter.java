/*
 * Turns a captured record file into a list of AFIS images: one per fingertip and, when the
 * settings and capture type call for it, a blank full slap image that carries the fingertips as
 * child locations. Convert loads the bitmap and takes fingertip locations from slap meta, from a
 * lift's ROI strokes, or from finger detection. It then queues one task per location on a shared
 * four-thread pool. Each task crops or ridge-extracts its fingertip and adds the result to a
 * shared list under a lock, while the caller waits on that lock until every task has counted
 * itself. The results are rescaled to a common dpi, optionally aligned and placed on the slap,
 * optionally scaled to 500 dpi, and returned.
 */
package com.zalrinex.android.slapshot.core.service.extraction;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.Pair;

import com.zalrinex.android.core.opencv.IProvidesMat;
import com.zalrinex.android.core.opencv.MatHelper;
import com.zalrinex.android.core.serialization.SerializationHelper;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureType;
import com.zalrinex.android.slapshot.core.data.entities.DigitalLiftRecordFile;
import com.zalrinex.android.slapshot.core.data.entities.DigitalLiftRecordFileMeta;
import com.zalrinex.android.slapshot.core.data.entities.ICameraRecordFileMeta;
import com.zalrinex.android.slapshot.core.data.entities.Record;
import com.zalrinex.android.slapshot.core.data.entities.RecordFile;
import com.zalrinex.android.slapshot.core.data.entities.RegionOfInterest;
import com.zalrinex.android.slapshot.core.matching.IFingerprintBiometric;
import com.zalrinex.android.slapshot.core.model.FingertipLocation;
import com.zalrinex.android.slapshot.core.model.SlapCaptureRoutineType;
import com.zalrinex.android.slapshot.core.model.SlapRecordFileMeta;
import com.zalrinex.android.slapshot.core.model.SlapshotCharacteristics;
import com.zalrinex.android.slapshot.core.model.SlapshotImage;
import com.zalrinex.android.slapshot.core.service.ImageCache;
import com.zalrinex.android.slapshot.core.service.ImageMat;
import com.zalrinex.android.slapshot.core.service.detection.FingerDetectionOutput;
import com.zalrinex.android.slapshot.core.service.detection.FingerDetectionProcessInput;
import com.zalrinex.android.slapshot.core.service.detection.IContainsBGRemovedImage;
import com.zalrinex.android.slapshot.core.service.detection.IFPImagingProcess;
import com.zalrinex.android.slapshot.core.service.detection.IFPImagingProcessFactory;
import com.zalrinex.android.slapshot.core.service.detection.IFingerDetectionOutput;
import com.zalrinex.android.slapshot.core.service.detection.IFingerDetectionProcess;
import com.zalrinex.core.math.Circle;
import com.zalrinex.core.util.CancelToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/**
 * Responsible for converting a record file to an AFIS appropriate image.
 * (Ie something that can be used for matching)
 */
public class CaptureToAFISImageConverter implements ICaptureToAFISImageConverter, IFingerToAFISImageConverter {
    /**
     * Used both to find fingertips when the meta has none and to remove the background; it is also
     * handed to each ImageCache built in Convert.
     */
    private IFingerDetectionProcess mFingerDetectionProcess;
    /**
     * Does the ridge extraction for non-lift fingertips through a MatBasedRidgeExtractionContext,
     * whose output becomes the converted Mat.
     */
    private IRidgeExtractor mRidgeExtractor;
    /**
     * Builds a fresh imaging process on each Convert call; that process supplies the grayscale
     * crop and dpi for every fingertip location.
     */
    private IFPImagingProcessFactory mFpImagingProcessFactory;
    /**
     * Shared by every Convert call on this instance, so fingertip tasks from concurrent calls
     * compete for the same threads.
     */
    private ThreadPoolExecutor mProcessConvertersThreadPool;
    /**
     * Unbounded, so the pool never grows past its core size; tasks beyond the four running threads
     * wait here in submission order.
     */
    private final BlockingQueue<Runnable> mDecodeWorkQueue = new LinkedBlockingQueue<Runnable>();

    public CaptureToAFISImageConverter(IFingerDetectionProcess fingerDetectionProcess
            , IRidgeExtractor ridgeExtractor
            , IFPImagingProcessFactory fpImagingProcessFactory) {
        mFingerDetectionProcess = fingerDetectionProcess;
        mRidgeExtractor = ridgeExtractor;
        mFpImagingProcessFactory = fpImagingProcessFactory;
        int NUMBER_OF_CORES = 4;
        // Core and maximum size are both 4, so with the unbounded queue at most four fingertips
        // convert at once. The one-minute keep-alive only affects threads above the core size, and
        // there are none here.
        mProcessConvertersThreadPool = new ThreadPoolExecutor(NUMBER_OF_CORES, NUMBER_OF_CORES, 1, TimeUnit.MINUTES, mDecodeWorkQueue);
    }

    /**
     * The per-fingertip work happens on the pool, but this method blocks until all of it is done,
     * so the list it returns is complete. An empty list is returned when the image file is
     * missing, the image fails to load, or detection reports an error.
     */
    @Override
    public List<IAFISImage> Convert(Record record, RecordFile file, ICaptureToAFISImageConverterSettings settings) {
        List<IAFISImage> converted = new ArrayList<>();
        SlapshotCharacteristics slapshotRecordCharacteristics = SlapshotCharacteristics.getSlapshotCharacteristics(file);
        SlapRecordFileMeta slapRecordFileMeta;
        // The meta is read before the image because its image state id is needed to load the
        // SlapshotImage, and its concrete type chooses where the fingertip locations come from.
        ICameraRecordFileMeta fileMeta = (ICameraRecordFileMeta)SerializationHelper.Deserialize(file.getData());

        File imgFile = file.getFile();
        if (imgFile == null || !imgFile.exists()) {
            return converted;
        }

        IContainsBGRemovedImage bgRemovedImage = null;
        // Loads the image with the record's characteristics; getIsErrored is checked at once so a
        // failed load ends with an empty result.
        SlapshotImage slapshotImage = new SlapshotImage(imgFile, fileMeta.getImageStateId(), slapshotRecordCharacteristics);
        if (slapshotImage.getIsErrored())
            return converted;

        // Within this method the float image is only passed to the lift ROI conversion, which uses
        // its width and height to clamp the bounds.
        Mat grayscaleRecordImage = new Mat();

        try {
            Bitmap bmp32 = slapshotImage.getBitmap();
            Mat srcImage = new Mat();
            Mat img = new Mat();
            Utils.bitmapToMat(bmp32, srcImage);
            Imgproc.cvtColor(srcImage, img, Imgproc.COLOR_RGBA2GRAY);
            // Scales 8-bit values into 0..1 floats, so 255 becomes 1.0 and 51 becomes 0.2.
            img.convertTo(grayscaleRecordImage, CvType.CV_32F, 1.0 / 255);
            img.release();

            //Get fingertip locations (supplied by the meta, otherwise detected)
            if (fileMeta instanceof SlapRecordFileMeta) {
                // Slap meta may already hold locations; if its list is empty, detection still runs
                // below, using its routine type and missing fingers.
                slapRecordFileMeta = (SlapRecordFileMeta)fileMeta;
            } else if(fileMeta instanceof DigitalLiftRecordFileMeta) {
                IFingerDetectionOutput output = ConvertLiftROIToLocation((DigitalLiftRecordFileMeta)fileMeta, slapshotImage.getDpi(),grayscaleRecordImage);
                slapRecordFileMeta = output.getLocations();
                bgRemovedImage = output.getBGRemovedImage();
            } else {
                slapRecordFileMeta = null;
            }

            // Detection runs when there is no usable meta or the meta lists no fingertips, which
            // also covers the null branch for unknown meta types.
            if (slapRecordFileMeta == null || slapRecordFileMeta.getFingertipLocations().size() == 0) {
                FingerDetectionProcessInput fingerDetectionProcessInput = new FingerDetectionProcessInput(slapshotImage, slapshotRecordCharacteristics,
                        slapRecordFileMeta == null
                                ? SlapCaptureRoutineType.DEFAULT
                                : slapRecordFileMeta.getSlapCaptureRoutineType());
                if (slapRecordFileMeta != null)
                    fingerDetectionProcessInput.setMissingFingerTypes(slapRecordFileMeta.getMissingFingers());

                // The detection output also provides the background-removed image, so this branch
                // does not call RemoveBackgroundFromImage.
                IFingerDetectionOutput fingers = mFingerDetectionProcess.DetectFingertips(fingerDetectionProcessInput);
                if (fingers.getIsErrored())
                    return converted;

                // The detected locations are copied into the meta (or become the meta when there is
                // none) because the placement loop below reads them from there.
                if (slapRecordFileMeta == null)
                    slapRecordFileMeta = fingers.getLocations();
                else
                    slapRecordFileMeta.copyFingertipLocations(fingers.getLocations());
                bgRemovedImage = fingers.getBGRemovedImage();
            } else {
                // Only reached when locations came from the meta, so the background-removed image
                // must be made here from the full slapshot image.
                if (bgRemovedImage == null) {
                    bgRemovedImage = mFingerDetectionProcess.RemoveBackgroundFromImage(slapshotRecordCharacteristics, slapshotImage);
                }
            }
            // Whichever branch produced it, the background-removed image must implement
            // IProvidesMat, or this cast throws.
            Mat bgRemoved = ((IProvidesMat) bgRemovedImage).getMat();

            //Set locations and images
            List<Mat> imagesToRelease = new ArrayList<>();
            // A new ImageCache per call means cached images are not shared between records.
            IFPImagingProcess fpImagingProcess = mFpImagingProcessFactory.createInstance(new ImageCache(mFingerDetectionProcess));
            List<FingertipLocation> locations = slapRecordFileMeta.getFingertipLocations();
            // The expected count equals the number of tasks queued below, one per location, which
            // is what lets the wait loop know when to stop.
            ConvertLocationsContext convertLocationsContext = new ConvertLocationsContext(locations.size());
            for (FingertipLocation location : locations) {
                // The crop's dpi is written back into the location because the rescaling steps
                // below read each image's dpi from its location.
                ImageMat imageMat = fpImagingProcess.getFPGrayscaleMat(file, location, slapshotRecordCharacteristics, fileMeta);
                location.setDpi(imageMat.dpi);
                Mat subRegion = imageMat.imageMat;
                // These crops are referenced by the queued tasks, so they must stay valid until
                // the wait below has finished.
                imagesToRelease.add(subRegion);

                //Each fingertip is converted on the thread pool
                ConvertFingerLocationToAFISImage fpConverter = new ConvertFingerLocationToAFISImage(file, location, subRegion, imageMat.src, bgRemoved, converted, convertLocationsContext);
                // The location list is walked in order, but tasks may finish in any order, so the
                // converted list's order is not the location order.
                mProcessConvertersThreadPool.execute(fpConverter);
            }

            //Wait until every conversion has finished
            boolean interrupted = false;
            synchronized (convertLocationsContext.lock) {
                // The loop guards against spurious wakeups and ends once every task has counted
                // itself. With no locations the expected count is zero, so there is no wait. On
                // interrupt, waiting continues until every task has counted itself, and the
                // interrupt is restored afterwards.
                while (convertLocationsContext.numberOfConversionsComplete < convertLocationsContext.numberOfExpectedConversions) {
                    try {
                        convertLocationsContext.lock.wait();
                    } catch (InterruptedException e) {
                        Log.d("Slapshot", "InterruptedException!");
                        Log.d("Slapshot", String.valueOf(e.getMessage()));
                        interrupted = true;
                    }
                }
            }
            if (interrupted)
                Thread.currentThread().interrupt();

            //get the dpi of our lowest res. We are forced to standardize to this.
            float lowestDpi = converted.size() == 0 ? 500.0f : converted.get(0).getDpi();
            for (IAFISImage afisImage : converted) {
                lowestDpi = afisImage.getDpi() < lowestDpi ? afisImage.getDpi() : lowestDpi;
            }
            lowestDpi = Math.max(500.0f, lowestDpi);


            // The capture type decides below whether a full slap image is built.
            int captureType = file.getCaptureType();

            //Image manipulation:
            //1. Input images are rescaled to be w/r/t the lowest dpi
            //2. Input images are placed onto a "full slap image"
            List<IAFISImage> outputImages = converted;

            //Step 1. Scale down to standardize output DPIs
            /*

            Big trick is making sure we use a float scaling of DPI here. 500f/1000f should be 0.5 and not 0 as its an integer.
            500/1000, being integers, therefore is invalid....don't do it. Use floats for scale factor or be wrong.

             */

            ArrayList<IAFISImage> scaledContacts = new ArrayList<>();
            for (IAFISImage outputImage : outputImages) {
                // Scaling from the center keeps each fingertip rectangle centered where it was,
                // only growing or shrinking it around that point.
                scaledContacts.add(scaleFpBiometric(outputImage, lowestDpi, true));
            }
            outputImages = scaledContacts;

            //Step2. Place input images into a full slap image.
            IAFISImage fullSlapImg = null;
            // Read before building the slap because the 500 dpi step later rescales both the
            // fingertips and the slap.
            boolean exportAt500 = settings.getExportAt500Dpi();
            // A full slap image is only made when export of full slaps is on and the capture is a
            // left slap, right slap or thumbs.
            if (settings.getExportFullSlaps() && (captureType == CaptureType.LEFT_SLAP || captureType == CaptureType.RIGHT_SLAP || captureType == CaptureType.THUMBS)) {
                fullSlapImg = getSlapFPBiometric(slapshotImage, captureType, settings, lowestDpi);
            }


            //If we are enforcing the slap size constraints - that means the fps we place need to be tied to the corners of the slap
            if (settings.getEnforceSlapSizeConstraint() && fullSlapImg != null) {
                // This sorts the scaled list in place by left edge, then returns new images laid
                // side by side inside the slap's bounds.
                outputImages = forceAlignmentOfFps(outputImages, fullSlapImg.getSourceLocation().getLocation());
            }

            //Place fp biometrics on full slap
            if (fullSlapImg != null)
                outputImages = placeFpsOnSlap(fullSlapImg, outputImages);


            //Optionally scale down to 500 dpi
            if (exportAt500) {
                List<IAFISImage> newOutputImages = new ArrayList<>();
                for (IAFISImage outputImage : outputImages) {
                    // The origin-based method scales positions toward the top-left corner, so
                    // locations shrink in step with the slap that holds them.
                    newOutputImages.add(scaleFpBiometric(outputImage, 500.0f, false));
                }
                outputImages = newOutputImages;
                if (fullSlapImg != null) {
                    // With the size constraint on, the slap is resized to exactly the configured
                    // 500 dpi width and height; -1 lets the size follow from the factor.
                    fullSlapImg = scaleFpBiometric(fullSlapImg, 500.0f, false, settings.getEnforceSlapSizeConstraint() ? settings.getSlapSizeConstraintAt500X() : -1, settings.getEnforceSlapSizeConstraint() ? settings.getSlapSizeConstraintAt500Y() : -1);
                }
            }

            //Attach the fp locations to the full slap as its child locations
            if (fullSlapImg != null) {
                //Turn output images FPs into location lists
                List<FingertipLocation> locationList = new ArrayList<>();
                for (IAFISImage outputImage : outputImages) {
                    // Every output image contributes its location, including those returned
                    // unchanged because they are not normal or hold no Mat.
                    locationList.add(outputImage.getSourceLocation());
                }
                fullSlapImg.setChildLocations(locationList);
                // The slap image is added last, after the fingertips it references.
                outputImages.add(fullSlapImg);
            }

            return outputImages;

        } finally {
            // Runs on every exit from the try block, including the early return when detection
            // reports an error, but not on the returns before it.
            slapshotImage.recycle();
        }
    }

    /**
     * Lays the fps side by side from left to right and centers them horizontally and vertically
     * inside of the full slap location.
     */
    private static List<IAFISImage> forceAlignmentOfFps(List<IAFISImage> src, android.graphics.Rect fullSlapLocation) {
        //Sort list by x locations left to right
        Collections.sort(src, (left,right) -> left.getSourceLocation().getLocation().left < right.getSourceLocation().getLocation().left ? -1 : left.getSourceLocation().getLocation().left > right.getSourceLocation().getLocation().left ? 1 : 0);

        //Gather overall area required by images.
        int minY = 999999;
        int maxY = 0;
        int totalWidthNeeded = 0;
        int totalHeightNeeded = 0;
        for (IAFISImage image : src) {
            android.graphics.Rect loc = image.getSourceLocation().getLocation();
            minY = loc.top < minY ? loc.top : minY;
            maxY = loc.bottom > maxY ? loc.bottom : maxY;
            totalWidthNeeded += loc.width();
        }
        // The height is the full span from the highest top to the lowest bottom, so fingertips at
        // different heights keep their offsets.
        totalHeightNeeded = maxY - minY;

        //Get value for shift down - we center the subjects slap vertically
        int yShiftDown = (fullSlapLocation.height() - totalHeightNeeded) / 2 + -minY;

        //So fill the counted space across the full slap image
        int xShift = (fullSlapLocation.width() - totalWidthNeeded) / 2;
        int startX = xShift;

        List<IAFISImage> ret = new ArrayList<>();

        for (IAFISImage image : src) {
            FingertipLocation loc = image.getSourceLocation();
            int newLocRight = startX + loc.getLocation().width();
            FingertipLocation newLoc = new FingertipLocation(image.getFingerType()
                    , new android.graphics.Rect(startX, loc.getLocation().top + yShiftDown, newLocRight, loc.getLocation().bottom + yShiftDown)
                    , loc.getDpi()
                    , loc.getParentState()
                    , loc.getParentId());
            newLoc.setQualityScore(loc.getQualityScore());
            // The Mat is reused as is; only the location changes, and it keeps the dpi, parent
            // state, parent id and quality score.
            ret.add(new AFISImage(((IProvidesMat)image).getMat(), newLoc, image.getParentImgSrc()));
            startX = newLocRight; //fit the fps right next to each other for efficiency!
        }

        return ret;
    }


    /**
     * Builds one location that bounds every circle in every ROI stroke. For a single circle at
     * (50, 60) with radius 20 the bounds are 30..70 by 40..80; after the 10 pixel pad they become
     * 20..80 by 30..90, clamped to the image.
     */
    private IFingerDetectionOutput ConvertLiftROIToLocation(DigitalLiftRecordFileMeta meta, float dpi, Mat grayscaleRecordImage)
    {
        //Figure out rect of our strokes
        float rectX = 1E8F;
        float rectY = 1E8F;
        float rect2X = 0.0F;
        float rect2Y = 0.0F;

        //1 - Loop over ROI to get bounds and put into a FingertipLocation
        RegionOfInterest roi = meta.getRegionOfInterest();
        for (List<Circle> circles : roi.getStrokes())
        {
            for (Circle circle : circles)
            {
                float radius = circle.getR();
                float x = circle.getX();
                float y = circle.getY();

                if (x - radius < rectX)
                    rectX = (x - radius);
                if (x + radius > rect2X)
                    rect2X = (x + radius);

                if (y - radius < rectY)
                    rectY = (y - radius);
                if (y + radius > rect2Y)
                    rect2Y = (y + radius);
            }
        }
        //Expand the fingertip location bounds by a mask factor
        int def_edge_mask = 10;
        // The pad is clamped to 0 at the top-left and to the last column or row at the
        // bottom-right, so the rectangle stays inside the grayscale image.
        rectX = Math.max(0, rectX - def_edge_mask);
        rect2X = Math.min(grayscaleRecordImage.cols() - 1, rect2X + def_edge_mask);

        rectY = Math.max(0, rectY - def_edge_mask);
        rect2Y = Math.min(grayscaleRecordImage.rows() - 1, rect2Y + def_edge_mask);

        //1A - Convert floats to integers
        int ix = (int)rectX;
        int iy = (int)rectY;
        int iw = (int)rect2X;
        int ih = (int)rect2Y;

        //2 - Use the ROI bounds as the only fingertip location instead of detecting fingertips
        android.graphics.Rect rect = new android.graphics.Rect(ix, iy, iw, ih);
        // The finger type is "Unknown" and the parent state and id are null, because an ROI gives
        // no finger identity.
        FingertipLocation location = new FingertipLocation("Unknown", rect, dpi, null, null);
        SlapRecordFileMeta forcedSlapRecordFileMeta = new SlapRecordFileMeta("lift"
                , meta.getCaptureScreenOrientation()
                , meta.getCaptureSubjectOrientation()
                , meta.getCaptureType()
                , meta.getImageStateId()
                , meta.getImageId());
        forcedSlapRecordFileMeta.AddFingertipLocation(location);

        return new FingerDetectionOutput(forcedSlapRecordFileMeta, null, null, 0);
    }

    /**
     * Draws each child location as a 1 pixel rectangle directly onto the slap's own Mat, then
     * writes that Mat as a JPEG. Scalar(255, 0, 0) shows as blue because imwrite reads channels in
     * BGR order.
     */
    private static void debugSlapBiometric(IFingerprintBiometric slapBiometric) {
        String p = "/storage/emulated/0/Documents/ExampleCorp/slapBiometric" + slapBiometric.getFingerType() + "_" + slapBiometric.getDpi() + ".jpg";
        Mat m = ((IProvidesMat)slapBiometric).getMat();
        for (FingertipLocation location : slapBiometric.getChildLocations()) {
            android.graphics.Rect childLoc = location.getLocation();
            Imgproc.rectangle(m, new Rect(childLoc.left, childLoc.top, childLoc.width(), childLoc.height()), new Scalar(255, 0, 0), 1);
        }

        Imgcodecs.imwrite(p, m);
    }



    /**
     * Mirrors a rectangle horizontally within a parent of the given width; the height is not used.
     * With width 1000, left 100 and width 200, the new left is 1000 - 100 - 200 - 1 = 699 and the
     * new right is 899.
     */
    private static android.graphics.Rect convertLocationToContactImageSpace(android.graphics.Rect location, int parentWidth, int parentHeight) {
        //We reverse the ImageSpaceLocations x position, [leftEdge + width - 1] distance from the left edge
        int leftSide = (parentWidth) - location.left - location.width() - 1;
        return new android.graphics.Rect(leftSide, location.top, leftSide + location.width(), location.bottom);
    }

    /**
     * Lift type 1 turns on both mirroring and inversion, type 2 only inversion, and any other
     * value neither.
     */
    private ConvertImageSettings getSettings(DigitalLiftRecordFile digitalLiftRecordFile) {
        int liftType = digitalLiftRecordFile.getMeta().getLiftType();
        boolean isInverted = false;
        boolean isMirrored = false;
        if (liftType == 1) {
            isMirrored = true;
            isInverted = true;
        } else if (liftType == 2) {
            isInverted = true;
        }
        return new ConvertImageSettings(isMirrored, isInverted);
    }



    /**
     * Creates a blank full slap image at the given dpi.
     */
    private static IAFISImage getSlapFPBiometric(SlapshotImage slapshotImage, int captureType, ICaptureToAFISImageConverterSettings settings, float dpi) {
        slapshotImage.getDpi();

        // Without the size constraint, the blank slap has the same pixel size as the captured
        // bitmap.
        Bitmap bmp32 = slapshotImage.getBitmap();

        int slapWidth = bmp32.getWidth();
        int slapHeight = bmp32.getHeight();

        // The value passed as the slap location's first argument is 14 for a left slap, 15 for
        // thumbs and 13 for anything else.
        int location = 13;
        if (captureType == CaptureType.LEFT_SLAP) {
            location = 14;
        } else if (captureType == CaptureType.THUMBS) {
            location = 15;
        }
        // A three-channel 8-bit image, filled white by the Scalar below, onto which fingertips are
        // later drawn.
        int imageSliceType = CvType.CV_8UC(3);

        float scaleFactor = 1;
        if (settings.getEnforceSlapSizeConstraint()) {
            slapWidth = settings.getSlapSizeConstraintAt500X();
            slapHeight = settings.getSlapSizeConstraintAt500Y();
            // The constraint sizes are given at 500 dpi, so they are scaled to the target dpi.
            // With a constraint of 1600 by 1500 and dpi 1000, the factor is 2 and the Mat becomes
            // 3200 wide and 3000 high.
            scaleFactor = (dpi/500.0f);
        }
        Mat slapImage = new Mat(((int)(slapHeight * scaleFactor)), ((int)(slapWidth*scaleFactor)), imageSliceType, new Scalar(255, 255, 255));

        // The location covers the whole Mat from the origin, and the dpi is truncated to an int.
        FingertipLocation fingerprintLocation = new FingertipLocation(location, 0, 0, slapImage.cols(), slapImage.rows(), (int)dpi, slapshotImage.getImageState(), slapshotImage.getImageId());

        return new AFISImage(slapImage, fingerprintLocation, "");
    }


    /**
     * Always uses the non-lift ridge extraction path with mirroring and inversion both on.
     */
    @Override
    public IAFISImage Convert(FingertipLocation location, Mat grayscaleImage, Mat backgroundRemovedImage, CancelToken cancelToken) {
        Mat converted = ConvertFinger(location, grayscaleImage, backgroundRemovedImage, cancelToken);
        return new AFISImage(converted, location);
    }

    private Mat ConvertFinger(FingertipLocation location, Mat grayscaleImage, Mat backgroundRemovedImage, CancelToken cancelToken) {
        // Fingers, unlike lifts, always go to the ridge extractor both mirrored and inverted.
        return Convert(location, grayscaleImage, backgroundRemovedImage, new ConvertImageSettings(true, true), cancelToken);
    }

    /**
     * Crops the location out of the grayscale image as an 8 bit BGR image and applies the lift's mirror/invert settings.
     */
    private Mat ConvertLift(DigitalLiftRecordFile digitalLiftRecordFile, FingertipLocation location, Mat grayscaleImage) {
        ConvertImageSettings settings = getSettings(digitalLiftRecordFile);
        // The location must lie inside grayscaleImage's coordinates; the submatrix shares the
        // source pixels until the conversions below copy them.
        Mat subMat = new Mat(grayscaleImage, new Rect(location.getLocation().left, location.getLocation().top, location.getLocation().width(), location.getLocation().height()));
        Mat colorMat = new Mat();
        Imgproc.cvtColor(subMat, colorMat, Imgproc.COLOR_GRAY2BGR);
        Mat result = new Mat();
        // Values are multiplied by 255 while converting to 8 bits, so a float of 0.5 becomes about
        // 128; this expects the input in the 0..1 range.
        colorMat.convertTo(result, CvType.CV_8UC3, 255.0);
        if (settings.isMirrored) {
            // Flip code 1 mirrors around the vertical axis, swapping left and right.
            Core.flip(result, result, 1);
        }
        if (settings.isInverted) {
            // Subtracting from an all-255 image inverts each channel, so 200 becomes 55.
            Core.subtract(new Mat(result.rows(), result.cols(), result.type(), new Scalar(255.0, 255.0, 255.0)), result, result);
        }
        return result;
    }

    /**
     * Converts a lift fingertip and keeps only the area covered by the ROI strokes.
     */
    private Mat ConvertLift(DigitalLiftRecordFile digitalLiftRecordFile, Mat grayscaleImage, Mat backgroundRemovedImage, FingertipLocation location, RegionOfInterest roi, CancelToken cancelToken) {
        ConvertImageSettings settings = getSettings(digitalLiftRecordFile);
        Mat subMat = Convert(location, grayscaleImage, backgroundRemovedImage, settings, cancelToken);
        //Convert subMat and stroke mask to subMat size
        Mat strokeMask = new Mat(subMat.rows(), subMat.cols(), CvType.CV_8UC1, Scalar.all(0.0));
        //Loop over ROI strokes and add to mask
        for (List<Circle> circles : roi.getStrokes())
        {
            for(Circle circle : circles)
            {
                //Get Position Relative to Location, NOT original mat.
                int x = (int)(circle.getX() - location.getLocation().left);
                int y = (int)(circle.getY() - location.getLocation().top);
                int r = (int)circle.getR();
                // Thickness -1 fills each circle, so the mask covers whole stroke areas, not just
                // outlines.
                Imgproc.circle(strokeMask,
                        new Point(x, y), r, new Scalar(255,255,255), -1);
            }
        }

        Mat blankPage = new Mat(subMat.rows(), subMat.cols(), subMat.type(), Scalar.all(255));
        // Only pixels where the mask is nonzero are copied, so areas outside every stroke stay
        // 255.
        subMat.copyTo(blankPage, strokeMask);

        return blankPage;
    }

    /**
     * The extractor reads its inputs from the context and stores its result there, so getOutput
     * must be called after ExtractRidgeDetailFromFingertip.
     */
    private Mat Convert(FingertipLocation location, Mat grayscaleImage, Mat backgroundRemovedImage, ConvertImageSettings fileSpecificSettings, CancelToken cancelToken) {
        boolean inverted = fileSpecificSettings.isInverted;
        boolean mirrored = fileSpecificSettings.isMirrored;
        MatBasedRidgeExtractionContext context = new MatBasedRidgeExtractionContext(grayscaleImage, backgroundRemovedImage, location, inverted, mirrored, cancelToken);
        mRidgeExtractor.ExtractRidgeDetailFromFingertip(context);
        return context.getOutput();
    }

    /**
     * Holds the mirror and invert flags; its private fields are read directly by the enclosing
     * class, which nesting allows.
     */
    public class ConvertImageSettings {
        private boolean isMirrored;
        private boolean isInverted;

        private ConvertImageSettings(boolean mirrored, boolean inverted) {
            this.isMirrored = mirrored;
            this.isInverted = inverted;
        }
    }

    /**
     * Returns a new list; normal fingertips with a Mat are passed with the slap's Mat to
     * MatHelper.drawMatOnMatSafe at their mirrored contact-space corner, and get new locations.
     * The rest are added unchanged.
     */
    private static List<IAFISImage> placeFpsOnSlap(IAFISImage slap, List<IAFISImage> fps) {
        android.graphics.Rect slapLocation = slap.getSourceLocation().getLocation();
        Mat slapKnnImage = ((IProvidesMat)slap).getMat();

        List<IAFISImage> ret = new ArrayList<>();
        for (IAFISImage fingerprintBiometric : fps) {
            // Only images in a normal meta category that provide a Mat are placed; the rest keep
            // their old location.
            if (!SlapRecordFileMeta.MetaCategories.getIsNormal(fingerprintBiometric.getSourceLocation().getMetaCategory()) || !(fingerprintBiometric instanceof IProvidesMat)) {
                ret.add(fingerprintBiometric);
            } else {
                // place it on the full slap
                IProvidesMat biometric = (IProvidesMat)fingerprintBiometric;

                //Convert location from image space to contact image space
                android.graphics.Rect newLocation = convertLocationToContactImageSpace(fingerprintBiometric.getSourceLocation().getLocation(), slapLocation.width(), slapLocation.height());

                MatHelper.drawMatOnMatSafe(biometric.getMat(), slapKnnImage, newLocation.left, newLocation.top);

                FingertipLocation newFpLocation = new FingertipLocation(
                          fingerprintBiometric.getFingerType()
                        , newLocation
                        , fingerprintBiometric.getDpi()
                        , fingerprintBiometric.getSourceLocation().getParentState()
                        , fingerprintBiometric.getSourceLocation().getParentId());
                newFpLocation.setQualityScore(fingerprintBiometric.getSourceLocation().getQualityScore());
                // The new image reuses the fingertip's Mat; only its location changes to contact
                // image space.
                AFISImage img = new AFISImage(biometric.getMat(), newFpLocation, fingerprintBiometric.getParentImgSrc());
                ret.add(img);
            }
        }

        return ret;
    }

    /**
     * The -1 target size means the scaled Mat size is derived from the dpi ratio.
     */
    private static IAFISImage scaleFpBiometric(IAFISImage src, float newDpi, boolean useCenterMethod) {
        return scaleFpBiometric(src, newDpi, useCenterMethod, -1, -1);
    }

    private static IAFISImage scaleFpBiometric(IAFISImage src, float newDpi, boolean useCenterMethod, int targetWidth, int targetHeight) {
        // Images outside the normal meta category, or without a Mat, are returned as they are, so
        // their dpi stays unchanged.
        if (!SlapRecordFileMeta.MetaCategories.getIsNormal(src.getSourceLocation().getMetaCategory()) || !(src instanceof IProvidesMat)) {
            return src; // some images we can't scale, so don't.
        } else {
            Mat srcKnnImage = ((IProvidesMat)src).getMat();
            FingertipLocation srcLocation = src.getSourceLocation();
            android.graphics.Rect newLocation = srcLocation.getLocation();


            // The old dpi is truncated to an int, so 749.6 is treated as 749 when the factor is
            // computed.
            int oldDpi = (int)srcLocation.getDpi();
            if (newDpi != src.getDpi()) {
                Pair<android.graphics.Rect, Mat> scaled;
                // A float divided by an int gives a float ratio: moving from 1000 to 500 dpi gives
                // 0.5, and from 750 to 500 about 0.667.
                double factor = newDpi/oldDpi;
                if (useCenterMethod) {
                    scaled = scaleRectAndMatFromCenter(newLocation, srcKnnImage, factor, targetWidth, targetHeight);
                } else {
                    scaled = scaleRectAndMat(newLocation, srcKnnImage, factor, 0, 0, targetWidth, targetHeight);
                }

                srcKnnImage = scaled.second;
                newLocation = scaled.first;
            }

            // Built even when the dpi already matched, so the result is always a new AFISImage
            // with newDpi on its location.
            FingertipLocation newFpLocation = new FingertipLocation(
                      src.getFingerType()
                    , newLocation
                    , newDpi
                    , src.getSourceLocation().getParentState()
                    , src.getSourceLocation().getParentId());
            newFpLocation.setQualityScore(srcLocation.getQualityScore());
            return new AFISImage(srcKnnImage, newFpLocation, src.getParentImgSrc());
        }
    }

    /**
     * Resizes the Mat and scales the rectangle around its own center, so its center stays in
     * place.
     */
    private static Pair<android.graphics.Rect, Mat> scaleRectAndMatFromCenter(android.graphics.Rect rect, Mat mat, double val, int targetWidth, int targetHeight) {
        mat = scaleMat(mat, val, targetWidth, targetHeight);
        rect = scaleRectFromCenter(rect, (float)val);
        return new Pair<>(rect, mat);
    }

    /**
     * Scales the rectangle around the given point; with (0, 0) every coordinate is simply
     * multiplied by the factor, so (100, 200, 300, 400) at 0.5 becomes (50, 100, 150, 200).
     */
    private static Pair<android.graphics.Rect, Mat> scaleRectAndMat(android.graphics.Rect rect, Mat mat, double val, int centerX, int centerY, int targetWidth, int targetHeight) {
        mat = scaleMat(mat, val, targetWidth, targetHeight);
        rect = scaleRect(rect, val, centerX, centerY);
        return new Pair<>(rect, mat);
    }

    private static android.graphics.Rect scaleRectFromCenter(android.graphics.Rect src, float scaleFactor) {
        return scaleRect(src, scaleFactor, src.centerX(), src.centerY());
    }

    private static android.graphics.Rect scaleRect(android.graphics.Rect src, double scaleFactor, int centerX, int centerY) {
        // Each edge keeps its distance from the center, scaled and rounded. Around (200, 300) at
        // 0.5, the rectangle (100, 200, 300, 400) becomes (150, 250, 250, 350).
        int newLeft = centerX + (int)Math.round((src.left - centerX) * scaleFactor);
        int newTop = centerY + (int)Math.round((src.top - centerY) * scaleFactor);
        int newRight = centerX + (int)Math.round((src.right - centerX) * scaleFactor);
        int newBottom = centerY + (int)Math.round((src.bottom - centerY) * scaleFactor);
        return new android.graphics.Rect(newLeft, newTop, newRight, newBottom);
    }

    private static Mat scaleMat(Mat src, double scaleFactor, int targetWidth, int targetHeight) {
        int srcWidth = src.cols();
        int srcHeight = src.rows();
        // A positive target size replaces the computed one for that side; otherwise a 200 column
        // Mat at 0.5 becomes 100 columns.
        int newWidth = targetWidth <= 0 ?  (int)Math.round(((double)srcWidth * scaleFactor)) : targetWidth;
        int newHeight = targetHeight <= 0 ? (int)Math.round(((double)srcHeight * scaleFactor)) : targetHeight;
        Mat result = new Mat();
        Imgproc.resize(src, result, new Size(newWidth, newHeight));
        return result;
    }

    /**
     * Shared between Convert and its tasks; both counters are read and written only while holding
     * lock.
     */
    public class ConvertLocationsContext {
        public int numberOfExpectedConversions;
        public int numberOfConversionsComplete;
        public Object lock;

        public ConvertLocationsContext(int numberOfExpectedConversions) {
            this.numberOfExpectedConversions = numberOfExpectedConversions;
            this.numberOfConversionsComplete = 0;
            lock = new Object();
        }
    }

    /**
     * Converts one fingertip on a pool thread and reports the outcome to the shared context; it
     * keeps references to Mats owned by Convert.
     */
    public class ConvertFingerLocationToAFISImage implements Runnable {
        private final RecordFile mRecordFile;
        private final FingertipLocation mLocation;
        private final Mat mGrayscaleRecordImage;
        private final Mat mBGRemovedImage;
        private final List<IAFISImage> mAFISImages;
        private final String mGrayscaleSrc;
        private final ConvertLocationsContext mConvertLocationsContext;

        private ConvertFingerLocationToAFISImage(RecordFile sourceRecordFile, FingertipLocation fingertipLocation, Mat grayscaleRecordImage, String grayscaleSrc, Mat bGRemovedImage, List<IAFISImage> afisImages, ConvertLocationsContext convertLocationsContext) {
            mRecordFile = sourceRecordFile;
            mLocation = fingertipLocation;
            mGrayscaleRecordImage = grayscaleRecordImage;
            mGrayscaleSrc = grayscaleSrc;
            mBGRemovedImage = bGRemovedImage;
            mAFISImages = afisImages;
            mConvertLocationsContext = convertLocationsContext;
        }

        @Override
        public void run() {
            // Sets the Thread's priority to Background.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            Mat convertedImage = null;
            try {
                // Lift crops are cut out and converted directly, without ridge extraction; every
                // other record file goes through the ridge extractor.
                if (mRecordFile instanceof DigitalLiftRecordFile) {
                    convertedImage = ConvertLift((DigitalLiftRecordFile) mRecordFile, mLocation, mGrayscaleRecordImage);
                } else {
                    convertedImage = ConvertFinger(mLocation, mGrayscaleRecordImage, mBGRemovedImage, CancelToken.getDefault());
                }
            } finally {
                //utilize lock
                synchronized (mConvertLocationsContext.lock) {
                    if (convertedImage != null)
                        mAFISImages.add(new AFISImage(convertedImage, mLocation, mGrayscaleSrc));
                    // Counted in finally, so a task that throws still counts itself and the
                    // waiting caller wakes, but no image is added for that fingertip.
                    mConvertLocationsContext.numberOfConversionsComplete++;
                    //Wake up those waiting
                    mConvertLocationsContext.lock.notifyAll();
                }
            }
        }

    }
}
