/*
 * Lists the reasons a slap validation can fail, each with a fixed integer id so the reason can
 * travel as a number and be mapped back with fromId.
 */
package com.zalrinex.android.slapshot.core.service.detection;

public enum SlapValidationError {
    Unknown(0),
    Null(1),
    NotEnoughGoodFps(2),
    NotEnoughDetectedFps(3),
    NotAllQualityScoresExist(4),
    FingersNotSpread(5);

    private final int mId;

    private SlapValidationError(int i){
        mId = i;
    }

    public int getId(){
        return mId;
    }

    /**
     * Any id without a match, including 0, negatives and unlisted values such as 6, maps to
     * Unknown, so the lookup never returns null.
     */
    public static SlapValidationError fromId(int id){
        if (id == SlapValidationError.Null.getId())
            return SlapValidationError.Null;
        else if (id == SlapValidationError.NotEnoughGoodFps.getId())
            return SlapValidationError.NotEnoughGoodFps;
        else if (id == SlapValidationError.NotEnoughDetectedFps.getId())
            return SlapValidationError.NotEnoughDetectedFps;
        else if (id == SlapValidationError.NotAllQualityScoresExist.getId())
            return SlapValidationError.NotAllQualityScoresExist;
        else if (id == SlapValidationError.FingersNotSpread.getId())
            return SlapValidationError.FingersNotSpread;
        else
            return SlapValidationError.Unknown;
    }
}
