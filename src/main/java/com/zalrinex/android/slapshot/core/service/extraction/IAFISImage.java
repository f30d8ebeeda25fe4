/*
 * Read-only view of an extracted fingertip image plus its source location, with settable child
 * locations, and JSON serializable.
 */
package com.zalrinex.android.slapshot.core.service.extraction;

import com.zalrinex.android.core.serialization.IJsonSerializable;
import com.zalrinex.android.slapshot.core.model.FingertipLocation;

import java.util.List;

public interface IAFISImage extends IJsonSerializable
{
    List<FingertipLocation> getChildLocations();

    float getDpi();
    String getFingerType();
    Object getImage();
    String getParentImgSrc();
    FingertipLocation getSourceLocation();

    void setChildLocations(List<FingertipLocation> value);
}
