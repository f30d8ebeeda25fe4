/*
 * Minimal surface a capture view offers: redraw, current size, and the direction overlay to show.
 */
package com.zalrinex.android.slapshot.core.view;

import com.zalrinex.android.slapshot.core.vm.DirectionOverlayVM;

public interface ICaptureView {
    void invalidate();

    int getWidth();
    int getHeight();

    void setCurrentDirection(DirectionOverlayVM vm);
}
