/*
 * Lets listeners register and unregister for a view's forwarded motion events.
 */
package com.zalrinex.android.core.view;

public interface IForwardsMotionEvents {

    void addMotionEventListener(IForwardMotionEventListener listener);

    void removeMotionEventListener(IForwardMotionEventListener listener);
}
