/*
 * Reports whether face detection is available and whether a given face biometric contains a face.
 */
package com.zalrinex.android.slapshot.core.matching;

public interface IDetectsFace {
    boolean CanDetectFace();

    boolean FaceExists(IFaceBiometric biometric);
}
