/*
 * Receives export progress updates as one integer per call.
 */
package com.zalrinex.android.slapshot.api.capture;

public interface IExportProgressCallback {
  void progressUpdated(int progressMax100);
}
