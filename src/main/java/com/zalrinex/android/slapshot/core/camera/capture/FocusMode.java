/*
 * Lists camera focus modes, each with a stable integer id. fromId turns an id back into its
 * constant and returns MANUAL for any id it does not recognise, for example 7.
 */
package com.zalrinex.android.slapshot.core.camera.capture;

public enum FocusMode {

    MANUAL(0),
    CONTINUOUS(1),
    AUTO_SCAN(2),
    AUTO_FOCUS_LOCKED(3);

    FocusMode(int id){
        mId = id;
    }

    private int mId;

    public int getId(){
        return mId;
    }

    public static FocusMode fromId(int id){
        if(id == CONTINUOUS.getId()) return CONTINUOUS;
        if(id == AUTO_SCAN.getId()) return AUTO_SCAN;
        if(id == AUTO_FOCUS_LOCKED.getId()) return AUTO_FOCUS_LOCKED;
        return MANUAL;
    }
}
