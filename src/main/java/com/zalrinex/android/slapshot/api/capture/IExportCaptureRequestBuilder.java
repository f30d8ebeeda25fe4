/*
 * Chained builder for export options; it has no identity setter, so the identity comes only from
 * createNewExportCaptureRequestBuilder on the engine.
 */
package com.zalrinex.android.slapshot.api.capture;

public interface IExportCaptureRequestBuilder {
  IExportCaptureRequestBuilder setIncludeSlaps(boolean includeSlaps);
  IExportCaptureRequestBuilder setScaleTo500dpi(boolean scaleTo500dpi);
  IExportCaptureRequestBuilder setConstrainSlapDimensionsTo1600x1500(boolean constrainSlapDimensionsTo1600x1500);
  IExportCaptureRequestBuilder setProgressCallback(IExportProgressCallback progressCallback);
  IExportCaptureRequest build();
}
