/*
 * A complete capture result that adds the frame number to the keyed values of ICaptureResult.
 */
package com.zalrinex.android.slapshot.core.camera.camera2;

public interface ITotalCaptureResult extends ICaptureResult {

  long getFrameNumber();

}
