/*
 * Produces capture request sequences through a single factory method.
 */
package com.zalrinex.android.slapshot.core.camera.capture;

public interface ICaptureRequestSequenceFactory {
    ICaptureRequestSequence createSequence();
}
