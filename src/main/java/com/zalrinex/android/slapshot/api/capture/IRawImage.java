/*
 * Raw image bytes together with their width and height.
 */
package com.zalrinex.android.slapshot.api.capture;

public interface IRawImage {
  byte[] getBytes();
  int getWidth();
  int getHeight();
}
