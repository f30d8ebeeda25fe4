/*
 * Starts and stops location updates, returns the current location and looks up its address.
 */
package com.zalrinex.core.location;

public interface ILocationManager {
    void start(ILocationManagerConnectedListener listener);

    void stop();

    Location getLocation();

    Address getAddress(Location location);
}
