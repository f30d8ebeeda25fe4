/*
 * Receives motion events that a view forwards to its registered listeners.
 */
package com.zalrinex.android.core.view;

import android.view.MotionEvent;

public interface IForwardMotionEventListener {

    void onMotionEvent(MotionEvent event);

}
