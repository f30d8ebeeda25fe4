/*
 * Bundles what one fingertip detection run needs and exposes it read-only through
 * IFingerDetectionProcessInput. The image, characteristics, routine type and primary finger name
 * are fixed by the constructors. The missing-finger list and the debug flag can be replaced later
 * through setters. The missing-finger list is never null, because both the constructor and the
 * setter fall back to an empty list.
 */
package com.zalrinex.android.slapshot.core.service.detection;

import com.zalrinex.android.slapshot.core.model.SlapCaptureRoutineType;
import com.zalrinex.android.slapshot.core.model.SlapshotCharacteristics;
import com.zalrinex.android.slapshot.core.model.SlapshotImage;

import java.util.ArrayList;
import java.util.List;

public class FingerDetectionProcessInput implements IFingerDetectionProcessInput {

    private SlapshotImage mSlapshotImage;
    private SlapshotCharacteristics mSlapshotCharacteristics;
    private SlapCaptureRoutineType mSlapCaptureRoutineType;
    private List<Integer> mMissingFingerTypes;
    private String mPrimaryFingerName;
    /**
     * Stays false unless setDebug is called, since no constructor sets it.
     */
    private boolean mDebug;

    @Override
    public boolean getDebug(){
        return mDebug;
    }

    @Override
    public SlapshotImage getImage(){
        return mSlapshotImage;
    }

    @Override
    public List<Integer> getMissingFingerTypes(){
        return mMissingFingerTypes;
    }

    @Override
    public String getPrimaryFingerName(){
        return mPrimaryFingerName;
    }

    @Override
    public SlapCaptureRoutineType getSlapCaptureRoutineType(){
        return mSlapCaptureRoutineType;
    }

    @Override
    public SlapshotCharacteristics getSlapshotCharacteristics(){
        return mSlapshotCharacteristics;
    }

    public void setDebug(boolean val){
        mDebug = val;
    }

    /**
     * A null argument becomes a new empty list. A non-null list is stored by reference, so later
     * changes the caller makes to it show through getMissingFingerTypes.
     */
    public void setMissingFingerTypes(List<Integer> val){
        if(val == null)
            val = new ArrayList<>();

        mMissingFingerTypes = val;
    }

    /**
     * Passes a null primary finger name, so getPrimaryFingerName returns null for inputs built
     * this way.
     */
    public FingerDetectionProcessInput(SlapshotImage slapshotImage, SlapshotCharacteristics slapshotCharacteristics, SlapCaptureRoutineType slapCaptureRoutineType){
        this(slapshotImage, slapshotCharacteristics, slapCaptureRoutineType, null);
    }

    public FingerDetectionProcessInput(SlapshotImage slapshotImage, SlapshotCharacteristics slapshotCharacteristics, SlapCaptureRoutineType slapCaptureRoutineType, String primaryFingerName){
        mSlapshotImage = slapshotImage;
        mSlapshotCharacteristics = slapshotCharacteristics;
        mSlapCaptureRoutineType = slapCaptureRoutineType;
        mMissingFingerTypes = new ArrayList<>();
        mPrimaryFingerName = primaryFingerName;
    }
}
