/*
 * Failure kinds passed to ICaptureStatusCallback.onError: cancellation or a general error.
 */
package com.zalrinex.android.slapshot.api.capture;

public enum CaptureError {
  Cancelled,
  Error
}
