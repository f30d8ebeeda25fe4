/*
 * No-op ILocationManager: start never notifies the listener, and getLocation and getAddress always
 * return null, so callers must handle null.
 */
package com.zalrinex.core.location;

public class MockLocationManager implements ILocationManager {

    @Override
    public void start(ILocationManagerConnectedListener connectedListener) {
        // Mock
    }

    @Override
    public void stop() {
        // Mock
    }

    @Override
    public Location getLocation() {
        return null;
    }

    @Override
    public Address getAddress(Location location) {
        return null;
    }

}
