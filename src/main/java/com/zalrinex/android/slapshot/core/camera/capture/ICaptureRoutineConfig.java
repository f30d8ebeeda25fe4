/*
 * A marker interface with no methods. It makes routine configs Serializable so they can travel
 * inside a capture request.
 */
package com.zalrinex.android.slapshot.core.camera.capture;

import java.io.Serializable;

public interface ICaptureRoutineConfig extends Serializable {

}
