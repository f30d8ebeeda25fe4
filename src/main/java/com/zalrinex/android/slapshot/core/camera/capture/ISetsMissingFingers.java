/*
 * Sets, clears and reads a list of missing fingers stored as integers.
 */
package com.zalrinex.android.slapshot.core.camera.capture;

import java.util.List;

public interface ISetsMissingFingers {

    void setMissingFingers(List<Integer> missingFingers);
    void clearMissingFingers();
    List<Integer> getMissingFingers();
}
