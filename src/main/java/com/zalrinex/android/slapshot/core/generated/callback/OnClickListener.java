/*
 * Adapts Android's View.OnClickListener to one shared Listener: each instance stores an integer
 * callbackId and, on click, passes that id along with the clicked view. One Listener can therefore
 * serve many views and tell them apart by id.
 */
package com.zalrinex.android.slapshot.core.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    public final Listener listener;
    public final int callbackId;

    public OnClickListener(Listener aListener, int manualViewModesClickHandlerHandle5) {
        listener = aListener;
        callbackId = manualViewModesClickHandlerHandle5;
    }

    @Override
    public final void onClick(android.view.View aCallbackArg_0) {
        listener._internalCallbackOnClick(callbackId, aCallbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnClick(int callbackId, android.view.View aCallbackArg_0);
    }
}
