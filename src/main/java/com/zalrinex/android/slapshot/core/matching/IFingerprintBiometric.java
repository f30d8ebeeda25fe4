/*
 * A fingerprint with its fingertip location, finger type and DPI, plus a list of child locations
 * that can be replaced after construction.
 */
package com.zalrinex.android.slapshot.core.matching;

import com.zalrinex.android.slapshot.core.model.FingertipLocation;

import java.util.List;

public interface IFingerprintBiometric extends IBiometric {
    List<FingertipLocation> getChildLocations();

    float getDpi();

    FingertipLocation getFingerLocation();

    String getFingerType();

    void setChildLocations(List<FingertipLocation> childLocations);
}
