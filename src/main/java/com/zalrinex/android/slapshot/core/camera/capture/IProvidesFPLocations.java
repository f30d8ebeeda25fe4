/*
 * Lets an IFPLocationsListener be set on and removed from the provider.
 */
package com.zalrinex.android.slapshot.core.camera.capture;

public interface IProvidesFPLocations {

    void setFPLocationsListener(IFPLocationsListener listener);
    void removeFPLocationsListener(IFPLocationsListener listener);
}
