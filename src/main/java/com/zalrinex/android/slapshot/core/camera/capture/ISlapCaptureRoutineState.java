/*
 * Exposes the slap validity code held by a slap capture routine.
 */
package com.zalrinex.android.slapshot.core.camera.capture;

import com.zalrinex.android.slapshot.core.model.SlapValidityCode;

public interface ISlapCaptureRoutineState {

    SlapValidityCode getSlapValidityCode();
}
