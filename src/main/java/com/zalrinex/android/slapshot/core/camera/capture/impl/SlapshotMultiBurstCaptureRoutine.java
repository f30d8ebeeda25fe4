/*
 * Captures fingertips by sweeping focus in a burst and keeping, for each fingertip region, the
 * frame that scores sharpest. It can then run a liveness burst before handing the results to the
 * capture settings' frame listener. handleNewCaptureParams and handleFingerprintMeta prepare the
 * state. onCaptureFailed is the callback that advances the state machine: it starts the focus
 * burst, then the liveness burst, then finishes. handleCaptureFrame scores each burst frame and
 * passes newly kept frames to retainCaptureFrame, together with one frame from a small cache of
 * displaced bests.
 */
package com.zalrinex.android.slapshot.core.camera.capture.impl;

import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Environment;
import android.util.ArrayMap;
import android.util.Log;

import com.zalrinex.android.slapshot.core.camera.capture.ICaptureSession;
import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;
import com.zalrinex.android.slapshot.core.camera.capture.ISlapshotCaptureRoutineConfig;
import com.zalrinex.android.slapshot.core.camera.capture.liveness.IFPLivenessDetector;
import com.zalrinex.android.slapshot.core.camera.capture.liveness.IFPLivenessOutput;
import com.zalrinex.android.slapshot.core.model.FingertipLocation;
import com.zalrinex.android.slapshot.core.model.SlapRecordFileMeta;
import com.zalrinex.android.slapshot.core.model.SlapshotCharacteristics;
import com.zalrinex.android.slapshot.core.service.detection.IFingerDetectionProcess;
import com.zalrinex.android.slapshot.core.settings.ICalibrationSettings;
import com.zalrinex.android.slapshot.core.settings.ICaptureSettings;
import com.zalrinex.android.slapshot.core.vm.helpers.SlapHelper;
import com.zalrinex.core.helpers.IOHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;

import app.camera.CaptureParams;
import app.camera.CaptureSettings;
import app.camera.FrameRegion;
import app.liveness2.FingerLivenessContext;

/**
 * Runs a capture as a state machine over step: 3 means pre-capture params have arrived,
 * 4 means fingertip regions are known, 5 means the focus sweep burst is running, and 6 means the
 * liveness burst is running. For each fingertip region it keeps the sharpest frame seen.
 */
public final class SlapshotMultiBurstCaptureRoutine extends SlapshotCameraCaptureRoutine {

    /**
     * Supplies the planning input for the sweep, the roi used with static focus regions, and the
     * listener that receives the finished group.
     */
    public CaptureSettings resultCallback;
    public SlapRecordFileMeta recordMeta;

    public ICapturedFrame bestFocusFrame;
    public IFPLivenessOutput livenessOutput;

    /**
     * bestFocusScores maps each fingertip location to its highest sharpness so far, and bestFrames
     * maps it to the frame that gave that score; both are keyed by recordMeta's locations.
     */
    public HashMap bestFocusScores;
    public HashMap bestFrames;
    /**
     * Used only when useStaticFocusRegions is on, and scored over resultCallback.roi.
     */
    public float bestFocusScore;

    /**
     * Holds frames no longer kept as a best. One is drawn out each time a new frame is retained,
     * and the set is capped at one more than the fingertip count.
     */
    public HashSet cachedUnusedFrames;

    /**
     * Maps each fingertip location to the reduced FrameRegion over which sharpness is measured.
     */
    public HashMap fingerRegions;

    /**
     * burstIndex counts step-5 frames, so the i-th frame fills slot i of every debug list and
     * entry i of frameDpis.
     */
    public int burstIndex = 0;
    public boolean outputDebugImages;
    public HashMap debugBuffers;
    public Map<FingertipLocation, List<Integer>> debugFocusScores;
    public ArrayList frameDpis;


    public SlapshotMultiBurstCaptureRoutine(ICaptureSession captureSession,
                                            ISlapshotCaptureRoutineConfig config,
                                            IFPLivenessDetector livenessDetector,
                                            SlapshotCharacteristics characteristics,
                                            IFingerDetectionProcess fingerDetectionProcess,
                                            ICalibrationSettings calibration,
                                            ICaptureSettings captureSettings) {
        super(captureSession, config, livenessDetector, characteristics, fingerDetectionProcess, calibration, captureSettings);
        // Read once, here, for the life of the routine.
        outputDebugImages = captureSettings.getOutputDebugCaptureImages();
    }


    @Override
    public final void handleNewCaptureParams(CaptureSettings result) {
        // New params reset the state to step 3 whatever the current step.
        step = 3;
        resultCallback = result;
    }

    @Override
    public final void handleFingerprintMeta(SlapRecordFileMeta meta) {
        // Meta is taken only right after new params; null meta or a second meta is ignored.
        if (step == 3 && meta != null) {
            step = 4;
            recordMeta = meta;
            HashMap regions = new HashMap();
            float dpiTarget = SlapHelper.getDpiTarget(calibration);
            SlapHelper.getTargetFingerW(characteristics.getCaptureType(), dpiTarget);
            //focus region around each fingertip's center, reaching a quarter of its size (at most 200 px) each way
            for (FingertipLocation fl : meta.getFingertipLocations()) {
                Rect fingerRect = fl.getLocation();
                float centerX = fingerRect.centerX();
                float centerY = fingerRect.centerY();
                float halfWidth = Math.min(200f, fingerRect.width() * 0.25f);
                float halfHeight = Math.min(200f, fingerRect.height() * 0.25f);
                // For example, a 600 by 1000 px fingertip centred at (500, 800) gets half sizes
                // 150 and 200, giving the region (350, 600) to (650, 1000).
                regions.put(fl, new FrameRegion(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight));
            }
            fingerRegions = regions;
        }
    }

    @Override
    public final void onCaptureFailed() {
        // This callback is what moves steps 4, 5 and 6 forward.
        if(step == 4) {

            step = 5;

            // The temporary meta carries the reduced focus regions rather than the fingertip
            // rects, so listeners receive the areas that are scored.
            SlapRecordFileMeta newMeta = new SlapRecordFileMeta("tmp", characteristics.getScreenOrientation(), characteristics.getSubjectOrientation(), characteristics.getCaptureType(), null, null);
            for (Map.Entry<FingertipLocation, FrameRegion> entry : (Set<Map.Entry<FingertipLocation, FrameRegion>>) (fingerRegions.entrySet())) {
                FingertipLocation f = entry.getKey();

                FrameRegion location = entry.getValue();
                newMeta.AddFingertipLocation(f.getFingerType(), new Rect(location.left, location.top, location.right, location.bottom), f.getDpi());
            }

            // Called once, with all fingertip regions added.
            if (fpLocationsListener != null) {
                fpLocationsListener.onFPLocationsFound(newMeta, null);
            }


            // The number of planned requests also sets how many debug buffers each fingertip gets.
            ArrayList<CaptureParams> captureRequests = FocusSweepPlanner.planFocusSweep(captureSession, resultCallback, calibration);

            // Scores start at 0, so the first frame with any positive sharpness becomes the best
            // for a region.
            bestFocusScores = new HashMap();
            bestFrames = new HashMap();
            bestFocusScore = 0;
            bestFocusFrame = null;
            burstIndex = 0;

            cachedUnusedFrames = new HashSet();
            // Seeds the cache with the pre-capture frame, if any, so the first retained frame has
            // one to draw.
            ArrayList<ICapturedFrame> frames = new ArrayList<>();
            if (precaptureFrame != null)
                frames.add(precaptureFrame);

            for (ICapturedFrame frame : frames) {
                cachedUnusedFrames.add(frame);
            }


            Log.d("MEM", "onCaptureCompleteStatusWaitingForCapture mCachedUnusedCapturedFrames.size " + cachedUnusedFrames.size());

            debugBuffers = new HashMap();
            debugFocusScores = new ArrayMap<>();
            frameDpis = new ArrayList();

            for (FingertipLocation fl : recordMeta.getFingertipLocations()) {
                bestFocusScores.put(fl, Float.valueOf(0));
                bestFrames.put(fl, null);
                if (outputDebugImages) {
                    List debugBufferList = new ArrayList();
                    List focusScoreList = new ArrayList();
                    // Each buffer is sized to the full fingertip rect, matching the row copy in
                    // handleCaptureFrame.
                    int bufferSize = fl.getLocation().width() * fl.getLocation().height();
                    for (int i = 0; i < captureRequests.size(); i++) {
                        debugBufferList.add(new byte[bufferSize]);
                        focusScoreList.add(Integer.valueOf(0));
                    }
                    debugBuffers.put(fl, debugBufferList);
                    debugFocusScores.put(fl, focusScoreList);
                }
            }


            // Started only after all bookkeeping is ready, since its frames arrive through
            // handleCaptureFrame while at step 5.
            captureSession.CaptureBurst(captureRequests, this);
        } else if(step == 5) {  //burst done: capture for liveness if the detector needs it
            // Step 5 here means the focus burst ended. The detector sees the best frame per
            // fingertip and decides whether extra captures are needed.
            List<CaptureParams> livenessRequests = livenessDetector.getRequiredLivenessCaptures(new FingerLivenessContext(bestFrames, currentPreCaptureParams.label));
            if(livenessRequests.size() == 0)
                finishCapture();
            else {
                step = 6;
                captureSession.CaptureBurst(livenessRequests, this);
            }
        } else if(step == 6) {  //liveness captures done
            // Read only after every liveness frame has gone through updateLivenessData.
            livenessOutput = livenessDetector.isCaptureLive();
            finishCapture();
        }
    }

    @Override
    public final void handleCaptureFrame(ICapturedFrame capturedFrame) {
        if(step == 5) {  //FP capture

            // For example, four fingertips allow up to five frames between the cache and the
            // still-kept frames.
            int fingerCount = bestFocusScores.size();
            int maxCacheCount = fingerCount + 1;

            // newUnusedFrames collects frames still kept as a best after this frame, including
            // this frame if it won anywhere. usedFrames collects former bests that it displaced.
            HashSet newUnusedFrames = new HashSet();
            HashSet usedFrames = new HashSet();

            YuvImage imageGray = capturedFrame.getYuvImage();

            float frameFocalDist = capturedFrame.getActualFocusDistanceInDiopters();
            // The dpi comes from the actual focus distance and is stored per frame for the debug
            // file names.
            float dpi = calibration.CalculateDPIBasedOnFocalDistance(frameFocalDist);
            frameDpis.add(Float.valueOf(dpi));
            boolean curFrameUsed = false;
            if (useStaticFocusRegions) {
                float explicitFocusMeasure = measureSharpness(capturedFrame, resultCallback.roi);
                if (explicitFocusMeasure > bestFocusScore) {
                    Log.d("Scio", "onCaptureFrameReady: (explicitFocusMeasure > mExplicitFocusRegionBestFocusScore, actualFocusDistanceInDiopters) " + explicitFocusMeasure + " " + bestFocusScore + ", " + frameFocalDist);
                    bestFocusScore = explicitFocusMeasure;

                    if (bestFocusFrame != null && !usedFrames.contains(bestFocusFrame)) {
                        usedFrames.add(bestFocusFrame);
                    }

                    bestFocusFrame = capturedFrame;
                    curFrameUsed = true;
                } else {
                    Log.d("Scio", "onCaptureFrameReady: (explicitFocusMeasure <= mExplicitFocusRegionBestFocusScore) " + explicitFocusMeasure + " " + bestFocusScore + ", " + frameFocalDist);
                    if (bestFocusFrame != null && !newUnusedFrames.contains(bestFocusFrame)) {
                        newUnusedFrames.add(bestFocusFrame);
                    }
                }
            }

            //keep the sharpest frame per fingertip region
            for (Map.Entry<FingertipLocation, FrameRegion> entry : (Set<Map.Entry<FingertipLocation, FrameRegion>>) fingerRegions.entrySet()) {
                FrameRegion extendedRegion = entry.getValue();
                float focusScore = measureSharpness(capturedFrame, extendedRegion);
                FingertipLocation f = entry.getKey();
                // The comparison is strict, so on a tie the earlier frame stays best.
                if (focusScore > (float) bestFocusScores.get(f)) {
                    bestFocusScores.put(f, Float.valueOf(focusScore));
                    ICapturedFrame lastBest = (ICapturedFrame) bestFrames.get(f);
                    if (lastBest != null && !usedFrames.contains(lastBest)) {
                        usedFrames.add(lastBest);
                    }
                    bestFrames.put(f, capturedFrame);
                    curFrameUsed = true;
                } else {
                    ICapturedFrame lastBest = (ICapturedFrame) bestFrames.get(f);
                    if (lastBest != null && !newUnusedFrames.contains(lastBest)) {
                        newUnusedFrames.add(lastBest);
                    }
                }

                if (outputDebugImages) {
                    byte[] rawBuffer = imageGray.getYuvData();
                    byte[] debugBuffer = (byte[]) ((List) debugBuffers.get(f)).get(burstIndex);
                    ((List) debugFocusScores.get(f)).set(burstIndex, Integer.valueOf((int) focusScore));
                    // Rows can be longer than the image width, so row r starts at r times the Y
                    // stride.
                    int yStride = imageGray.getStrides()[0];

                    //copy the fingertip's rows of the Y plane
                    Rect adjustedPreviewRegion = f.getLocation();
                    int rawC = 0;
                    int copyWidth = adjustedPreviewRegion.right - adjustedPreviewRegion.left;
                    for (int r = adjustedPreviewRegion.top; r < adjustedPreviewRegion.bottom; r++) {
                        // Copies from the full fingertip rect, not the reduced region, and packs
                        // each row at rawC times copyWidth.
                        System.arraycopy(rawBuffer, adjustedPreviewRegion.left + r * yStride, debugBuffer, rawC * copyWidth, copyWidth);
                        rawC++;
                    }
                }
            }

            if (curFrameUsed) {
                newUnusedFrames.add(capturedFrame);
            }

            HashSet cachedFrames = cachedUnusedFrames;

            // A displaced frame joins the cache only if it is not still best for another region
            // and the cache plus the kept frames stay under maxCacheCount. With four fingertips, a
            // cache of 2 and 3 kept frames reach the limit of 5, so nothing is added.
            for (Object o : usedFrames) {
                ICapturedFrame frame = (ICapturedFrame) o;
                if (newUnusedFrames.contains(frame))
                    continue;

                if (!cachedFrames.contains(frame) && (cachedFrames.size() + newUnusedFrames.size() < maxCacheCount)) {
                    cachedFrames.add(frame);
                }
            }

            if (curFrameUsed) {
                Log.d("MEM", "multiBurst curFrameUsed cachedUnusedCapturedFrames.size() " + cachedFrames.size());
                // An arbitrary cached frame, in HashSet order, is removed and passed along with
                // the newly kept frame.
                ICapturedFrame poolFrame = null;
                if (cachedFrames.size() > 0) {
                    Iterator<ICapturedFrame> iterator = cachedFrames.iterator();
                    poolFrame = iterator.next();
                    cachedFrames.remove(poolFrame);
                }
                retainCaptureFrame(capturedFrame, poolFrame);
            }

            // Incremented for every step-5 frame, whether or not the frame was kept.
            burstIndex++;
        } else if(step == 6) {  //liveness
            livenessDetector.updateLivenessData(capturedFrame);
        }
    }

    @Override
    public final boolean isCaptureReady() {
        // Ready only between new params and the fingertip meta.
        return step == 3;
    }

    @Override
    public final boolean canRetryCapture() {
        return step == 5 || step == 6;
    }

    public final void finishCapture() {
        // Writes each fingertip's buffers as single-channel PNGs into a directory named by a
        // random UUID. Names hold the fingertip type, the frame's dpi and its score, and "_best"
        // marks frames whose dpi equals the one computed for the chosen frame.
        if(outputDebugImages) {
            String guid = UUID.randomUUID().toString();
            String path = Environment.getExternalStorageDirectory() + "/Documents/Zalrinex/Debug/" + guid + "/";
            IOHelper.createDirectory(path);

            for (Map.Entry<FingertipLocation, ICapturedFrame> entry : (Set<Map.Entry<FingertipLocation, ICapturedFrame>>) (bestFrames.entrySet())) {
                FingertipLocation bestSpot = entry.getKey();
                ICapturedFrame bestFrame = entry.getValue();
                Log.d("Scio", "MultiCapture type:" + bestSpot.getFingerType() + " dpi:" + bestSpot.getDpi() + " frame:" + bestFrame.getFrameNumber());
                List debugBufferList = (List) debugBuffers.get(bestSpot);
                List debugFocusScoreList = (List) debugFocusScores.get(bestSpot);
                float dpi = getCalibration().CalculateDPIBasedOnFocalDistance(bestFrame.getActualFocusDistanceInDiopters());
                for (int i = 0; i < debugBufferList.size(); i++) {
                    byte[] bestFrameInfo = (byte[]) debugBufferList.get(i);
                    Mat mat = new Mat(bestSpot.getLocation().height(), bestSpot.getLocation().width(), CvType.CV_8UC1);
                    mat.put(0, 0, bestFrameInfo);

                    String name = path + bestSpot.getFingerType() + frameDpis.get(i) + "_" + debugFocusScoreList.get(i);

                    if (dpi == (float) frameDpis.get(i)) {
                        name += "_best";
                    }
                    Log.d("Scio", bestSpot.getFingerType() + "\t" + dpi + "\t" + debugFocusScoreList.get(i));
                    Imgcodecs.imwrite(name + ".png", mat);
                }
            }
        }

        if (useStaticFocusRegions) {
            Log.d("Scio", "SlapshotMultiBurstCaptureRoutine: finished. mExplicitFocusRegionBestCapturedFrame (" + bestFocusFrame.getActualFocusDistanceInDiopters() + ")");
        }

        for(Map.Entry<FingertipLocation, ICapturedFrame> entry : (Set<Map.Entry<FingertipLocation, ICapturedFrame>>)(bestFrames.entrySet())) {
            Log.d("Scio", "fingerAndBestCapture: "+entry.getKey().getFingerType()+"("+entry.getValue().getActualFocusDistanceInDiopters()+")");
        }

        // livenessOutput is assigned only by the step-6 path, so finishing at step 5 passes
        // whatever the field already held.
        CapturedFrameGroup frameWrapper = new CapturedFrameGroup(bestFocusFrame, bestFrames, livenessOutput);

        resultCallback.getFrameListener().accept(frameWrapper);
    }

    @Override
    public final void close() {
        super.close();
        // Drops the cache and best-frame references after the base class has closed.
        if (cachedUnusedFrames != null) {
            cachedUnusedFrames = null;
        }
        if(bestFrames != null) {
            bestFrames = null;
        }
    }
}
