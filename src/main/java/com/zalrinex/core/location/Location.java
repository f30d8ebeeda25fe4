package com.zalrinex.core.location;

/**
 * Coordinates in degrees. The Record table stores 200/200 when a record has no location, which
 * isValid reports as not valid.
 */
public class Location {

    public final double longitude;
    public final double latitude;

    public Location(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * True when longitude is within -180..180 and latitude within -90..90.
     */
    public boolean isValid() {
        return Math.abs(longitude) <= 180 && Math.abs(latitude) <= 90;
    }
}
