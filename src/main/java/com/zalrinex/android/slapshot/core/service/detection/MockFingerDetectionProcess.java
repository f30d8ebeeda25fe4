/*
 * Produces fingertip boxes from image geometry alone, without looking at pixels. DetectFingertips
 * first builds a SlapRecordFileMeta from the image and its characteristics, and returns an errored
 * output if the image is already errored. Otherwise it sizes boxes from the image DPI and places
 * them around the bitmap's horizontal centre according to the capture type. It then adds the boxes
 * to that metadata. Both image arguments of the output come from RemoveBackgroundFromImage, which
 * only converts the bitmap to a Mat.
 */
package com.zalrinex.android.slapshot.core.service.detection;

import android.graphics.Rect;

import com.zalrinex.android.slapshot.core.camera.capture.CaptureType;
import com.zalrinex.android.slapshot.core.model.FingertipLocation;
import com.zalrinex.android.slapshot.core.model.SlapCaptureRoutineType;
import com.zalrinex.android.slapshot.core.model.SlapRecordFileMeta;
import com.zalrinex.android.slapshot.core.model.SlapshotCharacteristics;
import com.zalrinex.android.slapshot.core.model.SlapshotImage;

import java.util.ArrayList;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

public class MockFingerDetectionProcess implements IFingerDetectionProcess {

    @Override
    public IFingerDetectionOutput DetectFingertips(IFingerDetectionProcessInput input){

        //init input params
        SlapshotCharacteristics slapshotCharacteristics = input.getSlapshotCharacteristics();
        SlapCaptureRoutineType slapCaptureRoutineType = input.getSlapCaptureRoutineType();
        SlapshotImage slapshotImage = input.getImage();
        int captureType = slapshotCharacteristics.getCaptureType();

        SlapRecordFileMeta locations = new SlapRecordFileMeta(
                CaptureType.GetTag(captureType),
                slapshotCharacteristics.getScreenOrientation(),
                slapshotCharacteristics.getSubjectOrientation(),
                captureType,
                slapCaptureRoutineType,
                slapshotImage.getImageId(),
                slapshotImage.getImageState()
        );

        // An errored image returns at once with an output holding only its error, so the bitmap is
        // never read for such images.
        if(slapshotImage.getIsErrored()){
            return new FingerDetectionOutput(slapshotImage.getError());
        }

        ArrayList<FingertipLocation> fingertipLocationArrayList = new ArrayList<>();

        // The DPI is truncated to int; box sizes scale with it, while box positions come from the
        // bitmap size.
        int dpi = (int)slapshotImage.getDpi();
        int w = slapshotImage.getBitmap().getWidth();

        // Fake finger boxes are laid out around the horizontal centre, a quarter of the way down
        int top = (int)(slapshotImage.getBitmap().getHeight()*0.25);
        int centerX = w / 2;
        // Worked numbers at 500 dpi: fingerWidth 375, fingerHeight 562 (562.5 truncated),
        // yOffsetFirstFinger 112, yOffsetLastFinger 421 and widthAlteredFingers 262. The examples
        // below use a 2000-pixel-wide bitmap, so centerX is 1000.
        int fingerWidth = (int)(dpi * 0.75);
        int fingerHeight = (int)(fingerWidth * 1.5);
        int yOffsetFirstFinger = (int)(fingerHeight * 0.2);
        int yOffsetLastFinger = (int)(fingerHeight * 0.75);
        int widthAlteredFingers = (int)(0.7 * fingerWidth);

        // Left slap: index, middle and ring are full-width boxes side by side. The middle starts
        // at top, while the index and ring are lowered by yOffsetFirstFinger. The narrower little
        // box sits right of the ring and lower still. In the example, x is 437 and the boxes span
        // 437-812, 812-1187, 1187-1562 and 1562-1824.
        if(captureType == CaptureType.LEFT_SLAP) {
            int x = (int)(centerX - fingerWidth * 1.5);
            fingertipLocationArrayList.add(new FingertipLocation("LIndex", new Rect(x, top + yOffsetFirstFinger, x + fingerWidth, top + yOffsetFirstFinger + fingerHeight), dpi, slapshotImage.getImageId(), slapshotImage.getImageState()));
            fingertipLocationArrayList.add(new FingertipLocation("LMiddle", new Rect(x + fingerWidth, top, x + 2 * fingerWidth, top + fingerHeight), dpi, slapshotImage.getImageId(), slapshotImage.getImageState()));
            fingertipLocationArrayList.add(new FingertipLocation("LRing", new Rect(x + 2 * fingerWidth, top + yOffsetFirstFinger, x + 3 * fingerWidth, top + yOffsetFirstFinger + fingerHeight), dpi, slapshotImage.getImageId(), slapshotImage.getImageState()));
            fingertipLocationArrayList.add(new FingertipLocation("LLittle", new Rect(x + 3 * fingerWidth, top + yOffsetLastFinger, x + 3 * fingerWidth + widthAlteredFingers, top + yOffsetLastFinger + fingerHeight), dpi, slapshotImage.getImageId(), slapshotImage.getImageState()));
        }
        else if(captureType == CaptureType.RIGHT_SLAP){
            // Right slap mirrors the left. x moves left by one narrow width, to 175, so the little
            // box spans 175-437. Ring, middle and index then take the same 437-1562 columns as the
            // left slap's index, middle and ring.
            int x = (int)(centerX - fingerWidth * 1.5 - widthAlteredFingers);
            fingertipLocationArrayList.add(new FingertipLocation("RLittle", new Rect(x, top + yOffsetLastFinger, x + widthAlteredFingers, top + yOffsetLastFinger + fingerHeight), dpi, slapshotImage.getImageId(), slapshotImage.getImageState()));
            fingertipLocationArrayList.add(new FingertipLocation("RRing", new Rect(x + widthAlteredFingers, top + yOffsetFirstFinger, x + widthAlteredFingers + fingerWidth, top + yOffsetFirstFinger + fingerHeight), dpi, slapshotImage.getImageId(), slapshotImage.getImageState()));
            fingertipLocationArrayList.add(new FingertipLocation("RMiddle", new Rect(x + widthAlteredFingers + fingerWidth, top, x + widthAlteredFingers + 2 * fingerWidth, top + fingerHeight), dpi, slapshotImage.getImageId(), slapshotImage.getImageState()));
            fingertipLocationArrayList.add(new FingertipLocation("RIndex", new Rect(x + widthAlteredFingers + 2 * fingerWidth, top + yOffsetFirstFinger, x + widthAlteredFingers + 3 * fingerWidth, top + yOffsetFirstFinger + fingerHeight), dpi, slapshotImage.getImageId(), slapshotImage.getImageState()));
        }
        else if(captureType == CaptureType.THUMBS){
            // The two thumbs meet at centerX, with the right thumb on the left and no vertical
            // offset; in the example they span 625-1000 and 1000-1375.
            int x = centerX - fingerWidth;
            fingertipLocationArrayList.add(new FingertipLocation("RThumb", new Rect(x, top, x + fingerWidth, top + fingerHeight), dpi, slapshotImage.getImageId(), slapshotImage.getImageState()));
            fingertipLocationArrayList.add(new FingertipLocation("LThumb", new Rect(x + fingerWidth, top, x + 2 * fingerWidth, top + fingerHeight), dpi, slapshotImage.getImageId(), slapshotImage.getImageState()));
        }
        else{
            //Default to single finger
            int x = (int)(centerX - fingerWidth * 0.5);
            // Any other capture type gets one centred box named Unknown, spanning 812-1187 in the
            // example.
            fingertipLocationArrayList.add(new FingertipLocation("Unknown", new Rect(x, top, x + fingerWidth, top + fingerHeight), dpi, slapshotImage.getImageId(), slapshotImage.getImageState()));
        }

        // Boxes are added in list order, which runs left to right across the image for every
        // capture type.
        for(FingertipLocation fingertipLocation : fingertipLocationArrayList){
            locations.AddFingertipLocation(fingertipLocation);
        }

        // Each RemoveBackgroundFromImage call converts the bitmap again, so the two image
        // arguments are separate Mats with the same pixels. The ridge score is fixed at 0.
        return new FingerDetectionOutput(
                locations,
                ((Mat)RemoveBackgroundFromImage(slapshotCharacteristics, slapshotImage).getBGRemovedImage()),
                ((Mat)RemoveBackgroundFromImage(slapshotCharacteristics, slapshotImage).getBGRemovedImage()),
                0.0F);
    }

    /**
     * No background is removed here: bitmapToMat fills a new four-channel RGBA Mat from the
     * bitmap, and that Mat is wrapped as it is.
     */
    @Override
    public IContainsBGRemovedImage RemoveBackgroundFromImage(SlapshotCharacteristics slapshotCharacteristics, SlapshotImage slapshotImage) {
        //Convert to mats
        Mat raw = new Mat();
        Utils.bitmapToMat(slapshotImage.getBitmap(), raw);
        return new ProvidesBGRemovedMat(raw);
    }
}
