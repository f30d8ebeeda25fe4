/*
 * Gives a liveness check the capture state it works from: a primary finger name and the best
 * captured frame kept for each fingertip location.
 */
package com.zalrinex.android.slapshot.core.camera.capture.liveness;

import com.zalrinex.android.slapshot.core.camera.capture.ICapturedFrame;
import com.zalrinex.android.slapshot.core.model.FingertipLocation;

import java.util.Map;

public interface IFPLivenessContext
{
    String getPrimaryFinger();
    Map<FingertipLocation, ICapturedFrame> getFingerToBestCapturedFrame();
}
