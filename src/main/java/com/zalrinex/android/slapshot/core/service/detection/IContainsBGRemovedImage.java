/*
 * Exposes a background-removed image as an untyped Object that callers cast.
 */
package com.zalrinex.android.slapshot.core.service.detection;

public interface IContainsBGRemovedImage {
    Object getBGRemovedImage();
}
