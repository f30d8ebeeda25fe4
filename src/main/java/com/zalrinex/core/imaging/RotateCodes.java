/*
 * Rotation choices in clockwise 90-degree steps, plus NONE for no rotation.
 */
package com.zalrinex.core.imaging;

public enum RotateCodes {
    CW90,
    CW180,
    CW270,
    NONE
}
