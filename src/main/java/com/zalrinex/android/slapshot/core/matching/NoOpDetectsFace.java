/*
 * A face detector that reports no detection capability and never finds a face; the fusion factory
 * uses it when no engine offers a capable detector.
 */
package com.zalrinex.android.slapshot.core.matching;

public class NoOpDetectsFace implements IDetectsFace {
    public boolean CanDetectFace() {
        return false;
    }

    public boolean FaceExists(IFaceBiometric biometric) {
        return false;
    }
}
