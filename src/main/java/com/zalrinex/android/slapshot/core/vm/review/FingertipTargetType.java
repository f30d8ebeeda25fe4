/*
 * Four box corners, clockwise from top left, that a handle can drag.
 */
package com.zalrinex.android.slapshot.core.vm.review;

public enum FingertipTargetType {
    TL,
    TR,
    BR,
    BL
}
