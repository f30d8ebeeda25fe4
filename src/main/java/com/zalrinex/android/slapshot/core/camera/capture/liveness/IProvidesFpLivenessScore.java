/*
 * Marks a type that can hand out its fingerprint liveness result.
 */
package com.zalrinex.android.slapshot.core.camera.capture.liveness;

public interface IProvidesFpLivenessScore
{
    IFPLivenessOutput getFpLivenessOutput();
}
