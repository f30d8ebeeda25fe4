/*
 * Callbacks fired when the location manager connects or disconnects.
 */
package com.zalrinex.core.location;

public interface ILocationManagerConnectedListener {
    void locationManagerConnected();
    void locationManagerDisconnected();
}
