/*
 * Result of a liveness check: a live flag and a boxed score that may be null.
 */
package com.zalrinex.android.slapshot.core.camera.capture.liveness;

public interface IFPLivenessOutput
{
    boolean getIsLive();
    Float getLivenessScore();
}
