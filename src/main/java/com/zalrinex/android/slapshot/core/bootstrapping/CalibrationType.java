/*
 * Two calibration strategies with numeric ids; fromId maps 1 to Fast and every other id, unknown
 * ones included, to Accurate.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

/**
 * Determines the calibration "strategy" to be used.
 */
public enum CalibrationType {
    Accurate(0), Fast(1);

    private int mId;

    CalibrationType(int pId) {
        this.mId = pId;
    }

    public static CalibrationType fromId(int pId) {
        if (pId == Fast.mId) {
            return Fast;
        }
        return Accurate;
    }

    public int getId() {
        return mId;
    }
}
