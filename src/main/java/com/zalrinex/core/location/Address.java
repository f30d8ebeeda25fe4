/*
 * Result of turning a location into a postal address: either filled address parts with a null
 * error, or only coordinates and an error message.
 */
package com.zalrinex.core.location;

public class Address {

    public final String addressLine;
    public final String city;
    public final String state;
    public final String country;
    public final String postalCode;
    public final String knownName;

    public final Location locationCoordinates;

    public final String error;

    /**
     * Success form: error is set to null, so callers can test error == null to know the address
     * parts are meaningful.
     */
    public Address(String addressLine,
                   String city,
                   String state,
                   String country,
                   String postalCode,
                   String knownName,
                   Location locationCoordinates){
        this.addressLine = addressLine;
        this.city = city;
        this.state = state;
        this.country = country;
        this.postalCode = postalCode;
        this.knownName = knownName;
        this.locationCoordinates = locationCoordinates;

        this.error = null;
    }

    /**
     * Failure form: every text part is null, and only the coordinates and the error are kept.
     */
    public Address(String error, Location locationCoordinates){
        this.addressLine = null;
        this.city = null;
        this.state = null;
        this.country = null;
        this.postalCode = null;
        this.knownName = null;

        this.locationCoordinates = locationCoordinates;

        this.error = error;
    }
}
