/*
 * Creates an IFPImagingProcess from a supplied image cache.
 */
package com.zalrinex.android.slapshot.core.service.detection;

import com.zalrinex.android.slapshot.core.service.IImageCache;

public interface IFPImagingProcessFactory {

    IFPImagingProcess createInstance(IImageCache imageCache);
}
