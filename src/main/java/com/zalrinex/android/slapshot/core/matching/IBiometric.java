/*
 * Common base of face and fingerprint biometrics, giving the source file each came from.
 */
package com.zalrinex.android.slapshot.core.matching;

public interface IBiometric {
    String getSourceFile();
}
