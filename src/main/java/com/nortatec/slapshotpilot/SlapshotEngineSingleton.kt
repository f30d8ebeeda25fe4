/*
 * Holds one process-wide capture engine from the Slapshot SDK, created and configured on first
 * access to mSlapshotCaptureEngine and reused afterward.
 */
package com.nortatec.slapshotpilot

import com.zalrinex.android.slapshot.api.capture.CaptureEngineMode
import com.zalrinex.android.slapshot.api.capture.ISlapshotCaptureEngine
import com.zalrinex.android.slapshot.api.capture.SlapshotCaptureSDK

object SlapshotEngineSingleton {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first accesses still build and
     * configure the engine only once.
     */
    val mSlapshotCaptureEngine: ISlapshotCaptureEngine by lazy {
        // Initialize the capture engine.
        val slapshotCaptureEngine = SlapshotCaptureSDK.getEngine()

        // Every setter is a safe call, so a null builder skips the whole chain and configure
        // receives null.
        val engineConfigBuilder = slapshotCaptureEngine.createNewCaptureEngineConfigBuilder()
            ?.setMode(CaptureEngineMode.AdministeredCapture)
            ?.setNumberOfRetriesForSlapCapture(2)
            ?.setInclusiveFingerprintQualityThreshold(4)
            ?.setNumberOfValidFingersRequiredToAccept4Slap(3)
            ?.setNumberOfValidFingersRequiredToAccept2Slap(1)
            ?.setEnforceFingerValidationOnReview(false)
            ?.setAllowFingerPositionAndSizeEditing(true)
            // Disable "tap-to-capture" feature
            ?.setAllowCaptureInitByTap(false)
            ?.setEnforceFingerSpreadingForSlapCapture(false)

        slapshotCaptureEngine.configure(engineConfigBuilder?.build())

        // Return the engine
        return@lazy slapshotCaptureEngine
    }
}
