/*
 * Wraps a set of captured frames as a single frame whose data comes from one chosen frame, plus a
 * liveness output. The constructor merges the primary frame with the map's values, sorts them by
 * focus distance and then reorders them by repeatedly taking the middle element, so the list
 * spreads outward from the median focus distance. The first entry of that list becomes bestFrame,
 * and every frame getter except the liveness one delegates to it.
 */
package com.zalrinex.android.slapshot.core.camera.capture.impl;

import android.graphics.YuvImage;

import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;
import app.camera.CaptureParams;
import com.zalrinex.android.slapshot.core.camera.capture.liveness.IFPLivenessOutput;
import com.zalrinex.android.slapshot.core.camera.capture.liveness.IProvidesFpLivenessScore;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Groups a primary frame with additional captured frames and delegates the frame data to the
 * first frame of the reordered group, together with a liveness output.
 */
public final class CapturedFrameGroup implements ICapturedFrame, IProvidesFpLivenessScore {

    public IFPLivenessOutput livenessOutput;
    public HashSet<ICapturedFrame> frameSet;
    public ArrayList<ICapturedFrame> frames;
    public ICapturedFrame primaryFrame;
    public ICapturedFrame bestFrame;

    /**
     * At least one frame is needed overall, either the primary or a map value; otherwise
     * frames.get(0) throws. The map's keys are ignored and only its values are used.
     */
    public CapturedFrameGroup(ICapturedFrame primaryFrame, HashMap frames, IFPLivenessOutput livenessOutput) {
        this.primaryFrame = primaryFrame;
        this.livenessOutput = livenessOutput;

        ArrayList<ICapturedFrame> framesList = new ArrayList<>();
        HashSet<ICapturedFrame> frameSet = new HashSet<>();

        if(this.primaryFrame != null) {
            framesList.add(this.primaryFrame);
            frameSet.add(this.primaryFrame);
        }

        for(Map.Entry<CaptureParams, ICapturedFrame> kvp : (Set<Map.Entry<CaptureParams, ICapturedFrame>>)frames.entrySet()) {
            if(!frameSet.contains(kvp.getValue())) {
                frameSet.add(kvp.getValue());
            }

            // Every value is appended even when the same frame object appears under several keys,
            // so framesList can hold duplicates that the contains check below removes.
            framesList.add(kvp.getValue());
        }

        framesList.sort(new Comparator<ICapturedFrame>() {
            @Override
            public int compare(ICapturedFrame o1, ICapturedFrame o2) {
                // The primary frame always sorts first, the others by focus distance in diopters
                final float diopters1 = o1.getActualFocusDistanceInDiopters();
                final float diopters2 = o2.getActualFocusDistanceInDiopters();

                if(o1 == o2) {
                    return 0;
                }

                // Puts the primary frame ahead of all others whatever its focus distance. The
                // remaining frames are ordered by ascending diopters.
                if(o1 == primaryFrame) {
                    return -1;
                }

                if(o2 == primaryFrame) {
                    return 1;
                }

                if(diopters1 > diopters2) {
                    return 1;
                } else if(diopters1 < diopters2) {
                    return -1;
                }

                return 0;
            }
        });

        // Primary frame first, then repeatedly take the midpoint of the remaining sorted frames
        ArrayList<ICapturedFrame> optimizedFrameList = new ArrayList<>();

        if(this.primaryFrame != null) {
            // Removes only the first occurrence. If the primary also came from the map, its second
            // copy stays in framesList and is skipped later by the contains check.
            framesList.remove(this.primaryFrame);
            optimizedFrameList.add(this.primaryFrame);
        }

        while(framesList.size() > 0) {
            // For the sorted remainder [a,b,c,d], the picks are index 2 (c), then 1 of [a,b,d]
            // (b), then 1 of [a,d] (d), then a, which gives primary, c, b, d, a.
            int midpointIndex = framesList.size() / 2;
            ICapturedFrame midpointFrame = framesList.get(midpointIndex);

            if(!optimizedFrameList.contains(midpointFrame))
                optimizedFrameList.add(midpointFrame);

            framesList.remove(midpointIndex);
        }

        this.frameSet = frameSet;
        this.frames = optimizedFrameList;
        // When there is a primary frame it is always first here. Otherwise this is the frame at
        // the middle of the sorted list.
        this.bestFrame = this.frames.get(0);
    }

    @Override
    public float getActualFocusDistanceInDiopters() {
        return bestFrame.getActualFocusDistanceInDiopters();
    }

    @Override
    public Integer getAutoFocusState() {
        return bestFrame.getAutoFocusState();
    }

    @Override
    public CaptureParams getCaptureParams() {
        return bestFrame.getCaptureParams();
    }

    @Override
    public IFPLivenessOutput getFpLivenessOutput() {
        // This is the only getter that does not delegate to bestFrame.
        return livenessOutput;
    }

    @Override
    public long getFrameNumber() {
        return bestFrame.getFrameNumber();
    }

    @Override
    public Integer getLensState() {
        return bestFrame.getLensState();
    }

    @Override
    public YuvImage getYuvImage() {
        return bestFrame.getYuvImage();
    }
}
