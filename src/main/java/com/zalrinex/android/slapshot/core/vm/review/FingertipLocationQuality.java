/*
 * Maps a stored integer id to a quality state.
 */
package com.zalrinex.android.slapshot.core.vm.review;

public enum FingertipLocationQuality {
    PENDING(0),
    BAD(1),
    GOOD(2);

    private int mId;

    FingertipLocationQuality(int id){
        this.mId = id;
    }

    /**
     * Any id other than 1 or 2, such as 0, -3 or 9, maps to PENDING.
     */
    public FingertipLocationQuality fromId(int id){
        if ( id == BAD.getId()){
            return BAD;
        }
        else if (id == GOOD.getId()){
            return GOOD;
        }
        else {
            return PENDING;
        }
    }

    public int getId(){
        return mId;
    }
}
