/*
 * Export options for one capture identity: slap inclusion, 500 dpi scaling, a slap size limit and
 * progress reporting.
 */
package com.zalrinex.android.slapshot.api.capture;

public interface IExportCaptureRequest {
  ICaptureIdentity getCaptureIdentity();
  boolean getIncludeSlaps();
  boolean getScaleTo500dpi();
  boolean getConstrainSlapDimensionsTo1600x1500();
  IExportProgressCallback getProgressCallback();
}
