/*
 * Face biometric type; it adds nothing to the source file accessor.
 */
package com.zalrinex.android.slapshot.core.matching;

public interface IFaceBiometric extends IBiometric {
}
